/*
 * Runs native SQL and JPQL reads, writes and deletes through one injected EntityManager, and
 * returns entities, alias maps, single values, counts or pages. Query text may use plain "?"
 * placeholders. changeSqlOrQl turns these into "?1".."?n", and setQueryParameter then binds the
 * varargs to those positions in order. The save, update and merge paths first count rows that
 * clash on @Unique and @JointUnique fields, and only then stamp audit fields and persist or merge.
 * Writes run in the class-level transaction. Reads join a transaction if one exists and are marked
 * read-only.
 */
package com.mirario.institute.authx.log.common.repository;

import com.mirario.institute.authx.log.common.annotations.JointUnique;
import com.mirario.institute.authx.log.common.annotations.Unique;
import com.mirario.institute.authx.log.common.domain.ABaseDomain;
import com.mirario.institute.authx.log.common.exceptions.SystemException;
import com.mirario.institute.authx.log.common.exceptions.ValidateException;
import com.mirario.institute.authx.log.common.model.PageModel;
import com.mirario.institute.authx.log.common.repository.resultTransformer.IgnoreCaseResultTransformer;
import com.mirario.institute.authx.log.common.utils.CurrentUserUtil;
import com.mirario.institute.authx.log.common.utils.DataDomainUtil;
import com.mirario.institute.authx.log.common.utils.UUIDUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.SQLQuery;
import org.hibernate.query.internal.NativeQueryImpl;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * JPA基础公共Repository操作类<br/>
 * 提供基本的save update delete 操作（单个或多个）<br/>
 * 提供原生sql和QL的相关查询操作
 */
@Transactional
@Repository
public class SimpleBaseRepository implements ISimpleBaseRepository {

    /**
     * The one persistence context that every method here uses. getEntityManager hands it out, so
     * callers share the same session state.
     */
    @Autowired
    private EntityManager entityManager;
    @Override
    public EntityManager getEntityManager(){
        return this.entityManager;
    }

    /**
     * saveEntity and save call this to fill ids. It gives the same kind of value as generateCode,
     * since both call UUIDUtils.create.
     */
    @Override
    public String generateId() {
        return UUIDUtils.create();
    }

    @Override
    public String generateCode(){
        return UUIDUtils.create();
    }

    /**
     * Per the JPA contract this returns null when no row has the key. The merge overloads depend
     * on that null to detect missing rows.
     */
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @Override
    public <T> T find(Class<T> entityClass, Object primaryKey){
        return (T)entityManager.find(entityClass,primaryKey);
    }

    /**
     * The strict form of find. A missing entity, or one whose id is blank, raises SystemException
     * instead of returning null.
     */
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @Override
    public <T extends ABaseDomain> T findByKey(Class<T> entityClass, Object primaryKey) {
        T entity=entityManager.find(entityClass,primaryKey);
        if(entity==null || StringUtils.isBlank(entity.getId())){
            throw new SystemException("查询不到数据");
        }
        return entity;
    }

    /**
     * Reads exactly one row from native SQL. When entityClass is a Map type, Hibernate's
     * ALIAS_TO_ENTITY_MAP turns the row into a column-alias-to-value map. Otherwise the row is
     * mapped onto the entity class.
     */
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @Override
    public  <T> T getSqlEntity(Class<T> entityClass, String sql, Object... params){
        try {
            // The conversion has to happen before the query is built. setQueryParameter binds by
            // position 1..n, and those positions only exist after "?" has been numbered.
            sql=changeSqlOrQl(sql,params);
            Query query = null;
            entityManager.createNativeQuery(sql);
            if(Map.class.isAssignableFrom(entityClass)){
                query = entityManager.createNativeQuery(sql).unwrap(SQLQuery.class)
                        .setResultTransformer(org.hibernate.transform.Transformers.ALIAS_TO_ENTITY_MAP);
            }else{
                query = entityManager.createNativeQuery(sql, entityClass);
            }
            setQueryParameter(query, params);
            return (T) query.getSingleResult();
        }catch (NoResultException ne){
            return null;
        }catch (Exception e){
            throw e;
        }
    }

    /**
     * Untyped single-row native read. Under JPA native-query rules the result is the bare value
     * for one selected column and an Object[] for several.
     */
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @Override
    public  Object getSqlEntity(String sql, Object... params){
        try {
            sql=changeSqlOrQl(sql,params);
            Query query = entityManager.createNativeQuery(sql);
            setQueryParameter(query, params);
            return query.getSingleResult();
        }catch (NoResultException ne){
            return null;
        }catch (Exception e){
            throw e;
        }
    }

    /**
     * JPQL version of getSqlEntity. A Map target uses the alias-to-map transformer, and any other
     * class goes to the typed createQuery.
     */
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @Override
    public  <T> T getQlEntity(Class<T> entityClass,String qlstring, Object... params){
        try {
            qlstring=changeSqlOrQl(qlstring,params);
            Query query = null;
            entityManager.createQuery(qlstring);
            if(Map.class.isAssignableFrom(entityClass)){
                query = entityManager.createQuery(qlstring).unwrap(SQLQuery.class)
                        .setResultTransformer(org.hibernate.transform.Transformers.ALIAS_TO_ENTITY_MAP);
            }else{
                query = entityManager.createQuery(qlstring, entityClass);
            }

            setQueryParameter(query, params);
            return (T) query.getSingleResult();
        }catch (NoResultException ne){
            return null;
        }catch (Exception e){
            throw e;
        }
    }

    /**
     * Untyped single-result JPQL read. It returns null when no row matches.
     */
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @Override
    public  Object  getQlEntity(String qlstring, Object... params){
        try {
            qlstring=changeSqlOrQl(qlstring,params);
            Query query = entityManager.createQuery(qlstring);
           setQueryParameter(query, params);
            return query.getSingleResult();
        }catch (NoResultException ne){
            return null;
        }catch (Exception e){
            throw e;
        }
    }
    /**
     * Always computes the total by passing skipTotalCount=false.
     */
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @Override
    public <T>PageModel<T>  getScrollSqlData(Class<T> entityClass,final int pageIndex, final int pageSize, final String sql , Object... params){
        return getScrollSqlData(entityClass, pageIndex, pageSize, false, sql, params);
    }
    /**
     * The text is converted once up front. The list and count helpers both check for "?1" before
     * converting, so they use sqlTmp as given and bind the same params.
     */
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @Override
    public <T> PageModel<T> getScrollSqlData(Class<T> entityClass, final int pageIndex, final int pageSize, boolean skipTotalCount, final String sql, Object... params) {
        final String sqlTmp=changeSqlOrQl(sql, params);
        List<T> list = getScrollSqlDataList(entityClass, sqlTmp, pageIndex, pageSize, params);
        // -1 is the total stored in the PageModel when counting is skipped. The extra count query
        // is then never run.
        int count=-1;
        if(!skipTotalCount)
            count = getSqlCount(sqlTmp,params);
        return new PageModel<T>(count, list, pageIndex, pageSize);
    }

    /**
     * JPQL paging. It always runs the count query, and it feeds both helpers the already numbered
     * text.
     */
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @Override
    public <T>PageModel<T>  getScrollQlData(Class<T> entityClass,final int pageIndex, final int pageSize, final String ql, Object... params){
        final String qlTmp=changeSqlOrQl(ql, params);
        List<T> list=getScrollQlDataList(entityClass, qlTmp, pageIndex, pageSize, params);
        int count = getQlCount(qlTmp,params);
        return new PageModel<T>(count, list, pageIndex, pageSize);
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @Override
    public <T> List<T> getScrollQlDataList(Class<T> entityClass, String ql, final int pageIndex, final int pageSize, Object... params) {
        // Text that already contains "?1" is taken as numbered and used as is.
        if(!ql.contains("?1"))
            ql=changeSqlOrQl(ql,params);
        Query query = null;
        entityManager.createQuery(ql);
        if(Map.class.isAssignableFrom(entityClass)){
            query = entityManager.createQuery(ql).unwrap(SQLQuery.class)
                    .setResultTransformer(org.hibernate.transform.Transformers.ALIAS_TO_ENTITY_MAP);
        }else{
            query = entityManager.createQuery(ql, entityClass);
        }
        // Paging is skipped if either value is -1. Pages count from zero, and any index below 1 is
        // clamped to 0. For example, pageIndex 2 with pageSize 10 starts at row 20 and returns at
        // most 10 rows, while pageIndex 0 or -5 both start at row 0.
        if (pageIndex != -1 && pageSize != -1) {
            int tempPageIndex=pageIndex;
            if (tempPageIndex < 1) {
                tempPageIndex = 0;
            }
            query.setFirstResult((pageSize * tempPageIndex));
            query.setMaxResults(pageSize);
        }

        setQueryParameter(query, params);
        return query.getResultList();
    }

    /**
     * Native paging read. Rows for a non-Map target go through an IgnoreCaseResultTransformer
     * built for entityClass, not the entity mapping used by getListBySql.
     */
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @Override
    public  <T> List<T> getScrollSqlDataList(Class<T> entityClass,String sql , final int pageIndex,
                                             final int pageSize, Object... params) {
        if(!sql.contains("?1"))
            sql=changeSqlOrQl(sql,params);
        Query query = null;
        entityManager.createNativeQuery(sql);
        if(Map.class.isAssignableFrom(entityClass)){
            query = entityManager.createNativeQuery(sql).unwrap(NativeQueryImpl.class)
                    .setResultTransformer(org.hibernate.transform.Transformers.ALIAS_TO_ENTITY_MAP);
        }else{
            query = entityManager.createNativeQuery(sql).unwrap(NativeQueryImpl.class)
                    .setResultTransformer(new IgnoreCaseResultTransformer(entityClass));
        }
        // Same offset rule as the JPQL version, with offset = pageSize × max(pageIndex, 0 when
        // below 1). Either value set to -1 returns every row.
        if (pageIndex != -1 && pageSize != -1) {
            int tempPageIndex=pageIndex;
            if (tempPageIndex < 1) {
                tempPageIndex = 0;
            }
            query.setFirstResult((pageSize * tempPageIndex));
            query.setMaxResults(pageSize);
        }
        setQueryParameter(query, params);
        return query.getResultList();
    }

    /**
     * Native list with no paging. A Map target gives alias maps, and anything else maps rows onto
     * entityClass.
     */
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @Override
    public  <T> List<T> getListBySql(Class<T> entityClass,String sql ,Object... params){
        sql=changeSqlOrQl(sql,params);
        Query query = null;
        entityManager.createNativeQuery(sql);
        if(Map.class.isAssignableFrom(entityClass)){
            query = entityManager.createNativeQuery(sql).unwrap(SQLQuery.class)
                    .setResultTransformer(org.hibernate.transform.Transformers.ALIAS_TO_ENTITY_MAP);
        }else{
            query = entityManager.createNativeQuery(sql,entityClass);
        }
        setQueryParameter(query, params);
        return query.getResultList();
    }
    /**
     * JPQL list with no paging. getDataListByKeys uses it for its "in" lookup.
     */
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @Override
    public  <T> List<T> getListByQl(Class<T> entityClass,String ql ,Object... params) {
        ql=changeSqlOrQl(ql,params);
        Query query = null;
        entityManager.createQuery(ql);
        if(Map.class.isAssignableFrom(entityClass)){
            query = entityManager.createQuery(ql).unwrap(SQLQuery.class)
                    .setResultTransformer(org.hibernate.transform.Transformers.ALIAS_TO_ENTITY_MAP);
        }else{
            query = entityManager.createQuery(ql,entityClass);
        }
        setQueryParameter(query, params);
        return query.getResultList();
    }
    /**
     * Counts the rows a native query would return, using the same params and placeholder rules as
     * the list query.
     */
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @Override
    public int getSqlCount(String sql, Object... params) {

        if(!sql.contains("?1"))
            sql=changeSqlOrQl(sql,params);

        // A full SELECT is wrapped as a subquery. For example, "select a from t where x= ?1"
        // becomes "select count(1) from (select a from t where x= ?1) tmp_count". Text that does
        // not start with select is treated as a fragment such as "from t ...", and the count is
        // prepended to it.
        if(sql.toLowerCase().trim().startsWith("select")){
            sql="select count(1) from ("+sql+") tmp_count";
        }else{
            sql="select count(1) "+sql;
        }
        Query q = entityManager.createNativeQuery(sql);
        setQueryParameter(q, params);
        List list=q.getResultList();
        // An empty result or a null first value counts as 0.
        if (list.isEmpty() || list.get(0) == null) {
            return 0;
        }
        // The numeric type that comes back varies by driver, so it is read as Number and cut down
        // to int.
        Number count = (Number) list.get(0);
        return count.intValue();
    }
    /**
     * JPQL count. checkUnique and checkJointUniqueUtil call it with "from ..." text, which takes
     * the prepend branch.
     */
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @Override
    public int getQlCount(String qlString, Object... params) {
        if(!qlString.contains("?1"))
            qlString=changeSqlOrQl(qlString,params);
        if(qlString.toLowerCase().trim().startsWith("select")){
            // Everything before the first "from", matched case-insensitively, is dropped. For
            // example, "select u from User u where u.a= ?1" becomes "select count(*)from User u
            // where u.a= ?1".
            qlString="select count(*)"+qlString.substring(qlString.toLowerCase().indexOf("from"));
        }else{
            qlString="select count(*) "+qlString;
        }
        Query q = entityManager.createQuery(qlString);
        setQueryParameter(q, params);
        // getSingleResult is used here because a JPQL count always yields one row, unlike the
        // native version, which reads a list.
        Number count = (Number) q.getSingleResult();
        return count.intValue();
    }

    /**
     * params[i] is bound to position i+1, matching the "?1".."?n" numbering from changeSqlOrQl. A
     * null or empty array binds nothing.
     */
    public static void setQueryParameter(Query query, Object... params) {
        if (params != null && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                query.setParameter(i + 1, params[i]);
            }
        }
    }
    // 把 "?" 占位符转换成 "?1"、"?2" ... 的序号参数，并校验参数个数
    public static String changeSqlOrQl(String sqlOrQl,Object... params){

        // A blank statement is rejected before any query is built.
        if (StringUtils.isBlank(sqlOrQl)) {
            throw new SystemException("sql不能为空！");
        }
        sqlOrQl=sqlOrQl.trim();
        // Text that is already numbered comes back trimmed and unchanged, and its parameter count
        // is not checked.
        if(sqlOrQl.contains("?1")){
            return sqlOrQl;
        }
        params=params==null ? new Object[]{}:params;
        // String.split drops trailing empty pieces, so a statement that ends in "?" yields one
        // piece fewer. isEnd corrects the count. For example, "a=? and b=?" gives 2 pieces and
        // length 2, and "a=? and b=? x" gives 3 pieces and length 2.
        String[] sqlArray=sqlOrQl.split("\\?");
        boolean isEnd=sqlOrQl.trim().endsWith("?");
        int length=isEnd?sqlArray.length:sqlArray.length-1;
        // A mismatch between placeholders and supplied values fails fast instead of failing later
        // at binding.
        if(length!=params.length){
            throw new SystemException("sql参数格式或数量不匹配！");
        }
        StringBuilder sqlBuilder=new StringBuilder();
        // Piece i, for i ≥ 1, is preceded by " ?i ". For example, "a=? and b=? x" becomes "a= ?1
        // and b= ?2  x".
        for(int i=0;i<sqlArray.length;i++){
            if(i==0){
                sqlBuilder.append(sqlArray[i]);
            }else{
                sqlBuilder.append(" ?"+i+" "+sqlArray[i]);
            }
        }
        // Puts back the final placeholder that split dropped. For example, "a=? and b=?" ends as
        // "a= ?1  and b= ?2".
        if(isEnd){
            sqlBuilder.append(" ?"+length);
        }
        return sqlBuilder.toString();
    }
    /**
     * Persists objects of any type. Because dd is declared as Object, the Object overloads of the
     * uniqueness checks are chosen, and they walk superclasses but do not exclude the object's own
     * id. No audit fields are set.
     */
    @Transactional
    @Override
    public void saveEntity(Object... entitys) {
        if (entitys == null || entitys.length == 0)
            throw new SystemException("不能新增空对象！");
        for (Object dd : entitys) {
            if (dd == null) {
                throw new SystemException("有空对象不能新增！");
            }
            List<String> uniqueFields = checkUnique(dd);
            if (uniqueFields != null && uniqueFields.size() > 0) {
                throw new SystemException("此对象有属性值" + uniqueFields.toString().replaceAll(",", " 或") + "违反唯一键！");
            }
            uniqueFields = checkJointUnique(dd);
            if (uniqueFields != null && uniqueFields.size() > 0) {
                throw new SystemException("此对象有属性值" + uniqueFields.toString().replaceAll(":", "和") + "违反属性联合唯一！");
            }
            // The id is always overwritten with a fresh one before persist, even if the object
            // already had one.
            DataDomainUtil.setValue(dd, "id", generateId());
            entityManager.persist(dd);
        }

    }


    /**
     * Insert path for ABaseDomain entities. The typed checkUnique looks only at fields declared on
     * the concrete class and leaves out the entity's own id. The typed joint check also excludes
     * that id.
     */
    @Transactional
    @Override
    public <T extends ABaseDomain> void save(T... entitys) {
        if (entitys == null || entitys.length == 0)
            throw new SystemException("不能新增空对象！");
        for (T dd : entitys) {
            if (dd == null) {
                throw new SystemException("有空对象不能新增！");
            }
            List<String> uniqueFields = checkUnique(dd);
            if (uniqueFields != null && uniqueFields.size() > 0) {
                throw new SystemException("此对象有属性值" + uniqueFields.toString().replaceAll(",", " 或") + "违反唯一键！");
            }
            // Creation audit fields are stamped after the single-field check and before the joint
            // check. The entity is also marked not deleted.
            dd.setAddAccount(CurrentUserUtil.currentUsername());
            dd.setAddTime(new Date());
            dd.setDeleted(false);

            uniqueFields = checkJointUnique(dd);
            if (uniqueFields != null && uniqueFields.size() > 0) {
                throw new SystemException("此对象有属性值" + uniqueFields.toString().replaceAll(":", "和") + "违反属性联合唯一！");
            }
            // An id supplied by the caller is kept, and a new one is generated only when it is
            // blank.
            if (StringUtils.isBlank(dd.getId())) {
                dd.setId(generateId());
            }
            entityManager.persist(dd);
            try{
                // Flushing after each persist writes that insert at once, before the next entity
                // in the array is checked.
                entityManager.flush();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Merges with no null-array, uniqueness or audit handling. Under JPA, merge copies the state
     * onto a managed instance, and the argument itself stays unmanaged.
     */
    @Transactional
    @Override
    public void updateEntity(Object entity) {
        if (entity == null) {
            throw new SystemException("不能保存空对象！");
        }
        entityManager.merge(entity);

    }


    /**
     * Update path for ABaseDomain entities. It stamps the edit account and time, runs both
     * uniqueness checks, and merges the object as given. It neither generates ids nor loads the
     * stored row.
     */
    @Transactional
    @Override
    public <T extends ABaseDomain> void update(T... entitys) {
        if (entitys == null || entitys.length == 0)
            throw new SystemException("不能更新空对象！");
        for (T dd : entitys) {
            if (dd == null) {
                throw new SystemException("有空对象不能更新！");
            }
            List<String> uniqueFields = checkUnique(dd);
            if (uniqueFields != null && uniqueFields.size() > 0) {
                throw new SystemException("此对象有属性值" + uniqueFields.toString().replaceAll(",", " 或") + "违反唯一键！");
            }
            dd.setEditAccount(CurrentUserUtil.currentUsername());
            dd.setEditTime(new Date());

            uniqueFields = checkJointUnique(dd);
            if (uniqueFields != null && uniqueFields.size() > 0) {
                throw new SystemException("此对象有属性值" + uniqueFields.toString().replaceAll(":", "和") + "违反属性联合唯一！");
            }
            entityManager.merge(dd);
        }
    }

    /**
     * Partial update. Each element needs a non-blank id. The stored row is loaded, and the
     * incoming values are copied onto it with DataDomainUtil.copy. The joint check and the merge
     * then act on that loaded copy, not on dd.
     */
    @Transactional
    @Override
    public <T extends ABaseDomain> void merge(T... entitys) {
        if (entitys == null || entitys.length == 0)
            throw new SystemException("不能更新空对象！");
        for (T dd : entitys) {
            if (StringUtils.isBlank(dd.getId())) {
                throw new ValidateException("有对象ID为空,不能更新！");
            }
            List<String> uniqueFields = checkUnique(dd);
            if (uniqueFields != null && uniqueFields.size() > 0) {
                throw new SystemException("此对象有属性值" + uniqueFields.toString().replaceAll(",", " 或") + "违反唯一键！");
            }
            // The edit fields are set on dd before the copy, so they reach the stored row only
            // through DataDomainUtil.copy.
            dd.setEditAccount(CurrentUserUtil.currentUsername());
            dd.setEditTime(new Date());
            // find returns null for an unknown id, which is reported as a missing object to
            // update.
            T tempObj = find((Class<T>) dd.getClass(), dd.getId());
            if (tempObj == null) {
                throw new SystemException("有更新对象不存在！");
            }
            DataDomainUtil.copy(tempObj, dd);

            uniqueFields = checkJointUnique(tempObj);
            if (uniqueFields != null && uniqueFields.size() > 0) {
                throw new SystemException("此对象有属性值" + uniqueFields.toString().replaceAll(":", "和") + "违反属性联合唯一！");
            }

            entityManager.merge(tempObj);
        }
    }

    /**
     * Same flow as merge(T...), except that canNullPropertyNames is passed to DataDomainUtil.copy
     * to control which properties it carries over.
     */
    @Transactional
    @Override
    public <T extends ABaseDomain> void merge(String[] canNullPropertyNames, T... entitys) {
        if (entitys == null || entitys.length == 0)
            throw new SystemException("不能更新空对象！");
        for (T dd : entitys) {
            if (StringUtils.isBlank(dd.getId())) {
                throw new ValidateException("有对象ID为空,不能更新！");
            }
            List<String> uniqueFields = checkUnique(dd);
            if (uniqueFields != null && uniqueFields.size() > 0) {
                throw new SystemException("此对象有属性值" + uniqueFields.toString().replaceAll(",", " 或") + "违反唯一键！");
            }
            dd.setEditAccount(CurrentUserUtil.currentUsername());
            dd.setEditTime(new Date());
            T tempObj = find((Class<T>) dd.getClass(), dd.getId());
            if (tempObj == null) {
                throw new SystemException("有更新对象不存在！");
            }
            DataDomainUtil.copy(tempObj, dd, canNullPropertyNames);

            uniqueFields = checkJointUnique(tempObj);
            if (uniqueFields != null && uniqueFields.size() > 0) {
                throw new SystemException("此对象有属性值" + uniqueFields.toString().replaceAll(":", "和") + "违反属性联合唯一！");
            }

            entityManager.merge(tempObj);
        }
    }

    /**
     * Deletes are physical. The rows are removed, not marked deleted.
     */
    @Transactional
    @Override
    public <T extends ABaseDomain> void delete(T... entitys) {
        deletePhysics(entitys);
    }

    /**
     * Removes by primary key through deletePhysicsByKey.
     */
    @Transactional
    @Override
    public <T extends ABaseDomain> void deleteByKey(Class<T> entityClass, String... keys) {
        deletePhysicsByKey(entityClass, keys);
    }

    /**
     * Null or empty keys do nothing. Blank keys are skipped, and a key with no row is ignored.
     * Each row that is found is loaded first, because EntityManager.remove needs a managed
     * instance.
     */
    @Transactional
    @Override
    public <T> void deletePhysicsByKey(Class<T> entityClass, String... keys) {
        if (keys == null || keys.length == 0) {
            return;
        }
        for (String key : keys) {
            if (StringUtils.isBlank(key)) {
                continue;
            }
            T d = entityManager.find(entityClass, key);
            if (d != null) {
                entityManager.remove(d);
            }
        }
    }

    /**
     * Null elements are skipped. Under JPA, remove rejects a detached instance, so the entities
     * passed in must belong to this persistence context.
     */
    @Transactional
    @Override
    public void deletePhysics(Object... entitys) {
        if (entitys == null || entitys.length == 0) {
            return;
        }
        for (Object dd : entitys) {
            if (dd != null) {
                entityManager.remove(dd);
            }
        }
    }

    /**
     * Runs a native insert, update or delete with the same placeholder rules. It returns the
     * affected row count from executeUpdate.
     */
    @Transactional
    @Override
    public  int excuteSql(String sql, Object... params){
        sql=changeSqlOrQl(sql,params);
        Query q = entityManager.createNativeQuery(sql);
        setQueryParameter(q, params);
        return q.executeUpdate();
    }
    /**
     * JPQL bulk update or delete. It returns the number of entities affected.
     */
    @Transactional
    @Override
    public  int excuteQl(String qlString, Object... params){
        qlString=changeSqlOrQl(qlString,params);
        Query query = entityManager.createQuery(qlString);
        setQueryParameter(query, params);
        return query.executeUpdate();
    }

    /**
     * Chooses which SQL dialect getBooleanFor1And0 produces.
     */
    public enum DataBase {
        ORACLE, MYSQL
    }
    ;

    ///0或1 转成true false 字符串查询
    public static String getBooleanFor1And0(DataBase dataBase, String column) {
        // Stays empty if no case matches. column is inserted into the text exactly as given.
        String sql = "";
        switch (dataBase) {
            case ORACLE:
                // Oracle uses decode. For example, column "t.flag" gives
                // "decode(t.flag,1,'true',0,'false','')".
                sql = "  decode(" + column + ",1,'true',0,'false','') ";
                break;
            case MYSQL:
                // MySQL uses CASE, and any value other than 1 or 0 maps to NULL.
                sql = "(CASE WHEN " + column + "=1 THEN 'true' WHEN " + column + "=0 THEN 'false' ELSE NULL END) ";
                break;
            default:
                break;
        }
        return sql;
    }

    @Override
    public <T extends ABaseDomain> List<String> checkUnique(T dataDomain) {
        if (dataDomain != null) {
            List<Object> params = new ArrayList<>();
            String ql = "from " + dataDomain.getClass().getName() + " where 1=1 ";
            // The " 1=0 " seed lets each field add " or field=? " while the group stays valid. For
            // example, with code="A" the where becomes "1=0 or code=?".
            String where = " 1=0 ";
            List<String> uniqueFields = new ArrayList<String>();
            try {
                for (Field field : dataDomain.getClass().getDeclaredFields()) {
                    Unique unique = field.getAnnotation(Unique.class);
                    if (unique != null) {
                        field.setAccessible(true);
                        Object object = field.get(dataDomain);
                        if (object != null && StringUtils.isNoneBlank(object.toString())) {
                            where = where + " or " + field.getName() + "=? ";
                            params.add(object);
                        }
                        uniqueFields.add(field.getName());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new SystemException("反射获取数据失败");
            }
            // When every @Unique value is null or blank, no query runs and null is returned.
            if (params.size() > 0) {
                ql = ql + " and (" + where + ") ";
                // Leaving out the entity's own id means an update does not clash with its own
                // stored row. For example, with code="A" and id="x", getQlCount counts rows with
                // code ?1 and id != ?2.
                if (StringUtils.isNoneBlank(dataDomain.getId())) {
                    ql = ql + " and id!=? ";
                    params.add(dataDomain.getId());
                }
                if (getQlCount(ql, params.toArray()) > 0) {
                    return uniqueFields;
                }
            }
        }
        return null;
    }

    @Override
    public List<String> checkUnique(Object dataDomain) {
        if (dataDomain != null) {
            List<Object> params = new ArrayList<>();
            String ql = "from " + dataDomain.getClass().getName() + " where 1=1 ";
            String where = " 1=0 ";
            List<String> uniqueFields = new ArrayList<String>();
            try {
                Class<?> tempClass = dataDomain.getClass();
                for (; tempClass != Object.class; tempClass = tempClass.getSuperclass()) {
                    for (Field field : tempClass.getDeclaredFields()) {
                        Unique unique = field.getAnnotation(Unique.class);
                        if (unique != null) {
                            field.setAccessible(true);
                            Object object = field.get(dataDomain);
                            if (object != null && StringUtils.isNoneBlank(object.toString())) {
                                where = where + " or " + field.getName() + "=? ";
                                params.add(object);
                            }
                            uniqueFields.add(field.getName());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new SystemException("字段反射取值错误");
            }
            if (params.size() > 0) {
                ql = ql + " and (" + where + ") ";
                if (getQlCount(ql, params.toArray()) > 0) {
                    return uniqueFields;
                }
            }
        }
        return null;
    }

    /**
     * Typed joint check. The entity's own id is excluded by writing it into the JPQL as a quoted
     * literal, with each single quote doubled, rather than as a bound parameter.
     */
    private <T extends ABaseDomain> List<String> checkJointUnique(T dataDomain) {
        if (dataDomain != null) {
            List<Object> params = null;
            String ql = "from " + dataDomain.getClass().getName() + " where 1=1 ";
            if (StringUtils.isNotBlank(dataDomain.getId())) {
                ql += " and id !='" + dataDomain.getId().replace("'", "''") + "'";
            }
            String where = " ";
            return checkJointUniqueUtil(dataDomain, params, ql, where);
        }
        return null;
    }

    /**
     * Untyped joint check. It has no id exclusion, so it counts every row of the class.
     */
    private List<String> checkJointUnique(Object dataDomain) {
        if (dataDomain != null) {
            List<Object> params = null;
            String ql = "from " + dataDomain.getClass().getName() + " where 1=1 ";
            String where = " ";
            return checkJointUniqueUtil(dataDomain, params, ql, where);
        }
        return null;
    }

    private <T> List<String> checkJointUniqueUtil(T dataDomain, List<Object> params, String ql, String where) {
        List<String> jointUniqueFields = new ArrayList<String>();
        try {
            Class<?> tempClass = dataDomain.getClass();
            for (; tempClass != Object.class; tempClass = tempClass.getSuperclass()) {
                for (Field field : tempClass.getDeclaredFields()) {
                    // params and where are reset for every field, so each annotated field gets its
                    // own count query that does not depend on the others.
                    params = new ArrayList<>();
                    where = " ";
                    JointUnique jointUnique = field.getAnnotation(JointUnique.class);
                    if (jointUnique != null) {
                        String[] columns = jointUnique.Columns();
                        if (columns != null && columns.length > 0) {
                            String name = field.getName();
                            field.setAccessible(true);
                            Object value = field.get(dataDomain);
                            where = getSuperClassReturnQl(name, value, where, params);
                            for (String column : columns) {
                                name += (":" + column);
                                value = DataDomainUtil.returnValue(column, dataDomain);
                                where = getSuperClassReturnQl(column, value, where, params);
                            }
                            where = ql + where;
                            // where now holds the full JPQL, such as "from X where 1=1 and code=?
                            // and orgId=?". getQlCount numbers the placeholders and binds params
                            // in the same order.
                            if (getQlCount(where, params.toArray()) > 0) {
                                jointUniqueFields.add(name);
                            }
                        }

                    }
                }
            }
            return jointUniqueFields;
        } catch (Exception e) {
            e.printStackTrace();
            throw new SystemException("反射转换数据失败");
        }
    }

    /**
     * Adds one equality condition and its value. A null value stops the whole check. A value whose
     * direct superclass is ABaseDomain is compared by its id through "field.id=?". For example, an
     * org reference with id "o1" binds "o1", not the object. All other values, including deeper
     * subclasses of ABaseDomain, are compared directly.
     */
    private static String getSuperClassReturnQl(String filedName, Object value, String where, List<Object> params) {
        if (value == null) {
            throw new SystemException("参数异常");
        }
        Class<?> clazz1 = value.getClass();
        if (ABaseDomain.class == clazz1.getSuperclass()) {
            where = where + " and " + filedName + ".id=? ";
            String vId = (String)DataDomainUtil.returnValue("id", value);
            params.add(vId);
        } else {
            where = where + " and " + filedName + "=? ";
            params.add(value);
        }
        return where;
    }

    /**
     * The ids are joined with commas and split again into one List. That List becomes the single
     * parameter for "in ( ?1 )", and Hibernate expands it into the list of values. With no ids,
     * the list holds one empty string.
     */
    @Override
    public <T> List<T> getDataListByKeys(Class<T> entityClass, String... id) {
        String ids = "";
        List<Object> params = new ArrayList<Object>();
        if (id != null && id.length > 0) {
            for (String idd : id) {
                ids += ("," + idd + "");
            }
            ids = ids.replaceFirst(",", "");
        }
        params.add(Arrays.asList(ids.split(",")));
        if (ABaseDomain.class.isAssignableFrom(entityClass)) {
            return getListByQl(entityClass, "from " + entityClass.getName() + " where id in (?)", params.toArray());
        } else {
            return getListByQl(entityClass, "from " + entityClass.getName() + " where id in (?) ", params.toArray());
        }

    }


    public static void main(String[] args) throws Exception {
        String value = null;
        System.out.println(ObjectUtils.allNotNull(new Object[]{value}));
    }

}
