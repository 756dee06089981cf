/*
 * Reads the grant operation log table, joined to role, role group, account and group tables, and
 * returns the rows as pages of maps, a page of native-query results or a list of tuples. The two
 * default query methods build a row SQL string and a matching count SQL string side by side. They
 * append one clause to both for each non-null argument, bind the same parameters to both, and page
 * only the row query. Each Object[] row then becomes an ordered map keyed by a column-name array
 * that must follow the SELECT order. The annotated methods leave paging and counting to Spring
 * Data through their value and countQuery pairs.
 */
package com.mirario.institute.user.authorization.service.sa.log.repository.kingbase;

import com.mirario.institute.user.authorization.service.sa.log.repository.GrantOperateLogRepository;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.Tuple;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Every query method here overrides GrantOperateLogRepository. The default methods run native SQL
 * through the EntityManager returned by getEM(), which this interface calls but does not declare.
 */
@Repository
public interface GrantOperateLogKingbaseJpaRepository extends GrantOperateLogRepository {

    /**
     * Each filter argument is optional: null adds no condition, while any other value, including
     * an empty string, adds an AND condition. The total comes from a separate count query, so it
     * covers every matching row rather than only the returned page.
     */
    @Override
    default Page<Map> auditGrantOperateLogs(@Param("operateAccount") String operateAccount, @Param("operateType") String operateType, @Param("grantType") String grantType, @Param("keyword") String keyword, @Param("startTime") String startTime, @Param("endTime") String endTime, @Param("userType") String userType, @Param("userPk") String userPk, Pageable pageable) {
        // The SELECT order fixes the positions o[0] to o[15] read by the mapping loop. ROLE_PK is
        // joined to both the role and role group tables, and USER_PK to both accounts and groups,
        // so a row's name columns are null wherever that ID matched nothing. "WHERE 1 = 1" lets
        // every optional filter start with "and", and the trailing spaces keep each appended
        // clause apart from the previous token.
        String sqlQuery = "SELECT " +
                "   gol.ID AS id, " +
                "   gol.OPERATE_TYPE AS operateType, " +
                "   gol.GRANT_TYPE AS grantType, " +
                "   gol.USER_TYPE AS userType, " +
                "   gol.USER_PK AS userPk, " +
                "   gol.ROLE_TYPE AS roleType, " +
                "   gol.ROLE_PK AS rolePk, " +
                "   r.NAME AS roleName, " +
                "   rg.NAME AS roleGroupName, " +
                "   to_char(gol.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS') AS operateTime, " +
                "  gol.OPERATE_ACCOUNT AS operateAccount, " +
                "  a.USERNAME AS operateUserName, " +
                "  a.NAME AS operateAccountName, " +
                "  a2.USERNAME AS grantUserName, " +
                "  a2.NAME AS grantAccountName, " +
                "  g.NAME AS grantGroupName " +
                "FROM " +
                "   TB_GRANT_OPERATE_LOG gol " +
                "   LEFT JOIN TB_ROLE r ON gol.ROLE_PK = r.ID " +
                "   LEFT JOIN TB_ROLEGROUP rg ON gol.ROLE_PK = rg.ID " +
                "  LEFT JOIN TB_UA_R_ACCOUNT a ON gol.OPERATE_ACCOUNT = a.ID " +
                "  LEFT JOIN TB_UA_R_ACCOUNT a2 ON gol.USER_PK = a2.ID " +
                "  LEFT JOIN TB_UA_R_GROUP g ON gol.USER_PK = g.ID " +
                " WHERE 1 = 1 " +
                "   AND gol.DELETED = 0 " +
                "  ";

        // Keeps the same joins as the row query because the keyword filter refers to r, rg, a and
        // a2. The row query and this count must receive identical conditions so that the page
        // total agrees with the rows.
        String sqlCount = "SELECT count(gol.ID) FROM " +
                "   TB_GRANT_OPERATE_LOG gol " +
                "   LEFT JOIN TB_ROLE r ON gol.ROLE_PK = r.ID " +
                "   LEFT JOIN TB_ROLEGROUP rg ON gol.ROLE_PK = rg.ID " +
                "    LEFT JOIN TB_UA_R_ACCOUNT a ON gol.OPERATE_ACCOUNT = a.ID " +
                "  LEFT JOIN TB_UA_R_ACCOUNT a2 ON gol.USER_PK = a2.ID " +
                "  LEFT JOIN TB_UA_R_GROUP g ON gol.USER_PK = g.ID " +
                " WHERE 1 = 1 " +
                "   AND gol.DELETED = 0 " +
                "  ";
        
        // Each entry sits at the same index as its column in the SELECT list and becomes the map
        // key for that column. A column added to or moved in the SQL needs the same change here
        // and in the mapping loop.
        String[] sqlColumns = new String[]{
                "id", "operateType", "grantType", "userType", "userPk", "roleType", "rolePk", "roleName", "roleGroupName", "operateTime", "operateAccount", 
                "operateUserName", "operateAccountName", "grantUserName", "grantAccountName", "grantGroupName"
        };

        // Each filter is appended to both strings in the same step. For example, passing only
        // operateAccount and grantType adds exactly those two conditions to the rows and to the
        // count.
        if (operateAccount != null) {
            sqlQuery += "and gol.OPERATE_ACCOUNT = :operateAccount ";
            sqlCount += "and gol.OPERATE_ACCOUNT = :operateAccount ";
        }

        if (operateType != null) {
            sqlQuery += "and gol.OPERATE_TYPE = :operateType ";
            sqlCount += "and gol.OPERATE_TYPE = :operateType ";
        }

        if (grantType != null) {
            sqlQuery += "and gol.GRANT_TYPE = :grantType ";
            sqlCount += "and gol.GRANT_TYPE = :grantType ";
        }
        
        // The parentheses make the six LIKE tests one AND condition, so their ORs cannot widen the
        // other filters. CONCAT wraps the keyword in '%' on both sides for a substring match, and
        // one bound :keyword value serves all six occurrences.
        if (keyword != null) {
            sqlQuery += "and ( "
            		+ "r.NAME like CONCAT(CONCAT('%',:keyword),'%') " // 角色名称 
            		+ " or rg.NAME like CONCAT(CONCAT('%',:keyword),'%') " // 角色组名称 
            		+ " or a.USERNAME like CONCAT(CONCAT('%',:keyword),'%') " // 操作账号 
            		+ " or a.NAME like CONCAT(CONCAT('%',:keyword),'%') " // 操作账号名称 
            		+ " or a2.USERNAME like CONCAT(CONCAT('%',:keyword),'%') " // 授权账号 
            		+ " or a2.NAME like CONCAT(CONCAT('%',:keyword),'%') " // 授权账号名称 
            		+ " ) ";
            // This block ends in " )" with no trailing space, so a later clause follows the
            // parenthesis directly, which still separates the tokens in SQL.
            sqlCount += "and ( "
            		+ "r.NAME like CONCAT(CONCAT('%',:keyword),'%') " 
            		+ " or rg.NAME like CONCAT(CONCAT('%',:keyword),'%') " 
            		+ " or a.USERNAME like CONCAT(CONCAT('%',:keyword),'%') " 
            		+ " or a.NAME like CONCAT(CONCAT('%',:keyword),'%') " 
            		+ " or a2.USERNAME like CONCAT(CONCAT('%',:keyword),'%') " 
            		+ " or a2.NAME like CONCAT(CONCAT('%',:keyword),'%') "
            		+ " )";
        }
        
        // The bound is passed as a plain string and compared with OPERATE_TIME directly, leaving
        // the conversion to the database. By contrast, monitorStatisticalGrantChangeDetails wraps
        // its bounds in to_date. Both limits are inclusive.
        if (startTime != null) {
            sqlQuery += "and gol.OPERATE_TIME >= :startTime ";
            sqlCount += "and gol.OPERATE_TIME >= :startTime ";
        }

        if (endTime != null) {
            sqlQuery += "and gol.OPERATE_TIME <= :endTime ";
            sqlCount += "and gol.OPERATE_TIME <= :endTime ";
        }

        if (userType != null) {
            sqlQuery += "and gol.USER_TYPE = :userType ";
            sqlCount += "and gol.USER_TYPE = :userType ";
        }

        if (userPk != null) {
            sqlQuery += "and gol.USER_PK = :userPk ";
            sqlCount += "and gol.USER_PK = :userPk ";
        }
        
        // The native queries are created only after both strings are final, because appending
        // after creation would have no effect.
        EntityManager em = getEM();
        Query q = em.createNativeQuery(sqlQuery);
        Query c = em.createNativeQuery(sqlCount);

        // Parameters are bound only when their clause was appended, so these null checks must
        // mirror the ones above exactly. A name left unbound, or bound without appearing in the
        // SQL, makes the query fail.
        if (operateAccount != null) {
        	q.setParameter("operateAccount", operateAccount);
        	c.setParameter("operateAccount", operateAccount);
        }
        
        if (operateType != null) {
        	q.setParameter("operateType", operateType);
        	c.setParameter("operateType", operateType);
        }

        if (grantType != null) {
        	q.setParameter("grantType", grantType);
        	c.setParameter("grantType", grantType);
        }
        
        if (keyword != null) {
        	q.setParameter("keyword", keyword);
        	c.setParameter("keyword", keyword);
        }
        
        if (startTime != null) {
        	q.setParameter("startTime", startTime);
        	c.setParameter("startTime", startTime);
        }
        
        if (endTime != null) {
        	q.setParameter("endTime", endTime);
        	c.setParameter("endTime", endTime);
        }
        
        if (userType != null) {
        	q.setParameter("userType", userType);
        	c.setParameter("userType", userType);
        }

        if (userPk != null) {
        	q.setParameter("userPk", userPk);
        	c.setParameter("userPk", userPk);
        }

        // Offset and page size apply only to the row query. For example, page 2 with size 20 gives
        // offset 40 and at most 20 rows, while the count still spans all matches.
        q.setFirstResult((int)pageable.getOffset()); //分页 
        q.setMaxResults(pageable.getPageSize()); //分页 

        // The count result is cast to BigInteger, so this line relies on the driver returning
        // count() as BigInteger; any other numeric type throws ClassCastException. The value is
        // wrapped in BigDecimal and narrowed to long for PageImpl.
        BigDecimal count = new BigDecimal((BigInteger)c.getSingleResult());
        Long total = count.longValue();

        
        // Each native row is an Object[] whose elements follow the SELECT order. The cast to
        // List<Object[]> is unchecked.
        List<Object[]> list = q.getResultList();
        List<Map> content = new ArrayList<>();
        
        // A new LinkedHashMap per row keeps the keys in sqlColumns order in the resulting map.
        list.stream().forEach(o->{
            Map<Object, Object> m = new LinkedHashMap<>();
            m.put(sqlColumns[0], convertString(o[0])); // id
            m.put(sqlColumns[1], convertString(o[1])); // operateType 操作类型（授权1，取消授权2）
            m.put(sqlColumns[2], convertString(o[2])); // grantType 授权类型
            m.put(sqlColumns[3], convertString(o[3])); // userType 用户类型（账号Account、用户组Group）
            m.put(sqlColumns[4], convertString(o[4])); // userPk 用户ID
            m.put(sqlColumns[5], convertString(o[5])); // roleType 授权主体（角色、角色组）
            m.put(sqlColumns[6], convertString(o[6])); // rolePk 授权主体ID
            m.put(sqlColumns[7], convertString(o[7])); // roleName 角色名称
            m.put(sqlColumns[8], convertString(o[8])); // roleGroupName 角色组名称
            // The SQL has already formatted OPERATE_TIME as text, and convertDate parses that text
            // into a Date. A value it cannot parse becomes null instead of failing the page.
            m.put(sqlColumns[9], convertDate(o[9])); // operateTime 操作时间
            m.put(sqlColumns[10], convertString(o[10])); // operateAccount 操作账号ID
            m.put(sqlColumns[11], convertString(o[11])); // operateUserName 操作账号
            m.put(sqlColumns[12], convertString(o[12])); // operateAccountName 操作账号名称
            m.put(sqlColumns[13], convertString(o[13])); // grantUserName 授权账号
            m.put(sqlColumns[14], convertString(o[14])); // grantAccountName 授权账号名称

            m.put(sqlColumns[15], convertString(o[15])); // grantGroupName 授权用户组名称
            content.add(m);
        });

        // PageImpl combines the converted current page with the full total from the count query,
        // and Spring uses that total to work out the page count.
        return new PageImpl(content, pageable, total);
    }

    /**
     * A user is listed when, for a role or role group key granted by :operateAccount with
     * :grantType, grant rows (OPERATE_TYPE 1) outnumber cancel rows (OPERATE_TYPE 2). For example,
     * 2 grants and 1 cancel keep the key, 1 and 1 drop it, and no cancels leave b null, which
     * keeps it. Keys whose role and role group are both deleted or missing are dropped. The kept
     * names are LISTAGG-joined per user, ordered by that user's newest log time, and a user with
     * no account or group row is removed. countQuery repeats this logic without ORDER BY and must
     * stay in step.
     */
    @Override
    @org.springframework.data.jpa.repository.Query(
            value = "SELECT " +
                    "  tt1.USER_TYPE AS userType, tt1.USER_PK AS userPk, " +
                    "  tt1.GRANT_TYPE as grantType, tt1.OPERATE_ACCOUNT as operateAccount, " +
                    "  tt1.GRANT_NAME as grantName, " +
                    "  ( CASE tt1.USER_TYPE WHEN 'Account' THEN bra.USERNAME ELSE brg.NAME END ) AS accountName, " +
                    "  bra.NAME AS userName, " +
                    "  bra.IDENTITY_TYPE_NAME AS identityTypeName, " +
                    "  bra.ORGANIZATION_NAME AS organizationName " +
                    "FROM ( " +
                    "  SELECT " +
                    "    tmp.USER_TYPE, " +
                    " tmp.USER_PK, " +
                    "    min(tmp.GRANT_TYPE) AS GRANT_TYPE, " +
                    " min(tmp.OPERATE_ACCOUNT) AS OPERATE_ACCOUNT, " +
                    "    to_char(LISTAGG( tmp.GRANT_NAME ) WITHIN GROUP ( ORDER BY tmp.USER_TYPE,tmp.USER_PK )) AS GRANT_NAME " +
                    "  FROM " +
                    "  ( " +
                    "    SELECT " +
                    "      a.USER_TYPE, " +
                    "  a.USER_PK, " +
                    "  a.GRANT_TYPE, " +
                    "  a.OPERATE_ACCOUNT, " +
                    "      ( CASE a.ROLE_TYPE WHEN 'Role' THEN r.NAME ELSE rg.NAME END ) AS GRANT_NAME " +
                    "    FROM " +
                    "    ( " +
                    "      SELECT " +
                    " count(*) AS grant_count, " +
                    "   USER_TYPE, " +
                    "   USER_PK, " +
                    "   GRANT_TYPE, " +
                    "   ROLE_TYPE, " +
                    "   ROLE_PK, " +
                    "   OPERATE_ACCOUNT " +
                    "      FROM " +
                    " TB_GRANT_OPERATE_LOG " +
                    "       WHERE  OPERATE_TYPE = 1 " +
                    "       GROUP BY " +
                    "   USER_TYPE, " +
                    "   USER_PK, " +
                    "   GRANT_TYPE, " +
                    "   ROLE_TYPE, " +
                    "   ROLE_PK, " +
                    "   OPERATE_ACCOUNT " +
                    "     ) a " +
                    "    LEFT JOIN " +
                    "    ( " +
                    "      SELECT " +
                    " count(*) AS cancle_count, " +
                    "   USER_TYPE, " +
                    "   USER_PK, " +
                    "   GRANT_TYPE, " +
                    "   ROLE_TYPE, " +
                    "   ROLE_PK, " +
                    "   OPERATE_ACCOUNT " +
                    "     FROM " +
                    " TB_GRANT_OPERATE_LOG " +
                    "       WHERE  OPERATE_TYPE = 2 " +
                    "       GROUP BY " +
                    "   USER_TYPE, " +
                    "   USER_PK, " +
                    "   GRANT_TYPE, " +
                    "   ROLE_TYPE, " +
                    "   ROLE_PK, " +
                    "   OPERATE_ACCOUNT " +
                    "     ) b ON a.GRANT_TYPE = b.GRANT_TYPE " +
                    "        AND a.USER_TYPE = b.USER_TYPE " +
                    "        AND a.USER_PK = b.USER_PK " +
                    "        AND a.GRANT_TYPE = b.GRANT_TYPE " +
                    "        AND a.ROLE_TYPE = b.ROLE_TYPE " +
                    "        AND a.ROLE_PK = b.ROLE_PK " +
                    "        AND a.OPERATE_ACCOUNT = b.OPERATE_ACCOUNT " +
                    "    LEFT JOIN TB_ROLE r ON a.ROLE_PK = r.ID  AND r.DELETED = 0 " +
                    "    LEFT JOIN TB_ROLEGROUP rg ON a.ROLE_PK = rg.ID  AND rg.DELETED = 0 " +
                    "    WHERE 1=1 " +
                    "      AND ( (b.cancle_count is null and a.grant_count > 0) OR (b.cancle_count is not null and a.grant_count > b.cancle_count) ) " +
                    "       AND a.GRANT_TYPE = :grantType " +
                    "      AND a.OPERATE_ACCOUNT = :operateAccount " +
                    "      AND ( r.NAME IS NOT NULL OR rg.NAME IS NOT NULL ) " +
                    "   ) tmp " +
                    "   GROUP BY " +
                    "    tmp.USER_TYPE, " +
                    "    tmp.USER_PK " +
                    ") tt1 INNER JOIN ( " +
                    "  SELECT USER_PK, max( OPERATE_TIME ) latestTime " +
                    "  FROM TB_GRANT_OPERATE_LOG " +
                    "  GROUP BY USER_PK " +
                    ") tt2 ON tt1.USER_PK = tt2.USER_PK LEFT JOIN TB_UA_R_ACCOUNT bra ON tt1.USER_PK = bra.ID " +
                    "LEFT JOIN TB_UA_R_GROUP brg ON tt1.USER_PK = brg.ID " +
                    " WHERE 1=1 " +
                    "  AND ( bra.USERNAME IS NOT NULL OR brg.NAME IS NOT NULL ) ORDER BY tt2.latestTime DESC ",

            countQuery = "SELECT count(tt1.USER_PK) FROM ( " +
                    "  SELECT " +
                    "    tmp.USER_TYPE, " +
                    " tmp.USER_PK, " +
                    "    min(tmp.GRANT_TYPE) AS GRANT_TYPE, " +
                    " min(tmp.OPERATE_ACCOUNT) AS OPERATE_ACCOUNT, " +
                    "    to_char(LISTAGG( tmp.GRANT_NAME ) WITHIN GROUP ( ORDER BY tmp.USER_TYPE,tmp.USER_PK )) AS GRANT_NAME " +
                    "  FROM " +
                    "  ( " +
                    "    SELECT " +
                    "      a.USER_TYPE, " +
                    "  a.USER_PK, " +
                    "  a.GRANT_TYPE, " +
                    "  a.OPERATE_ACCOUNT, " +
                    "      ( CASE a.ROLE_TYPE WHEN 'Role' THEN r.NAME ELSE rg.NAME END ) AS GRANT_NAME " +
                    "    FROM " +
                    "    ( " +
                    "      SELECT " +
                    " count(*) AS grant_count, " +
                    "   USER_TYPE, " +
                    "   USER_PK, " +
                    "   GRANT_TYPE, " +
                    "   ROLE_TYPE, " +
                    "   ROLE_PK, " +
                    "   OPERATE_ACCOUNT " +
                    "      FROM " +
                    " TB_GRANT_OPERATE_LOG " +
                    "       WHERE  OPERATE_TYPE = 1 " +
                    "       GROUP BY " +
                    "   USER_TYPE, " +
                    "   USER_PK, " +
                    "   GRANT_TYPE, " +
                    "   ROLE_TYPE, " +
                    "   ROLE_PK, " +
                    "   OPERATE_ACCOUNT " +
                    "     ) a " +
                    "    LEFT JOIN " +
                    "    ( " +
                    "      SELECT " +
                    " count(*) AS cancle_count, " +
                    "   USER_TYPE, " +
                    "   USER_PK, " +
                    "   GRANT_TYPE, " +
                    "   ROLE_TYPE, " +
                    "   ROLE_PK, " +
                    "   OPERATE_ACCOUNT " +
                    "     FROM " +
                    " TB_GRANT_OPERATE_LOG " +
                    "       WHERE  OPERATE_TYPE = 2 " +
                    "       GROUP BY " +
                    "   USER_TYPE, " +
                    "   USER_PK, " +
                    "   GRANT_TYPE, " +
                    "   ROLE_TYPE, " +
                    "   ROLE_PK, " +
                    "   OPERATE_ACCOUNT " +
                    "     ) b ON a.GRANT_TYPE = b.GRANT_TYPE " +
                    "        AND a.USER_TYPE = b.USER_TYPE " +
                    "        AND a.USER_PK = b.USER_PK " +
                    "        AND a.GRANT_TYPE = b.GRANT_TYPE " +
                    "        AND a.ROLE_TYPE = b.ROLE_TYPE " +
                    "        AND a.ROLE_PK = b.ROLE_PK " +
                    "        AND a.OPERATE_ACCOUNT = b.OPERATE_ACCOUNT " +
                    "    LEFT JOIN TB_ROLE r ON a.ROLE_PK = r.ID  AND r.DELETED = 0 " +
                    "    LEFT JOIN TB_ROLEGROUP rg ON a.ROLE_PK = rg.ID  AND rg.DELETED = 0 " +
                    "    WHERE 1=1 " +
                    "      AND ( (b.cancle_count is null and a.grant_count > 0) OR (b.cancle_count is not null and a.grant_count > b.cancle_count) ) " +
                    "       AND a.GRANT_TYPE = :grantType " +
                    "      AND a.OPERATE_ACCOUNT = :operateAccount " +
                    "      AND ( r.NAME IS NOT NULL OR rg.NAME IS NOT NULL ) " +
                    "   ) tmp " +
                    "   GROUP BY " +
                    "    tmp.USER_TYPE, " +
                    "    tmp.USER_PK " +
                    ") tt1 INNER JOIN ( " +
                    "  SELECT USER_PK, max( OPERATE_TIME ) latestTime " +
                    "  FROM TB_GRANT_OPERATE_LOG " +
                    "  GROUP BY USER_PK " +
                    ") tt2 ON tt1.USER_PK = tt2.USER_PK LEFT JOIN TB_UA_R_ACCOUNT bra ON tt1.USER_PK = bra.ID " +
                    "LEFT JOIN TB_UA_R_GROUP brg ON tt1.USER_PK = brg.ID " +
                    " WHERE 1=1 " +
                    "  AND ( bra.USERNAME IS NOT NULL OR brg.NAME IS NOT NULL ) ",
            nativeQuery = true
    )
    Page<Map> auditGrantOperateLogConfirms(@Param("operateAccount") String operateAccount, @Param("grantType") String grantType, Pageable pageable);

    /**
     * Counts non-deleted log rows per calendar day for targets whose USER_PK exists as an account.
     * Both bounds are compared with the 'YYYY-MM-DD' text of OPERATE_TIME, so they must use that
     * fixed-width format, where text order equals date order. Days with no changes return no
     * tuple, and results come in ascending date order.
     */
    @Override
    @org.springframework.data.jpa.repository.Query(
            value = "SELECT " +
                    " COUNT(gol.ID) AS changeCount, " +
                    " to_char(gol.OPERATE_TIME, 'YYYY-MM-DD' ) AS operateDate " +
                    " FROM " +
                    " TB_GRANT_OPERATE_LOG gol " +
                    " INNER JOIN TB_UA_R_ACCOUNT ra ON gol.USER_PK = ra.ID " +
                    " WHERE " +
                    " 1 = 1 " +
                    "  AND gol.DELETED = 0 " +
                    "  AND gol.USER_TYPE = 'Account' " +
                    "  AND to_char(gol.OPERATE_TIME, 'YYYY-MM-DD' ) >= :startTime " +
                    " AND to_char(gol.OPERATE_TIME, 'YYYY-MM-DD' ) <= :endTime "+
                    "GROUP BY to_char(gol.OPERATE_TIME, 'YYYY-MM-DD' ) " +
                    " ORDER BY operateDate",
            nativeQuery = true)
    List<Tuple> monitorStatisticalGrantChange(@Param("startTime") String startTime, @Param("endTime") String endTime);

    /**
     * Lists individual changes to accounts, newest first. Both inner joins drop rows whose target
     * or operator has no account row. The optional bounds go through to_date with a full
     * date-and-time pattern, so callers must pass text in that form.
     */
    @Override
    default Page<Map> monitorStatisticalGrantChangeDetails(@Param("startTime") String startTime, @Param("endTime") String endTime, Pageable pageable) {
        // These names follow the SELECT order of sqlQuery below and become the keys of each row
        // map.
        String[] sqlColumns = new String[]{"changeAccountName", "operateType", "operateTime", "operateUserName"};
        // "WHERE 1 = 1" plus the Account condition lets the optional time clauses start with
        // "and". The missing space after operateUserName is harmless because the next fragment
        // begins with a space.
        String sqlQuery = "SELECT " +
                " ra.USERNAME changeAccountName, " +
                " gol.OPERATE_TYPE operateType, " +
                " to_char(gol.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS' ) AS operateTime,  " +
                " ra1.NAME operateUserName" +
                " FROM " +
                " TB_GRANT_OPERATE_LOG gol " +
                " INNER JOIN TB_UA_R_ACCOUNT ra ON gol.USER_PK = ra.ID  " +
                " INNER JOIN TB_UA_R_ACCOUNT ra1 ON gol.OPERATE_ACCOUNT = ra1.ID " +
                " WHERE " +
                " 1 = 1  " +
                " AND gol.USER_TYPE = 'Account' ";

        // Uses the same joins and conditions as sqlQuery without the ordering, so the total
        // matches the rows being paged.
        String sqlCount = "SELECT count(1) FROM " +
                " TB_GRANT_OPERATE_LOG gol " +
                " INNER JOIN TB_UA_R_ACCOUNT ra ON gol.USER_PK = ra.ID  " +
                " INNER JOIN TB_UA_R_ACCOUNT ra1 ON gol.OPERATE_ACCOUNT = ra1.ID " +
                " WHERE " +
                " 1 = 1  " +
                " AND gol.USER_TYPE = 'Account' ";

        // Both bounds are inclusive, and each is appended to both strings only when non-null.
        if (startTime != null) {
            sqlQuery += "and gol.OPERATE_TIME >= to_date(:startTime,'YYYY-MM-DD HH24:MI:SS') ";
            sqlCount += "and gol.OPERATE_TIME >= to_date(:startTime,'YYYY-MM-DD HH24:MI:SS') ";
        }

        if (endTime != null) {
            sqlQuery += "and gol.OPERATE_TIME <= to_date(:endTime,'YYYY-MM-DD HH24:MI:SS') ";
            sqlCount += "and gol.OPERATE_TIME <= to_date(:endTime,'YYYY-MM-DD HH24:MI:SS') ";
        }
        // ORDER BY is appended last and only to the row query, because a filter clause appended
        // after it would produce invalid SQL.
        sqlQuery += "ORDER BY gol.OPERATE_TIME desc";
        EntityManager em = getEM();
        Query q = em.createNativeQuery(sqlQuery);
        Query c = em.createNativeQuery(sqlCount);

        // These bindings mirror the appended clauses, since a named parameter that is not in the
        // SQL, or one left unbound, fails at execution.
        if (startTime != null) {
            q.setParameter("startTime", startTime);
            c.setParameter("startTime", startTime);
        }
        if (endTime != null) {
            q.setParameter("endTime", endTime);
            c.setParameter("endTime", endTime);
        }
        // The offset is narrowed to int, so the paged row query covers only offsets within int
        // range.
        q.setFirstResult((int)pageable.getOffset()); //分页
        q.setMaxResults(pageable.getPageSize()); //分页

        // As in auditGrantOperateLogs, the count must come back as BigInteger for this cast to
        // succeed.
        BigDecimal count = new BigDecimal((BigInteger)c.getSingleResult());
        Long total = count.longValue();

        List<Object[]> list = q.getResultList();
        List<Map> content = new ArrayList<>();

        // Reads the row values by position 0 to 3, matching the SELECT list, and builds one
        // ordered map per row.
        list.stream().forEach(o->{
            Map<Object, Object> m = new LinkedHashMap<>();
            m.put(sqlColumns[0], convertString(o[0]));
            m.put(sqlColumns[1], convertString(o[1]));
            // operateTime arrives as formatted text and is parsed to a Date, or to null if parsing
            // fails.
            m.put(sqlColumns[2], convertDate(o[2]));
            m.put(sqlColumns[3], convertString(o[3]));
            content.add(m);
        });

        return new PageImpl(content, pageable, total);
    }


    /**
     * Returns all log rows for one ROLE_PK, newest first, with times as formatted strings. The
     * inner join drops rows whose operator has no account. grantName is the account's NAME for
     * 'Account', the group's NAME for 'Group', and an empty string for any other USER_TYPE. Rows
     * are dropped when neither the account nor the group name was found. countQuery repeats the
     * same joins and filters.
     */
    @Override
    @org.springframework.data.jpa.repository.Query(
            value = "SELECT " +
                    " gol.ID id, " +
                    " gol.COMPANY_ID companyId, " +
                    " gol.DELETED deleted, " +
                    " gol.ADD_ACCOUNT addAccount, " +
                    " to_char(gol.ADD_TIME, 'YYYY-MM-DD HH24:MI:SS') addTime, " +
                    " gol.EDIT_ACCOUNT editAccount, " +
                    " to_char(gol.EDIT_TIME, 'YYYY-MM-DD HH24:MI:SS') editTime, " +
                    " gol.DELETE_ACCOUNT deleteAccount, " +
                    " to_char(gol.DELETE_TIME, 'YYYY-MM-DD HH24:MI:SS') deleteTime, " +
                    " gol.OPERATE_TYPE operateType, " +
                    " gol.GRANT_TYPE grantType, " +
                    " gol.USER_TYPE userType, " +
                    " gol.USER_PK userPk, " +
                    " gol.ROLE_TYPE roleType, " +
                    " gol.ROLE_PK rolePk, " +
                    " gol.OPERATE_ACCOUNT operateAccount, " +
                    " to_char(gol.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS') operateTime, " +
                    " ra.NAME operateUserName, " +
                    " ra.USERNAME operateAccountName, " +
                    " raa.USERNAME grantAccountName, " +
                    "CASE " +
                    "  gol.USER_TYPE " +
                    "   WHEN 'Account' THEN " +
                    "  raa.NAME " +
                    "   WHEN 'Group' THEN " +
                    "  rg.NAME ELSE '' " +
                    "  END grantName " +
                    " FROM " +
                    " TB_GRANT_OPERATE_LOG gol " +
                    " INNER JOIN TB_UA_R_ACCOUNT ra ON gol.OPERATE_ACCOUNT = ra.ID " +
                    " LEFT JOIN TB_UA_R_ACCOUNT raa ON gol.USER_PK = raa.ID " +
                    " LEFT JOIN TB_UA_R_GROUP rg ON gol.USER_PK = rg.ID " +
                    " WHERE " +
                    " 1 = 1 " +
                    "  AND ( raa.NAME IS NOT NULL OR rg.NAME IS NOT NULL ) " +
                    " AND gol.ROLE_PK = :rolePk " +
                    "ORDER BY " +
                    " gol.OPERATE_TIME DESC",

            countQuery = "SELECT count(*) FROM " +
                    " TB_GRANT_OPERATE_LOG gol " +
                    " INNER JOIN TB_UA_R_ACCOUNT ra ON gol.OPERATE_ACCOUNT = ra.ID " +
                    " LEFT JOIN TB_UA_R_ACCOUNT raa ON gol.USER_PK = raa.ID " +
                    " LEFT JOIN TB_UA_R_GROUP rg ON gol.USER_PK = rg.ID " +
                    " WHERE " +
                    " 1 = 1 " +
                    "  AND ( raa.NAME IS NOT NULL OR rg.NAME IS NOT NULL ) " +
                    " AND gol.ROLE_PK = :rolePk " ,

            nativeQuery = true
    )
    Page<Map> auditRoleOrRolegroupGrantOperateLogs(@Param("rolePk") String rolePk, Pageable pageable);

    /**
     * A null stays null; any other value becomes its String.valueOf text, so a numeric ID such as
     * a BigDecimal turns into its decimal digits.
     */
    default String convertString(Object o){
        return o == null ? null : String.valueOf(o);
    }

    /**
     * A null input returns null without parsing. A new SimpleDateFormat is built on every call
     * because that class is not thread-safe, so sharing one instance across threads would be
     * unsafe.
     */
    default Date convertDate(Object o){
        try {
            return o == null ? null : new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(String.valueOf(o));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Boolean.valueOf returns true only for the text "true" in any letter case. Any other non-null
     * value, such as "1" or "yes", gives false, and a null input stays null.
     */
    default Boolean convertBoolean(Object o){
        return o == null ? null : Boolean.valueOf(String.valueOf(o));
    };
}
