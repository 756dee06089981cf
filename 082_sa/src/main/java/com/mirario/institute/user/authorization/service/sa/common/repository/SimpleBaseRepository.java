/*
 * Counts the rows a native SQL statement would return, running it through the injected JPA
 * EntityManager. Plain positional "?" markers are first renumbered to "?1", "?2"… by
 * changeSqlOrQl, then setQueryParameter binds the varargs to those positions in order.
 */
package com.mirario.institute.user.authorization.service.sa.common.repository;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Repository
public class SimpleBaseRepository {

    @Autowired
    private EntityManager entityManager;

    public EntityManager getEntityManager(){
        return entityManager;
    }


    /**
     * Joins a caller's transaction if there is one, otherwise runs without one; an empty result or
     * a null first value counts as 0.
     */
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public int getSqlCount(String sql, Object... params) {
        //params 形式 ?#索引
        if (!sql.contains("?1")) {
            sql = changeSqlOrQl(sql,params);
        }

        if (sql.toLowerCase().trim().startsWith("select")) {
            // A full select becomes a derived table; any other text is taken to begin at its from
            // clause and gets the count select prepended.
            sql = "select count(1) from (" + sql + ") tmp_count";
        } else {
            sql = "select count(1) " + sql;
        }

        Query query = entityManager.createNativeQuery(sql);

        setQueryParameter(query,params);


        List list = query.getResultList();
        if (!list.isEmpty() && list.get(0) != null) {
            Number count = (Number) list.get(0);
            return count.intValue();
        } else {
            return 0;
        }

    }


    /**
     * Example: "a = ? and b = ?" splits into ["a = ", " and b = "] and ends with "?", so length is
     * 2 and the result is "a =  ?1  and b =  ?2"; a marker count unequal to params.length throws.
     */
    public static String changeSqlOrQl(String sqlOrQl, Object... params){
        if (StringUtils.isBlank(sqlOrQl)){
            throw new RuntimeException("sql不能为空！");
        }
        sqlOrQl=sqlOrQl.trim();
        if (sqlOrQl.contains("?1")){
            return sqlOrQl;
        }

        params=(params==null? new Object[0] :params);

        String[] sqlArray = sqlOrQl.split("\\?");

        boolean isEnd =sqlOrQl.trim().endsWith("?");

        // Java's split drops trailing empty strings, so a final "?" leaves as many pieces as
        // markers, and its number is appended after the loop.
        int length=isEnd? (sqlArray.length) : (sqlArray.length - 1);

        if (length!=params.length){
            throw new RuntimeException("sql参数格式或数量不匹配！");
        }

        StringBuilder sqlBuilder=new StringBuilder();

        for (int i=0; i<sqlArray.length; i++){

            if (i==0){
                sqlBuilder.append(sqlArray[i]);
            }else{
                sqlBuilder.append(" ?"+i+" " + sqlArray[i]);
            }

        }

        if (isEnd){
            sqlBuilder.append(" ?"+length);
        }

        return sqlBuilder.toString();
    }


    /**
     * Positions start at 1 to match the "?n" numbering; null or empty params bind nothing.
     */
    public static void setQueryParameter(Query query ,Object... params){
        if (params != null && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                query.setParameter(i + 1, params[i]);
            }
        }
    }


}
