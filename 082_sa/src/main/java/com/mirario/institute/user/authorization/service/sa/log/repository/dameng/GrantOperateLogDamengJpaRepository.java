/*
 * Reads the grant operation log table for audit screens and statistics, joining it to roles, role
 * groups, accounts, account groups, applications, systems and business domains. Two kinds of
 * method share the work. Annotated native queries are run and paged by Spring Data. Default
 * methods assemble SQL text at run time, bind only the filters the caller supplied, run a data
 * query and a matching count query on the EntityManager from getEM(), and turn each Object[] row
 * into an ordered map using convertString and convertDate. Those default methods depend on
 * column-name arrays whose order must match their SELECT lists, and the statistics queries share
 * one four-branch UNION that expands role groups into roles and account groups into accounts
 * before counting.
 */
package com.mirario.institute.user.authorization.service.sa.log.repository.dameng;

import com.mirario.institute.user.authorization.service.sa.grantstats.model.GrantStatsStat;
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

@Repository
public interface GrantOperateLogDamengJpaRepository extends GrantOperateLogRepository {

    /**
     * Returns one page of non-deleted log rows with role, role group, operator and target names
     * resolved, filtered by any combination of the eight optional arguments; a null argument adds
     * no condition. The SQL and count strings are grown in step, parameters are bound in a second
     * pass with the same null checks, and the page total comes from the count query rather than
     * from the fetched rows. Example: with only grantType and keyword set, both queries gain
     * exactly the grantType clause and the keyword block, and only those two names are bound.
     */
    @Override
    default Page<Map> auditGrantOperateLogs(@Param("operateAccount")String operateAccount, @Param("operateType")String operateType, @Param("grantType")String grantType, @Param("keyword")String keyword, @Param("startTime")String startTime, @Param("endTime")String endTime, @Param("userType")String userType, @Param("userPk")String userPk,
                                       Pageable pageable) {
        // The left joins keep a log row even when its role, role group, operator or target no
        // longer resolves; those name columns then come back null. ROLE_PK is joined to both the
        // role and role group tables, and USER_PK to both the account and group tables, so which
        // side carries a name depends on which table holds that ID. WHERE 1 = 1 lets every
        // optional filter below begin with 'and'.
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
                "WHERE 1 = 1 " +
                "   AND gol.DELETED = 0 " +
                "  ";

        // Uses the same joins and base filter as sqlQuery. The appended conditions can reference
        // r, rg, a and a2 through the keyword block, so those aliases must exist here too, and the
        // total must agree with the rows the data query can return.
        String sqlCount = "SELECT count(gol.ID) FROM " +
                "   TB_GRANT_OPERATE_LOG gol " +
                "   LEFT JOIN TB_ROLE r ON gol.ROLE_PK = r.ID " +
                "   LEFT JOIN TB_ROLEGROUP rg ON gol.ROLE_PK = rg.ID " +
                "  " +
                "  LEFT JOIN TB_UA_R_ACCOUNT a ON gol.OPERATE_ACCOUNT = a.ID " +
                "  LEFT JOIN TB_UA_R_ACCOUNT a2 ON gol.USER_PK = a2.ID " +
                "  LEFT JOIN TB_UA_R_GROUP g ON gol.USER_PK = g.ID " +
                "WHERE 1 = 1 " +
                "   AND gol.DELETED = 0 " +
                "  ";

        // Positional keys for the result maps: entry i names column i of the SELECT in sqlQuery.
        // Adding, removing or reordering a selected column needs the same change here and in the
        // mapping loop below.
        String[] sqlColumns = new String[]{"id", "operateType", "grantType", "userType", "userPk", "roleType", "rolePk", "roleName", "roleGroupName", "operateTime", "operateAccount", "operateUserName", "operateAccountName",
                "grantUserName", "grantAccountName", "grantGroupName"};

        // Exact-match filter on the operator. It is appended to both strings so the count is taken
        // over the same rows as the page.
        if (operateAccount != null) {
            sqlQuery += "and gol.OPERATE_ACCOUNT = :operateAccount ";
            sqlCount += "and gol.OPERATE_ACCOUNT = :operateAccount ";
        }
        // Filters on the stored operation code. The argument is bound as a String, so any
        // conversion against the OPERATE_TYPE column is left to the database.
        if (operateType != null) {
            sqlQuery += "and gol.OPERATE_TYPE = :operateType ";
            sqlCount += "and gol.OPERATE_TYPE = :operateType ";
        }
        // Exact-match filter on GRANT_TYPE, added to both queries.
        if (grantType != null) {
            sqlQuery += "and gol.GRANT_TYPE = :grantType ";
            sqlCount += "and gol.GRANT_TYPE = :grantType ";
        }
        // The keyword is wrapped in % on both sides, so it matches anywhere inside any of six
        // names: role, role group, operator username and name, and target account username and
        // name. The target group name g.NAME is not searched. One named parameter appears six
        // times, and a single setParameter call below fills every occurrence.
        if (keyword != null) {
            sqlQuery += "and ( " +
                    "r.NAME like CONCAT(CONCAT('%',:keyword),'%')  " +
                    "or rg.NAME like CONCAT(CONCAT('%',:keyword),'%')  " +
                    "or a.USERNAME like CONCAT(CONCAT('%',:keyword),'%')  " +
                    "or a.NAME like CONCAT(CONCAT('%',:keyword),'%')  " +
                    "or a2.USERNAME like CONCAT(CONCAT('%',:keyword),'%')  " +
                    "or a2.NAME like CONCAT(CONCAT('%',:keyword),'%')  " +
                    ") ";
            // Same keyword block for the count, so rows the keyword removes from the page are also
            // removed from the total.
            sqlCount += "and ( " +
                    "r.NAME like CONCAT(CONCAT('%',:keyword),'%')  " +
                    "or rg.NAME like CONCAT(CONCAT('%',:keyword),'%')  " +
                    "or a.USERNAME like CONCAT(CONCAT('%',:keyword),'%')  " +
                    "or a.NAME like CONCAT(CONCAT('%',:keyword),'%')  " +
                    "or a2.USERNAME like CONCAT(CONCAT('%',:keyword),'%')  " +
                    "or a2.NAME like CONCAT(CONCAT('%',:keyword),'%')  " +
                    ")";
        }
        // Inclusive lower bound on OPERATE_TIME. The value is bound as the caller's String, so its
        // layout must be one the database accepts when comparing text with this column.
        if (startTime != null) {
            sqlQuery += "and gol.OPERATE_TIME >= :startTime ";
            sqlCount += "and gol.OPERATE_TIME >= :startTime ";
        }
        // Inclusive upper bound, bound the same way as startTime; giving both limits the log to a
        // closed interval.
        if (endTime != null) {
            sqlQuery += "and gol.OPERATE_TIME <= :endTime ";
            sqlCount += "and gol.OPERATE_TIME <= :endTime ";
        }
        // Restricts both queries to one kind of target, as stored in USER_TYPE.
        if (userType != null) {
            sqlQuery += "and gol.USER_TYPE = :userType ";
            sqlCount += "and gol.USER_TYPE = :userType ";
        }
        // Restricts to one target ID; combined with userType this selects the history of a single
        // account or group.
        if (userPk != null) {
            sqlQuery += "and gol.USER_PK = :userPk ";
            sqlCount += "and gol.USER_PK = :userPk ";
        }

        // Both native queries come from the same EntityManager, obtained through getEM().
        EntityManager em = getEM();
        // The query is created only after every filter has been appended, because the SQL text is
        // fixed once createNativeQuery is called.
        Query q = em.createNativeQuery(sqlQuery);
        // The count is a separate native query so that setFirstResult and setMaxResults, applied
        // later only to q, do not limit it.
        Query c = em.createNativeQuery(sqlCount);

        // Binding repeats the null checks of the append phase one for one. JPA rejects
        // setParameter for a name absent from the SQL, and a name left unbound makes execution
        // fail, so a filter added above needs a matching block here.
        if (operateAccount != null) {
            // The same value goes to both queries because each Query object holds its own
            // parameter bindings.
            q.setParameter("operateAccount", operateAccount);
            c.setParameter("operateAccount", operateAccount);
        }
        // Binds the operation code only when its clause was appended above.
        if (operateType != null) {
            q.setParameter("operateType", operateType);
            c.setParameter("operateType", operateType);
        }
        // Binds grantType under the same condition that added its clause.
        if (grantType != null) {
            q.setParameter("grantType", grantType);
            c.setParameter("grantType", grantType);
        }
        // The raw keyword is bound and the % wildcards come from CONCAT in the SQL. Under LIKE, a
        // keyword that itself contains % or _ also acts as a pattern.
        if (keyword != null) {
            q.setParameter("keyword", keyword);
            c.setParameter("keyword", keyword);
        }
        // Binds the lower time bound as the caller's text, unchanged.
        if (startTime != null) {
            q.setParameter("startTime", startTime);
            c.setParameter("startTime", startTime);
        }
        // Binds the upper time bound as text, mirroring startTime.
        if (endTime != null) {
            q.setParameter("endTime", endTime);
            c.setParameter("endTime", endTime);
        }
        // Binds userType only when its clause is present in both strings.
        if (userType != null) {
            q.setParameter("userType", userType);
            c.setParameter("userType", userType);
        }
        // Binds userPk under the same condition as its clause.
        if (userPk != null) {
            q.setParameter("userPk", userPk);
            c.setParameter("userPk", userPk);
        }

        // Only the data query is paged; the count query sees every matching row. Example: page
        // index 2 with size 20 gives offset 40, so rows 41 to 60 are returned. The offset is cast
        // to int, so it has to fit in that range.
        q.setFirstResult((int) pageable.getOffset());
        q.setMaxResults(pageable.getPageSize());
        // The count result is cast to BigInteger, which is the type this method expects the driver
        // to return for count(...); any other numeric type raises ClassCastException here. Going
        // through BigDecimal to a long gives the total passed to PageImpl.
        BigDecimal count = new BigDecimal((BigInteger) c.getSingleResult());
        Long total = count.longValue();
        // Each row is an Object[] in SELECT order; index positions, not aliases, tie the values to
        // sqlColumns.
        List<Object[]> list = (List<Object[]>) q.getResultList();
        // Starts empty, so a page past the last row yields empty content while the total still
        // reports every match.
        List<Map> content = new ArrayList<Map>();
        // A LinkedHashMap keeps keys in sqlColumns order, so iteration over the map follows the
        // SELECT order. Every value goes through convertString except operateTime.
        list.stream().forEach(o -> {
            Map<Object, Object> m = new LinkedHashMap<Object, Object>();
            // Index 0 is gol.ID, turned into text like every other non-time column.
            m.put(sqlColumns[0], convertString(o[0]));
            m.put(sqlColumns[1], convertString(o[1]));
            m.put(sqlColumns[2], convertString(o[2]));
            m.put(sqlColumns[3], convertString(o[3]));
            m.put(sqlColumns[4], convertString(o[4]));
            m.put(sqlColumns[5], convertString(o[5]));
            m.put(sqlColumns[6], convertString(o[6]));
            m.put(sqlColumns[7], convertString(o[7]));
            m.put(sqlColumns[8], convertString(o[8]));
            // operateTime was rendered by to_char as 'YYYY-MM-DD HH24:MI:SS', the same layout as
            // the yyyy-MM-dd HH:mm:ss pattern in convertDate. It is therefore parsed back into a
            // Date, and a value that cannot be parsed becomes null.
            m.put(sqlColumns[9], convertDate(o[9]));
            m.put(sqlColumns[10], convertString(o[10]));
            m.put(sqlColumns[11], convertString(o[11]));
            m.put(sqlColumns[12], convertString(o[12]));
            m.put(sqlColumns[13], convertString(o[13]));
            m.put(sqlColumns[14], convertString(o[14]));
            m.put(sqlColumns[15], convertString(o[15]));
            content.add(m);
        });

        // PageImpl takes its total from the count query, so the page metadata reflects all
        // matching rows even though content holds at most one page.
        Page results = new PageImpl(content, pageable, total);
        return results;
    }

    /**
     * Lists targets on which the given operator still holds grants of the given grant type. Grant
     * events (OPERATE_TYPE 1) and cancel events (2) are counted per target, grant type, role and
     * operator, and a combination survives when grants outnumber cancels. For example, 3 grants
     * and 2 cancels survive, 2 and 2 do not, and grants never cancelled survive. Each survivor's
     * role or role group name, with deleted ones dropped, is merged per target by LISTAGG. Targets
     * resolving to no account or group are dropped, and the rest are ordered by their latest log
     * entry. countQuery repeats everything except the ORDER BY.
     */
    @Override
    @org.springframework.data.jpa.repository.Query(value = "" +
            "SELECT  " +
            "  tt1.USER_TYPE AS userType, tt1.USER_PK AS userPk,  " +
            "  tt1.GRANT_TYPE as grantType, tt1.OPERATE_ACCOUNT as operateAccount,  " +
            "  tt1.GRANT_NAME as grantName,  " +
            "  ( CASE tt1.USER_TYPE WHEN 'Account' THEN bra.USERNAME ELSE brg.NAME END ) AS accountName,  " +
            "  bra.NAME AS userName,  " +
            "  bra.IDENTITY_TYPE_NAME AS identityTypeName,  " +
            "  bra.ORGANIZATION_NAME AS organizationName  " +
            "FROM (  " +
            "  SELECT  " +
            "    tmp.USER_TYPE,  " +
            " tmp.USER_PK,  " +
            "    min(tmp.GRANT_TYPE) AS GRANT_TYPE,  " +
            " min(tmp.OPERATE_ACCOUNT) AS OPERATE_ACCOUNT,  " +
            "    to_char(LISTAGG( tmp.GRANT_NAME )) AS GRANT_NAME  " +
            "  FROM  " +
            "  (  " +
            "    SELECT  " +
            "      a.USER_TYPE,  a.USER_PK,  a.GRANT_TYPE,  a.OPERATE_ACCOUNT,  " +
            "      ( CASE a.ROLE_TYPE WHEN 'Role' THEN r.NAME ELSE rg.NAME END ) AS GRANT_NAME  " +
            "    FROM  " +
            "    (  " +
            "      SELECT  count(*) AS grant_count,  " +
            "   USER_TYPE,  " +
            "   USER_PK,  " +
            "   GRANT_TYPE,  " +
            "   ROLE_TYPE,  " +
            "   ROLE_PK,  " +
            "   OPERATE_ACCOUNT  " +
            "      FROM  TB_GRANT_OPERATE_LOG   " +
            "       WHERE  OPERATE_TYPE = 1   " +
            "       GROUP BY  " +
            "   USER_TYPE,  " +
            "   USER_PK,  " +
            "   GRANT_TYPE,  " +
            "   ROLE_TYPE,  " +
            "   ROLE_PK,  " +
            "   OPERATE_ACCOUNT  " +
            "     ) a  " +
            "    LEFT JOIN  " +
            "    (  " +
            "      SELECT  count(*) AS cancle_count,  " +
            "   USER_TYPE,  " +
            "   USER_PK,  " +
            "   GRANT_TYPE,  " +
            "   ROLE_TYPE,  " +
            "   ROLE_PK,  " +
            "   OPERATE_ACCOUNT  " +
            "     FROM  TB_GRANT_OPERATE_LOG   " +
            "       WHERE  OPERATE_TYPE = 2   " +
            "       GROUP BY  " +
            "   USER_TYPE,  " +
            "   USER_PK,  " +
            "   GRANT_TYPE,  " +
            "   ROLE_TYPE,  " +
            "   ROLE_PK,  " +
            "   OPERATE_ACCOUNT  " +
            "     ) b ON a.GRANT_TYPE = b.GRANT_TYPE  " +
            "        AND a.USER_TYPE = b.USER_TYPE  " +
            "        AND a.USER_PK = b.USER_PK  " +
            "        AND a.GRANT_TYPE = b.GRANT_TYPE  " +
            "        AND a.ROLE_TYPE = b.ROLE_TYPE  " +
            "        AND a.ROLE_PK = b.ROLE_PK  " +
            "        AND a.OPERATE_ACCOUNT = b.OPERATE_ACCOUNT  " +
            "    LEFT JOIN TB_ROLE r ON a.ROLE_PK = r.ID  AND r.DELETED = 0  " +
            "    LEFT JOIN TB_ROLEGROUP rg ON a.ROLE_PK = rg.ID  AND rg.DELETED = 0  " +
            "    WHERE 1=1  " +
            "      AND ( (b.cancle_count is null and a.grant_count > 0) OR (b.cancle_count is not null and a.grant_count > b.cancle_count) )  " +
            "       AND a.GRANT_TYPE = :grantType  " +
            "      AND a.OPERATE_ACCOUNT = :operateAccount  " +
            "      AND ( r.NAME IS NOT NULL OR rg.NAME IS NOT NULL )   " +
            "   ) tmp   " +
            "   GROUP BY    " +
            "    tmp.USER_TYPE,    " +
            "    tmp.USER_PK  " +
            ") tt1  " +
            "INNER JOIN (  " +
            "  SELECT USER_PK, max( OPERATE_TIME ) latestTime  " +
            "  FROM TB_GRANT_OPERATE_LOG  " +
            "  GROUP BY USER_PK  " +
            ") tt2 ON tt1.USER_PK = tt2.USER_PK  " +
            "LEFT JOIN TB_UA_R_ACCOUNT bra ON tt1.USER_PK = bra.ID  " +
            "LEFT JOIN TB_UA_R_GROUP brg ON tt1.USER_PK = brg.ID   " +
            "WHERE 1=1  " +
            "  AND ( bra.USERNAME IS NOT NULL OR brg.NAME IS NOT NULL ) " +
            "ORDER BY tt2.latestTime DESC  ",
            countQuery = "" +
                    "SELECT count(tt1.USER_PK) FROM (" +
                    "  SELECT  " +
                    "    tmp.USER_TYPE,  " +
                    " tmp.USER_PK,  " +
                    "    min(tmp.GRANT_TYPE) AS GRANT_TYPE,  " +
                    " min(tmp.OPERATE_ACCOUNT) AS OPERATE_ACCOUNT,  " +
                    "    to_char(LISTAGG( tmp.GRANT_NAME )) AS GRANT_NAME  " +
                    "  FROM  " +
                    "  (  " +
                    "    SELECT  " +
                    "      a.USER_TYPE,  a.USER_PK,  a.GRANT_TYPE,  a.OPERATE_ACCOUNT,  " +
                    "      ( CASE a.ROLE_TYPE WHEN 'Role' THEN r.NAME ELSE rg.NAME END ) AS GRANT_NAME  " +
                    "    FROM  " +
                    "    (  " +
                    "      SELECT  count(*) AS grant_count,  " +
                    "   USER_TYPE,  " +
                    "   USER_PK,  " +
                    "   GRANT_TYPE,  " +
                    "   ROLE_TYPE,  " +
                    "   ROLE_PK,  " +
                    "   OPERATE_ACCOUNT  " +
                    "      FROM  TB_GRANT_OPERATE_LOG   " +
                    "       WHERE  OPERATE_TYPE = 1   " +
                    "       GROUP BY  " +
                    "   USER_TYPE,  " +
                    "   USER_PK,  " +
                    "   GRANT_TYPE,  " +
                    "   ROLE_TYPE,  " +
                    "   ROLE_PK,  " +
                    "   OPERATE_ACCOUNT  " +
                    "     ) a  " +
                    "    LEFT JOIN  " +
                    "    (  " +
                    "      SELECT  count(*) AS cancle_count,  " +
                    "   USER_TYPE,  " +
                    "   USER_PK,  " +
                    "   GRANT_TYPE,  " +
                    "   ROLE_TYPE,  " +
                    "   ROLE_PK,  " +
                    "   OPERATE_ACCOUNT  " +
                    "     FROM  TB_GRANT_OPERATE_LOG   " +
                    "       WHERE  OPERATE_TYPE = 2   " +
                    "       GROUP BY  " +
                    "   USER_TYPE,  " +
                    "   USER_PK,  " +
                    "   GRANT_TYPE,  " +
                    "   ROLE_TYPE,  " +
                    "   ROLE_PK,  " +
                    "   OPERATE_ACCOUNT  " +
                    "     ) b ON a.GRANT_TYPE = b.GRANT_TYPE  " +
                    "        AND a.USER_TYPE = b.USER_TYPE  " +
                    "        AND a.USER_PK = b.USER_PK  " +
                    "        AND a.GRANT_TYPE = b.GRANT_TYPE  " +
                    "        AND a.ROLE_TYPE = b.ROLE_TYPE  " +
                    "        AND a.ROLE_PK = b.ROLE_PK  " +
                    "        AND a.OPERATE_ACCOUNT = b.OPERATE_ACCOUNT  " +
                    "    LEFT JOIN TB_ROLE r ON a.ROLE_PK = r.ID  AND r.DELETED = 0  " +
                    "    LEFT JOIN TB_ROLEGROUP rg ON a.ROLE_PK = rg.ID  AND rg.DELETED = 0  " +
                    "    WHERE 1=1  " +
                    "      AND ( (b.cancle_count is null and a.grant_count > 0) OR (b.cancle_count is not null and a.grant_count > b.cancle_count) )  " +
                    "       AND a.GRANT_TYPE = :grantType  " +
                    "      AND a.OPERATE_ACCOUNT = :operateAccount  " +
                    "      AND ( r.NAME IS NOT NULL OR rg.NAME IS NOT NULL )   " +
                    "   ) tmp   " +
                    "   GROUP BY    " +
                    "    tmp.USER_TYPE,    " +
                    "    tmp.USER_PK  " +
                    ") tt1  " +
                    "INNER JOIN (  " +
                    "  SELECT USER_PK, max( OPERATE_TIME ) latestTime  " +
                    "  FROM TB_GRANT_OPERATE_LOG  " +
                    "  GROUP BY USER_PK  " +
                    ") tt2 ON tt1.USER_PK = tt2.USER_PK  " +
                    "LEFT JOIN TB_UA_R_ACCOUNT bra ON tt1.USER_PK = bra.ID  " +
                    "LEFT JOIN TB_UA_R_GROUP brg ON tt1.USER_PK = brg.ID   " +
                    "WHERE 1=1  " +
                    "  AND ( bra.USERNAME IS NOT NULL OR brg.NAME IS NOT NULL ) ",
            nativeQuery = true)
    Page<Map> auditGrantOperateLogConfirms(@Param("operateAccount") String operateAccount, @Param("grantType") String grantType, Pageable pageable);


    /**
     * Counts changes per calendar day for account targets: non-deleted log rows with USER_TYPE
     * 'Account' whose USER_PK still matches an account, grouped by the day text from to_char.
     * startTime and endTime are compared as 'YYYY-MM-DD' strings. Because that layout is
     * fixed-width with the year first, text order equals date order and both ends are inclusive.
     * Days with no changes produce no row, so absent days are simply missing from the returned
     * list.
     */
    @Override
    @org.springframework.data.jpa.repository.Query(value = "" +
            "SELECT  " +
            "  COUNT(gol.ID) AS changeCount,  " +
            "  to_char(gol.OPERATE_TIME, 'YYYY-MM-DD' ) AS operateDate  " +
            "FROM  TB_GRANT_OPERATE_LOG gol  " +
            "INNER JOIN TB_UA_R_ACCOUNT ra ON gol.USER_PK = ra.ID  " +
            "WHERE  1 = 1   " +
            "AND gol.DELETED = 0   " +
            "AND gol.USER_TYPE = 'Account'   " +
            "AND to_char(gol.OPERATE_TIME, 'YYYY-MM-DD' ) >= :startTime  " +
            "AND to_char(gol.OPERATE_TIME, 'YYYY-MM-DD' ) <= :endTime  " +
            "GROUP BY to_char(gol.OPERATE_TIME, 'YYYY-MM-DD' )  " +
            "ORDER BY operateDate" ,
            nativeQuery = true)
    List<Tuple> monitorStatisticalGrantChange(@Param("startTime") String startTime, @Param("endTime") String endTime);

    /**
     * Pages the individual changes behind the daily counts: account-target log rows, newest first,
     * with the changed account's username and the operator's name. Unlike the daily counts,
     * startTime and endTime go through to_date with 'YYYY-MM-DD HH24:MI:SS', so each must be a
     * full date-time string in that layout; either may be null to leave that side open. Both joins
     * are inner, so a row is listed only when both the target account and the operator account
     * exist.
     */
    @Override
    default Page<Map> monitorStatisticalGrantChangeDetails(@Param("startTime") String startTime, @Param("endTime")  String endTime, Pageable pageable) {
        // Keys for the four selected columns, matched by position.
        String[] sqlColumns = new String[]{ "changeAccountName", "operateType", "operateTime", "operateUserName"};
        // The WHERE clause ends with the USER_TYPE filter so the optional time bounds can be
        // appended as 'and ...' clauses.
        String sqlQuery = "SELECT   " +
                "  ra.USERNAME changeAccountName,  " +
                "  gol.OPERATE_TYPE operateType,  " +
                "  to_char(gol.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS' ) AS operateTime,   " +
                " ra1.NAME operateUserName " +
                "FROM  TB_GRANT_OPERATE_LOG gol  " +
                "INNER JOIN TB_UA_R_ACCOUNT ra ON gol.USER_PK = ra.ID   " +
                "INNER JOIN TB_UA_R_ACCOUNT ra1 ON gol.OPERATE_ACCOUNT = ra1.ID  " +
                "WHERE  1 = 1   " +
                "AND gol.USER_TYPE = 'Account' ";
        // Same tables, joins and fixed filters as sqlQuery. count(1) counts joined rows, so the
        // total matches what paging over sqlQuery can return.
        String sqlCount = "SELECT count(1) FROM  TB_GRANT_OPERATE_LOG gol  " +
                "INNER JOIN TB_UA_R_ACCOUNT ra ON gol.USER_PK = ra.ID   " +
                "INNER JOIN TB_UA_R_ACCOUNT ra1 ON gol.OPERATE_ACCOUNT = ra1.ID  " +
                "WHERE  1 = 1   " +
                "AND gol.USER_TYPE = 'Account' ";
        // to_date turns the bound text into a date-time on the database side, giving an inclusive
        // lower bound.
        if (startTime != null) {
           // The same clause goes into sqlCount on the next line, keeping the page rows and the
           // total in agreement.
           sqlQuery += "and gol.OPERATE_TIME >= to_date(:startTime,'YYYY-MM-DD HH24:MI:SS') ";
           sqlCount += "and gol.OPERATE_TIME >= to_date(:startTime,'YYYY-MM-DD HH24:MI:SS') ";
        }
        // Inclusive upper bound parsed the same way. An end value with time 00:00:00 excludes
        // every later moment of that day.
        if (endTime != null) {
           sqlQuery += "and gol.OPERATE_TIME <= to_date(:endTime,'YYYY-MM-DD HH24:MI:SS') ";
           sqlCount += "and gol.OPERATE_TIME <= to_date(:endTime,'YYYY-MM-DD HH24:MI:SS') ";
        }
        // ORDER BY is added only after the optional filters, since it must follow the WHERE
        // clause. It goes only to the data query because ordering does not change a count.
        sqlQuery += "ORDER BY gol.OPERATE_TIME desc";
        EntityManager em = getEM();
        Query q = em.createNativeQuery(sqlQuery);
        Query c = em.createNativeQuery(sqlCount);
        // Same null checks as the append step, so each bound name appears in both SQL strings.
        if (startTime != null) {
            q.setParameter("startTime", startTime);
            c.setParameter("startTime", startTime);
        }
        // Binds endTime only when the clause that uses it was appended.
        if (endTime != null) {
            q.setParameter("endTime", endTime);
            c.setParameter("endTime", endTime);
        }
        // Offset and page size limit only the data query, so the count below still covers every
        // matching row.
        q.setFirstResult((int) pageable.getOffset());
        q.setMaxResults(pageable.getPageSize());
        // Expects count(1) to arrive as BigInteger, as in auditGrantOperateLogs.
        BigDecimal count = new BigDecimal((BigInteger) c.getSingleResult());
        Long total = count.longValue();
        // Rows arrive as Object[] with the four columns in SELECT order.
        List<Object[]> list = (List<Object[]>) q.getResultList();
        List<Map> content = new ArrayList<Map>();
        // One LinkedHashMap per row, keyed by sqlColumns so that the map keeps the SELECT order.
        list.stream().forEach(o -> {
            Map<Object, Object> m = new LinkedHashMap<Object, Object>();
            m.put(sqlColumns[0], convertString(o[0]));
            m.put(sqlColumns[1], convertString(o[1]));
            // Position 2 is operateTime, printed by to_char in the layout convertDate parses, so
            // it becomes a Date; the other three columns stay strings.
            m.put(sqlColumns[2], convertDate(o[2]));
            m.put(sqlColumns[3], convertString(o[3]));
            content.add(m);
        });

        // The page total comes from the count query, not from the size of content.
        Page results = new PageImpl(content, pageable, total);
        return  results;
    }

    /**
     * Pages the log entries of one role or role group, identified by ROLE_PK, newest first. The
     * operator is inner-joined, so entries whose operator account is gone are left out. The target
     * is left-joined to both accounts and groups, and an entry is kept only when one of them has a
     * name. grantName takes the account's name for USER_TYPE 'Account', the group's name for
     * 'Group', and an empty string for any other type. Times are rendered as 'YYYY-MM-DD
     * HH24:MI:SS' text, and countQuery applies the same joins and filters.
     */
    @Override
    @org.springframework.data.jpa.repository.Query(value = "" +
            "SELECT  " +
            "  gol.ID id,  " +
            "  gol.COMPANY_ID companyId,  " +
            "  gol.DELETED deleted,  " +
            "  gol.ADD_ACCOUNT addAccount,  " +
            "  to_char(gol.ADD_TIME, 'YYYY-MM-DD HH24:MI:SS') addTime,  " +
            "  gol.EDIT_ACCOUNT editAccount,  " +
            "  to_char(gol.EDIT_TIME, 'YYYY-MM-DD HH24:MI:SS') editTime,  " +
            "  gol.DELETE_ACCOUNT deleteAccount,  " +
            "  to_char(gol.DELETE_TIME, 'YYYY-MM-DD HH24:MI:SS') deleteTime,  " +
            "  gol.OPERATE_TYPE operateType,  " +
            "  gol.GRANT_TYPE grantType,  " +
            "  gol.USER_TYPE userType,  " +
            "  gol.USER_PK userPk,  " +
            "  gol.ROLE_TYPE roleType,  " +
            "  gol.ROLE_PK rolePk,  " +
            "  gol.OPERATE_ACCOUNT operateAccount,  " +
            "  to_char(gol.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS') operateTime,  " +
            "  ra.NAME operateUserName,  " +
            "  ra.USERNAME operateAccountName,  " +
            "  raa.USERNAME grantAccountName, " +
            "CASE  " +
            "  gol.USER_TYPE  " +
            "    WHEN 'Account' THEN  " +
            "  raa.NAME  " +
            "    WHEN 'Group' THEN  " +
            "  rg.NAME   " +
            "    ELSE '' " +
            "  END grantName  " +
            "FROM  TB_GRANT_OPERATE_LOG gol  " +
            "INNER JOIN TB_UA_R_ACCOUNT ra ON gol.OPERATE_ACCOUNT = ra.ID  " +
            "LEFT JOIN TB_UA_R_ACCOUNT raa ON gol.USER_PK = raa.ID  " +
            "LEFT JOIN TB_UA_R_GROUP rg ON gol.USER_PK = rg.ID  " +
            "WHERE  1 = 1   " +
            "AND ( raa.NAME IS NOT NULL OR rg.NAME IS NOT NULL )  " +
            "AND gol.ROLE_PK = :rolePk  " +
            "ORDER BY  " +
            "  gol.OPERATE_TIME DESC ",
            countQuery = "" +
                    "SELECT count(*) FROM  TB_GRANT_OPERATE_LOG gol  " +
                    "INNER JOIN TB_UA_R_ACCOUNT ra ON gol.OPERATE_ACCOUNT = ra.ID  " +
                    "LEFT JOIN TB_UA_R_ACCOUNT raa ON gol.USER_PK = raa.ID  " +
                    "LEFT JOIN TB_UA_R_GROUP rg ON gol.USER_PK = rg.ID  " +
                    "WHERE  1 = 1   " +
                    "AND ( raa.NAME IS NOT NULL OR rg.NAME IS NOT NULL )  " +
                    "AND gol.ROLE_PK = :rolePk ",
            nativeQuery = true)
    Page<Map> auditRoleOrRolegroupGrantOperateLogs(@Param("rolePk") String rolePk, Pageable pageable);

    /**
     * Maps null to null and anything else through String.valueOf, so numeric IDs and codes arrive
     * as text; for example, an OPERATE_TYPE of 1 becomes "1".
     */
    default String convertString(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    /**
     * Parses text in the to_char layout 'YYYY-MM-DD HH24:MI:SS' back into a Date. A new
     * SimpleDateFormat is built on every call; that class keeps mutable parsing state, and a fresh
     * instance avoids sharing one across threads. On a ParseException null is returned, so one bad
     * value blanks a single field instead of failing the whole page.
     */
    default Date convertDate(Object o) {
        try {
            // Null short-circuits before parsing, so a missing time maps to null without raising a
            // ParseException.
            return o == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(o));
        } catch (ParseException e) {
            // The stack trace printed here is the only record of an unparseable value; the caller
            // just receives null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Boolean.valueOf yields true only for the text true in any letter case, so a stored 1 or Y
     * converts to false; null stays null.
     */
    default Boolean convertBoolean(Object o) {
        return o == null ? null : Boolean.valueOf(String.valueOf(o));
    }

    /**
     * Counts distinct grant events per day. Four UNION branches expand a log row into account-role
     * pairs: role to account, role to group (one pair per member account), role group to account
     * (one pair per member role), and role group to group. statIdentity joins operate time, role
     * name, username and operate type with '_', and UNION drops repeats, so a role given to a
     * three-member group adds 3 to that day. Roles without a matching application are not counted.
     * A null argument disables its filter, and a null systemIdsLen skips the systemIds IN list.
     */
    @Override
    @org.springframework.data.jpa.repository.Query(value = "" +
            "SELECT to_char( tmp.OPERATE_TIME, 'YYYY-MM-DD' ) AS stat, COUNT(tmp.statIdentity) num FROM ( " +
            " SELECT DISTINCT gop.OPERATE_TIME, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity " +
            " FROM  " +
            "  TB_GRANT_OPERATE_LOG gop  " +
            "  INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'  " +
            "  INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'  " +
            "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID " +
            "WHERE 1 = 1  " +
            "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            "  AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )  " +
            "  AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId )  " +
            "  AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds ))  " +
            "UNION " +
            " SELECT DISTINCT gop.OPERATE_TIME, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity" +
            " FROM " +
            "  TB_GRANT_OPERATE_LOG gop " +
            " INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role' " +
            "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group' " +
            "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID " +
            "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID " +
            "WHERE 1 = 1  " +
            "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            "  AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )  " +
            "  AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId )  " +
            "  AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds ))  " +
            "UNION " +
            " SELECT DISTINCT gop.OPERATE_TIME, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity" +
            " FROM " +
            "  TB_GRANT_OPERATE_LOG gop " +
            " INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup' " +
            "  INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account' " +
            "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID  " +
            "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            "WHERE 1 = 1  " +
            "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            "  AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )  " +
            "  AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId )  " +
            "  AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds ))  " +
            "UNION " +
            " SELECT DISTINCT gop.OPERATE_TIME, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity" +
            " FROM " +
            "  TB_GRANT_OPERATE_LOG gop " +
            "  INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup' " +
            "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group' " +
            "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID  " +
            "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID   " +
            "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            "WHERE 1 = 1  " +
            "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            "  AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )  " +
            "  AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId )  " +
            "  AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) " +
            ") tmp " +
            "GROUP BY to_char( tmp.OPERATE_TIME, 'YYYY-MM-DD' ) ", nativeQuery = true)
    List<GrantStatsStat> statGrantOperateLogByDay(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime, @Param("businessDomainId") String businessDomainId, @Param("systemId") String systemId, @Param("systemIds") List<String> systemIds, @Param("systemIdsLen") Integer systemIdsLen);

    /**
     * Uses the same four-branch expansion as the per-day count, restricted by time and business
     * domain only, but labels each pair with its application's system name and groups the counts
     * by that name, largest first. The system is left-joined, so pairs whose application has no
     * matching system are counted together under a null name. DISTINCT and UNION work on the pair
     * of system name and statIdentity, so an identity that appears under two systems is counted in
     * both.
     */
    @Override
    @org.springframework.data.jpa.repository.Query(value = "" +
            "SELECT tmp.NAME stat, COUNT(statIdentity) num FROM ( " +
            " SELECT DISTINCT urs.NAME, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity " +
            " FROM  " +
            "  TB_GRANT_OPERATE_LOG gop  " +
            "  INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'  " +
            "  INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'  " +
            "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID " +
            "WHERE 1 = 1  " +
            "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            "  AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )  " +
            "UNION " +
            " SELECT DISTINCT urs.NAME, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity" +
            " FROM " +
            "  TB_GRANT_OPERATE_LOG gop " +
            " INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role' " +
            "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group' " +
            "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID " +
            "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID " +
            "WHERE 1 = 1  " +
            "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            "  AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )  " +
            "UNION " +
            " SELECT DISTINCT urs.NAME, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity" +
            " FROM " +
            "  TB_GRANT_OPERATE_LOG gop " +
            " INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup' " +
            "  INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account' " +
            "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID  " +
            "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            "WHERE 1 = 1  " +
            "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            "  AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )  " +
            "UNION " +
            " SELECT DISTINCT urs.NAME, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity" +
            " FROM " +
            "  TB_GRANT_OPERATE_LOG gop " +
            "  INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup' " +
            "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group' " +
            "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID  " +
            "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID   " +
            "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            "WHERE 1 = 1  " +
            "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            "  AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )  " +
            ") tmp " +
            "GROUP BY tmp.NAME ORDER BY num DESC", nativeQuery = true)
    List<GrantStatsStat> statGrantOperateLogBySystem(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime, @Param("businessDomainId") String businessDomainId);

    /**
     * Same expansion and time filters, grouped by role name, largest first. A role group grant is
     * counted under each of its member roles, and roles that share a name are merged into one
     * group.
     */
    @Override
    @org.springframework.data.jpa.repository.Query(value = "" +
            "SELECT tmp.NAME stat, COUNT(statIdentity) num FROM ( " +
            " SELECT DISTINCT r.NAME, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity " +
            " FROM  " +
            "  TB_GRANT_OPERATE_LOG gop  " +
            "  INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'  " +
            "  INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'  " +
            "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID " +
            "WHERE 1 = 1  " +
            "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            "UNION " +
            " SELECT DISTINCT r.NAME, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity" +
            " FROM " +
            "  TB_GRANT_OPERATE_LOG gop " +
            " INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role' " +
            "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group' " +
            "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID " +
            "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID " +
            "WHERE 1 = 1  " +
            "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            "UNION " +
            " SELECT DISTINCT r.NAME, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity" +
            " FROM " +
            "  TB_GRANT_OPERATE_LOG gop " +
            " INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup' " +
            "  INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account' " +
            "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID  " +
            "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            "WHERE 1 = 1  " +
            "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            "UNION " +
            " SELECT DISTINCT r.NAME, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity" +
            " FROM " +
            "  TB_GRANT_OPERATE_LOG gop " +
            "  INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup' " +
            "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group' " +
            "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID  " +
            "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID   " +
            "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            "WHERE 1 = 1  " +
            "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            ") tmp " +
            "GROUP BY tmp.NAME ORDER BY num DESC", nativeQuery = true)
    List<GrantStatsStat> statGrantOperateLogByRole(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Same expansion and time filters, grouped by the affected account's username, largest first;
     * a grant to a group counts once for each member account.
     */
    @Override
    @org.springframework.data.jpa.repository.Query(value = "" +
            "SELECT tmp.USERNAME stat, COUNT(statIdentity) num FROM ( " +
            " SELECT DISTINCT ura.USERNAME, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity " +
            " FROM  " +
            "  TB_GRANT_OPERATE_LOG gop  " +
            "  INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'  " +
            "  INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'  " +
            "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID " +
            "WHERE 1 = 1  " +
            "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            "UNION " +
            " SELECT DISTINCT ura.USERNAME, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity" +
            " FROM " +
            "  TB_GRANT_OPERATE_LOG gop " +
            " INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role' " +
            "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group' " +
            "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID " +
            "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID " +
            "WHERE 1 = 1  " +
            "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            "UNION " +
            " SELECT DISTINCT ura.USERNAME, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity" +
            " FROM " +
            "  TB_GRANT_OPERATE_LOG gop " +
            " INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup' " +
            "  INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account' " +
            "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID  " +
            "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            "WHERE 1 = 1  " +
            "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            "UNION " +
            " SELECT DISTINCT ura.USERNAME, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity" +
            " FROM " +
            "  TB_GRANT_OPERATE_LOG gop " +
            "  INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup' " +
            "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group' " +
            "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID  " +
            "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID   " +
            "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            "WHERE 1 = 1  " +
            "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            ") tmp " +
            "GROUP BY tmp.USERNAME ORDER BY num DESC", nativeQuery = true)
    List<GrantStatsStat> statGrantOperateLogByAccount(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Pages display rows for the same expanded account-role pairs, filtered by optional time
     * bounds, operation type and keyword, which is matched anywhere in the account's username,
     * name or identity type name. The inner SELECT keeps statIdentity so DISTINCT and UNION
     * collapse repeats as in the statistics queries, and the outer SELECT drops it. OPERATE_TYPE 1
     * shows one fixed label and every other value shows a second label. Quoted aliases keep their
     * exact case as keys. operateTime is fixed-width text, so sorting it descending puts the
     * newest first. countQuery counts the same union.
     */
    @Override
    @org.springframework.data.jpa.repository.Query(value =
            "SELECT " +
            " tmp.accountName \"accountName\", tmp.userName \"userName\", tmp.identityTypeName \"identityTypeName\", " +
            " tmp.operateType \"operateType\", tmp.operateTime \"operateTime\", tmp.operateAccountName \"operateAccountName\", tmp.operateUserName \"operateUserName\" " +
            "FROM ( " +
            " SELECT DISTINCT ura.USERNAME accountName, ura.NAME userName, ura.IDENTITY_TYPE_NAME identityTypeName,  " +
            "  (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限'  ELSE  '撤销权限'  END ) operateType, to_char(gop.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS') operateTime,  " +
            "  urap.USERNAME operateAccountName, urap.NAME operateUserName, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
            " FROM  " +
            "  TB_GRANT_OPERATE_LOG gop  " +
            "  INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'  " +
            "  INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'  " +
            "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID " +
            "WHERE 1 = 1  " +
            "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime ) " +
            "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime ) " +
            "   AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType ) " +
            "   AND ( :keyword is null or ( ura.USERNAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.NAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.IDENTITY_TYPE_NAME like CONCAT(CONCAT('%',:keyword),'%') )) " +
            "UNION " +
            " SELECT DISTINCT ura.USERNAME accountName, ura.NAME userName, ura.IDENTITY_TYPE_NAME identityTypeName,  " +
            "  (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限'  ELSE  '撤销权限'  END ) operateType, to_char(gop.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS') operateTime,  " +
            "  urap.USERNAME operateAccountName, urap.NAME operateUserName, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity" +
            " FROM " +
            "  TB_GRANT_OPERATE_LOG gop " +
            " INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role' " +
            "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group' " +
            "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID " +
            "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID " +
            "WHERE 1 = 1  " +
            "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime ) " +
            "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime ) " +
            "   AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType ) " +
            "   AND ( :keyword is null or ( ura.USERNAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.NAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.IDENTITY_TYPE_NAME like CONCAT(CONCAT('%',:keyword),'%') )) " +
            "UNION " +
            " SELECT DISTINCT ura.USERNAME accountName, ura.NAME userName, ura.IDENTITY_TYPE_NAME identityTypeName,  " +
            "  (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限'  ELSE  '撤销权限'  END ) operateType, to_char(gop.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS') operateTime,  " +
            "  urap.USERNAME operateAccountName, urap.NAME operateUserName, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity" +
            " FROM " +
            "  TB_GRANT_OPERATE_LOG gop " +
            " INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup' " +
            "  INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account' " +
            "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID  " +
            "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            "WHERE 1 = 1  " +
            "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime ) " +
            "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime ) " +
            "   AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType ) " +
            "   AND ( :keyword is null or ( ura.USERNAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.NAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.IDENTITY_TYPE_NAME like CONCAT(CONCAT('%',:keyword),'%') )) " +
            "UNION " +
            " SELECT DISTINCT ura.USERNAME accountName, ura.NAME userName, ura.IDENTITY_TYPE_NAME identityTypeName,  " +
            "  (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限'  ELSE  '撤销权限'  END ) operateType, to_char(gop.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS') operateTime,  " +
            "  urap.USERNAME operateAccountName, urap.NAME operateUserName, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity" +
            " FROM " +
            "  TB_GRANT_OPERATE_LOG gop " +
            "  INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup' " +
            "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group' " +
            "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID  " +
            "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID   " +
            "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            "WHERE 1 = 1  " +
            "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime ) " +
            "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime ) " +
            "   AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType ) " +
            "   AND ( :keyword is null or ( ura.USERNAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.NAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.IDENTITY_TYPE_NAME like CONCAT(CONCAT('%',:keyword),'%') )) " +
            ") tmp ORDER BY tmp.operateTime DESC",
            countQuery = "SELECT count(1) FROM ( " +
                    " SELECT DISTINCT ura.USERNAME accountName, ura.NAME userName, ura.IDENTITY_TYPE_NAME identityTypeName,  " +
                    "  (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限'  ELSE  '撤销权限'  END ) operateType, to_char(gop.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS') operateTime,  " +
                    "  urap.USERNAME operateAccountName, urap.NAME operateUserName, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
                    " FROM  " +
                    "  TB_GRANT_OPERATE_LOG gop  " +
                    "  INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'  " +
                    "  INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'  " +
                    "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
                    "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
                    "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
                    "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID " +
                    "WHERE 1 = 1  " +
                    "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime ) " +
                    "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime ) " +
                    "   AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType ) " +
                    "   AND ( :keyword is null or ( ura.USERNAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.NAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.IDENTITY_TYPE_NAME like CONCAT(CONCAT('%',:keyword),'%') )) " +
                    "UNION " +
                    " SELECT DISTINCT ura.USERNAME accountName, ura.NAME userName, ura.IDENTITY_TYPE_NAME identityTypeName,  " +
                    "  (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限'  ELSE  '撤销权限'  END ) operateType, to_char(gop.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS') operateTime,  " +
                    "  urap.USERNAME operateAccountName, urap.NAME operateUserName, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
                    " FROM  " +
                    "  TB_GRANT_OPERATE_LOG gop  " +
                    "  INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'  " +
                    "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'  " +
                    "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID  " +
                    "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
                    "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
                    "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
                    "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID " +
                    "WHERE 1 = 1  " +
                    "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime ) " +
                    "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime ) " +
                    "   AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType ) " +
                    "   AND ( :keyword is null or ( ura.USERNAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.NAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.IDENTITY_TYPE_NAME like CONCAT(CONCAT('%',:keyword),'%') )) " +
                    "UNION " +
                    " SELECT DISTINCT ura.USERNAME accountName, ura.NAME userName, ura.IDENTITY_TYPE_NAME identityTypeName,  " +
                    "  (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限'  ELSE  '撤销权限'  END ) operateType, to_char(gop.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS') operateTime,  " +
                    "  urap.USERNAME operateAccountName, urap.NAME operateUserName, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity" +
                    " FROM " +
                    "  TB_GRANT_OPERATE_LOG gop " +
                    " INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup' " +
                    "  INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account' " +
                    "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID  " +
                    "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
                    "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
                    "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
                    "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
                    "WHERE 1 = 1  " +
                    "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime ) " +
                    "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime ) " +
                    "   AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType ) " +
                    "   AND ( :keyword is null or ( ura.USERNAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.NAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.IDENTITY_TYPE_NAME like CONCAT(CONCAT('%',:keyword),'%') )) " +
                    "UNION " +
                    " SELECT DISTINCT ura.USERNAME accountName, ura.NAME userName, ura.IDENTITY_TYPE_NAME identityTypeName,  " +
                    "  (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限'  ELSE  '撤销权限'  END ) operateType, to_char(gop.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS') operateTime,  " +
                    "  urap.USERNAME operateAccountName, urap.NAME operateUserName, CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity" +
                    " FROM " +
                    "  TB_GRANT_OPERATE_LOG gop " +
                    "  INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup' " +
                    "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group' " +
                    "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID  " +
                    "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID   " +
                    "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
                    "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
                    "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
                    "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
                    "WHERE 1 = 1  " +
                    "  AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime ) " +
                    "   AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime ) " +
                    "   AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType ) " +
                    "   AND ( :keyword is null or ( ura.USERNAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.NAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.IDENTITY_TYPE_NAME like CONCAT(CONCAT('%',:keyword),'%') )) " +
                    ") tmp",
            nativeQuery = true)
    Page<Map> grantOperateDetails(@Param("operateType") String operateType, @Param("beginTime") Date beginTime, @Param("endTime") Date endTime, @Param("keyword") String keyword, Pageable pageable);


}
