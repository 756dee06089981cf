/*
 * Oracle-specific queries over TB_GRANT_OPERATE_LOG, which records when an operator grants or
 * revokes a role or rolegroup for an account or group. Two kinds of method sit side by side.
 * Methods with a Query annotation hold native SQL that Spring Data runs with the named parameters
 * bound. Default methods build SQL at runtime from whichever filters are non-null, run a data
 * query and a count query through getEM(), and turn each Object[] row into an ordered map with the
 * converter helpers. Each paged method returns a Page whose total comes from its own count query,
 * so every count query must apply exactly the filters of its data query. The statistics queries
 * expand rolegroups into their member roles and groups into their member accounts, then count
 * distinct time-role-account-type combinations per day, system, role or account.
 */
package com.mirario.institute.user.authorization.service.sa.log.repository.oracle;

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
public interface GrantOperateLogOracleJpaRepository extends GrantOperateLogRepository {

    @Override
    default Page<Map> auditGrantOperateLogs(@Param("operateAccount") String operateAccount,
                                        @Param("operateType") String operateType,
                                        @Param("grantType") String grantType,
                                        @Param("keyword") String keyword,
                                        @Param("startTime") String startTime,
                                        @Param("endTime") String endTime,
                                        @Param("userType") String userType,
                                        @Param("userPk") String userPk,
                                        Pageable pageable) {
        // Names are resolved by joining each lookup table on the id that might hold it: ROLE_PK is
        // tried against both TB_ROLE and TB_ROLEGROUP, and USER_PK against both accounts (a2) and
        // groups (g), so whichever table holds the id supplies the name and the other comes back
        // null. LEFT JOINs keep log rows whose role, account or group no longer exists.
        // OPERATE_TIME is formatted as text so convertDate can parse it with the matching Java
        // pattern. The Java side reads columns by position, not by alias. WHERE 1 = 1 lets each
        // optional clause be appended with a leading and.
        String sqlQuery = "SELECT "
                + "   gol.ID AS id,"
                + "   gol.OPERATE_TYPE AS operateType,"
                + "   gol.GRANT_TYPE AS grantType,"
                + "   gol.USER_TYPE AS userType,"
                + "   gol.USER_PK AS userPk,"
                + "   gol.ROLE_TYPE AS roleType,"
                + "   gol.ROLE_PK AS rolePk,"
                + "   r.NAME AS roleName,"
                + "   rg.NAME AS roleGroupName,"
                + "   to_char(gol.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS') AS operateTime,"

                + "  gol.OPERATE_ACCOUNT AS operateAccount,"
                + "  a.USERNAME AS operateUserName,"
                + "  a.NAME AS operateAccountName,"

                + "  a2.USERNAME AS grantUserName,"
                + "  a2.NAME AS grantAccountName,"

                + "  g.NAME AS grantGroupName"

                + " FROM "
                + "   TB_GRANT_OPERATE_LOG gol"
                + "   LEFT JOIN TB_ROLE r ON gol.ROLE_PK = r.ID"
                + "   LEFT JOIN TB_ROLEGROUP rg ON gol.ROLE_PK = rg.ID"

                + "  LEFT JOIN TB_UA_R_ACCOUNT a ON gol.OPERATE_ACCOUNT = a.ID"
                + "  LEFT JOIN TB_UA_R_ACCOUNT a2 ON gol.USER_PK = a2.ID"
                + "  LEFT JOIN TB_UA_R_GROUP g ON gol.USER_PK = g.ID"

                + " WHERE 1 = 1"
                + "   AND gol.DELETED = 0 ";

        // The count query repeats every join of the data query even though it selects only a
        // count, because the keyword clause refers to r, rg, a and a2, and without those joins
        // that clause would not compile in the database. It must stay in step with the data query:
        // a condition added to one and not the other makes the page total disagree with the rows.
        String sqlCount = "SELECT count(gol.ID) FROM "
                + "   TB_GRANT_OPERATE_LOG gol"
                + "   LEFT JOIN TB_ROLE r ON gol.ROLE_PK = r.ID"
                + "   LEFT JOIN TB_ROLEGROUP rg ON gol.ROLE_PK = rg.ID "

                + "  LEFT JOIN TB_UA_R_ACCOUNT a ON gol.OPERATE_ACCOUNT = a.ID"
                + "  LEFT JOIN TB_UA_R_ACCOUNT a2 ON gol.USER_PK = a2.ID"
                + "  LEFT JOIN TB_UA_R_GROUP g ON gol.USER_PK = g.ID"

                + " WHERE 1 = 1 "
                + "   AND gol.DELETED = 0 ";

        // Map keys for each result row, in the same order as the SELECT list; index i here names
        // column i of the Object[] row, so adding or moving a column means editing the SELECT,
        // this array and the mapping loop together.
        String sqlColumns [] = {"id","operateType","grantType","userType","userPk","roleType","rolePk","roleName","roleGroupName","operateTime"
                ,"operateAccount","operateUserName","operateAccountName"
                ,"grantUserName","grantAccountName","grantGroupName"};

        // Each filter appends the same clause to both strings, so the total counts exactly the
        // rows being paged. Every clause ends with a space so the next appended text does not run
        // into it.
        if (operateAccount  != null) {
            sqlQuery = sqlQuery + "and gol.OPERATE_ACCOUNT = :operateAccount ";
            sqlCount = sqlCount + "and gol.OPERATE_ACCOUNT = :operateAccount ";
        }

        // operateType filters on the raw OPERATE_TYPE code; elsewhere in this interface 1 marks a
        // grant and 2 a revoke.
        if (operateType  != null) {
            sqlQuery = sqlQuery + "and gol.OPERATE_TYPE = :operateType ";
            sqlCount = sqlCount + "and gol.OPERATE_TYPE = :operateType ";
        }

        // grantType is compared with GRANT_TYPE exactly as passed; nothing translates it before
        // binding.
        if (grantType  != null) {
            sqlQuery = sqlQuery + "and gol.GRANT_TYPE = :grantType ";
            sqlCount = sqlCount + "and gol.GRANT_TYPE = :grantType ";
        }

        // The keyword is matched as a substring against the role name, the rolegroup name, the
        // operator's username and name, and the target account's username and name; group names
        // (g) are not searched. CONCAT is nested because Oracle's CONCAT takes exactly two
        // arguments: the keyword adm becomes '%adm%'. Percent or underscore characters in the
        // keyword are not escaped, so they act as LIKE wildcards.
        if (keyword  != null) {
            sqlQuery = sqlQuery + "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') " +
                    " or rg.NAME like CONCAT(CONCAT('%',:keyword),'%') " +
                    " or a.USERNAME like CONCAT(CONCAT('%',:keyword),'%') " +
                    " or a.NAME like CONCAT(CONCAT('%',:keyword),'%') " +
                    " or a2.USERNAME like CONCAT(CONCAT('%',:keyword),'%') " +
                    " or a2.NAME like CONCAT(CONCAT('%',:keyword),'%') " +
                    " ) ";
            // Mirrors the data query's keyword block so that the count filters in the same way.
            sqlCount = sqlCount + "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') " +
                    " or rg.NAME like CONCAT(CONCAT('%',:keyword),'%') " +
                    " or a.USERNAME like CONCAT(CONCAT('%',:keyword),'%') " +
                    " or a.NAME like CONCAT(CONCAT('%',:keyword),'%') " +
                    " or a2.USERNAME like CONCAT(CONCAT('%',:keyword),'%') " +
                    " or a2.NAME like CONCAT(CONCAT('%',:keyword),'%') " +
                    " )";
        }

        // startTime and endTime are bound as the strings passed in and compared with OPERATE_TIME
        // directly, so their format must be one the database can convert to that column's type;
        // both bounds are inclusive.
        if (startTime  != null) {
            sqlQuery = sqlQuery + "and gol.OPERATE_TIME >= :startTime ";
            sqlCount = sqlCount + "and gol.OPERATE_TIME >= :startTime ";
        }

        // An entry stamped exactly at endTime is still kept, because the comparison is
        // less-than-or-equal.
        if (endTime  != null) {
            sqlQuery = sqlQuery + "and gol.OPERATE_TIME <= :endTime ";
            sqlCount = sqlCount + "and gol.OPERATE_TIME <= :endTime ";
        }

        // userType and userPk narrow the log to one target; passing both selects the history of a
        // single account or group.
        if (userType  != null) {
            sqlQuery = sqlQuery + "and gol.USER_TYPE = :userType ";
            sqlCount = sqlCount + "and gol.USER_TYPE = :userType ";
        }

        if (userPk  != null) {
            sqlQuery = sqlQuery + "and gol.USER_PK = :userPk ";
            sqlCount = sqlCount + "and gol.USER_PK = :userPk ";
        }

        // Both queries are created only after the SQL strings are final, because the text of a
        // native query cannot change once it has been created.
        EntityManager em = getEM();

        // q returns the rows for one page; c returns a single aggregate value and is never paged.
        Query q = em.createNativeQuery(sqlQuery);
        Query c = em.createNativeQuery(sqlCount);

        // Parameters are bound under exactly the conditions that appended their clauses. Binding a
        // name that does not appear in the SQL makes JPA throw, and leaving an appended name
        // unbound fails at execution, so these if-blocks must mirror the ones above. keyword is
        // bound once per query even though it appears six times, because all six occurrences share
        // one name.
        if (operateAccount != null) {
            q.setParameter("operateAccount",operateAccount);
            c.setParameter("operateAccount",operateAccount);
        }

        if (operateType != null) {
            q.setParameter("operateType",operateType);
            c.setParameter("operateType",operateType);
        }

        if (grantType != null) {
            q.setParameter("grantType",grantType);
            c.setParameter("grantType",grantType);
        }

        if (keyword  != null) {
            q.setParameter("keyword",keyword);
            c.setParameter("keyword",keyword);
        }

        if (startTime != null) {
            q.setParameter("startTime",startTime);
            c.setParameter("startTime",startTime);
        }

        if (endTime != null) {
            q.setParameter("endTime",endTime);
            c.setParameter("endTime",endTime);
        }

        if (userType != null) {
            q.setParameter("userType",userType);
            c.setParameter("userType",userType);
        }

        if (userPk != null) {
            q.setParameter("userPk",userPk);
            c.setParameter("userPk",userPk);
        }

        // Paging applies only to the data query, since the count must see every matching row.
        // Example: page 2 with size 20 gives offset 40, so rows 41 to 60 are fetched.
        // setFirstResult takes an int, hence the cast from the long offset.
        q.setFirstResult( (int) pageable.getOffset());
        q.setMaxResults(pageable.getPageSize());

        // The type of the count depends on the driver: an Oracle count typically arrives as
        // BigDecimal, while other setups may return BigInteger. Any other type, or null, leaves
        // the total at 0.
        BigDecimal count = new BigDecimal(0);
        // getSingleResult runs the count immediately; a plain aggregate without GROUP BY always
        // yields one row, so a filter that matches nothing gives 0 rather than an exception.
        Object cResult = c.getSingleResult();
        if (cResult instanceof BigDecimal) {
            count = (BigDecimal) cResult;
        } else if (cResult instanceof BigInteger) {
            count = new BigDecimal((BigInteger) cResult);
        }
        // longValue would drop a fraction, but a count never has one.
        Long total = count.longValue();

        // Each row arrives as an Object[] in SELECT order; the assignment is unchecked and relies
        // on more than one column being selected, which holds for the sixteen selected here.
        List<Object[] > list = q.getResultList();

        // content is filled inside the lambda below; appending to an outer list is fine because
        // list.stream() is sequential.
        List<Map> content = new ArrayList<>();
        // Rows are converted in order, so the page keeps the database's row order; a LinkedHashMap
        // keeps the keys in sqlColumns order for callers that serialize the map.
        list.stream().forEach((o) -> {
            // A new map for each row, so no two rows share state.
            Map<Object, Object> m = new LinkedHashMap<>();

            // Every column except operateTime becomes a String or null, so numeric ids and type
            // codes reach callers as text; for example, an OPERATE_TYPE of 1 arrives as "1".
            m.put(sqlColumns[0], convertString(o[0]));
            m.put(sqlColumns[1], convertString(o[1]));
            m.put(sqlColumns[2], convertString(o[2]));
            m.put(sqlColumns[3], convertString(o[3]));
            m.put(sqlColumns[4], convertString(o[4]));
            m.put(sqlColumns[5], convertString(o[5]));
            m.put(sqlColumns[6], convertString(o[6]));
            m.put(sqlColumns[7], convertString(o[7]));
            m.put(sqlColumns[8], convertString(o[8]));
            // operateTime is already text in YYYY-MM-DD HH24:MI:SS form from to_char, and
            // convertDate parses it back into a Date with the equivalent Java pattern; a value
            // that fails to parse becomes null instead of aborting the page.
            m.put(sqlColumns[9], convertDate(o[9]));
            m.put(sqlColumns[10], convertString(o[10]));
            m.put(sqlColumns[11], convertString(o[11]));
            m.put(sqlColumns[12], convertString(o[12]));
            m.put(sqlColumns[13], convertString(o[13]));
            m.put(sqlColumns[14], convertString(o[14]));
            m.put(sqlColumns[15], convertString(o[15]));

            content.add(m);
        });

        // PageImpl takes this page's content, the request that produced it and the full count,
        // from which callers derive the number of pages.
        return new PageImpl<Map>(content, pageable, total);
    }

    /**
     * For one operator and grant type, lists each account or group that still holds a role or
     * rolegroup that operator granted. Log rows are grouped per target, grant type, role and
     * operator, counting grants (OPERATE_TYPE 1) and revokes (OPERATE_TYPE 2); a combination
     * survives only if grants outnumber revokes, so 3 and 1 keep it, 2 and 2 drop it, and 1 with
     * none keeps it. Names come from live roles when ROLE_TYPE is 'Role' and from live rolegroups
     * otherwise, and LISTAGG joins them per target without a separator. Targets are ordered by
     * newest log entry first; the count query lacks only that ordering.
     */
    @Override
    @org.springframework.data.jpa.repository.Query(value = "SELECT   " +
            "tt1.USER_TYPE AS userType, tt1.USER_PK AS userPk,  " +
            "tt1.GRANT_TYPE as grantType, tt1.OPERATE_ACCOUNT as operateAccount,  " +
            "tt1.GRANT_NAME as grantName,  " +

            "( CASE tt1.USER_TYPE WHEN 'Account' THEN bra.USERNAME ELSE brg.NAME END ) AS accountName,  " +
            "bra.NAME AS userName,  " +
            "bra.IDENTITY_TYPE_NAME AS identityTypeName,  " +
            "bra.ORGANIZATION_NAME AS organizationName  " +
            "FROM (  " +
            "  SELECT    " +
            "    tmp.USER_TYPE,  tmp.USER_PK,    " +
            "    min(tmp.GRANT_TYPE) AS GRANT_TYPE,  min(tmp.OPERATE_ACCOUNT) AS OPERATE_ACCOUNT,    " +
            "    to_char(LISTAGG( tmp.GRANT_NAME ) WITHIN GROUP ( ORDER BY tmp.USER_TYPE,tmp.USER_PK )) AS GRANT_NAME  " +
            "  FROM  (    " +
            "    SELECT      a.USER_TYPE,  a.USER_PK,  a.GRANT_TYPE,  a.OPERATE_ACCOUNT,      " +
            "      ( CASE a.ROLE_TYPE WHEN 'Role' THEN r.NAME ELSE rg.NAME END ) AS GRANT_NAME    " +
            "    FROM    (      " +
            "      SELECT  count(*) AS grant_count,   USER_TYPE,   USER_PK,   GRANT_TYPE,   ROLE_TYPE,   ROLE_PK,   OPERATE_ACCOUNT      " +
            "      FROM  TB_GRANT_OPERATE_LOG       WHERE  OPERATE_TYPE = 1       " +
            "      GROUP BY   USER_TYPE,   USER_PK,   GRANT_TYPE,   ROLE_TYPE,   ROLE_PK,   OPERATE_ACCOUNT       " +
            "    ) a    LEFT JOIN    (      " +
            "      SELECT  count(*) AS cancle_count,   USER_TYPE,   USER_PK,   GRANT_TYPE,   ROLE_TYPE,   ROLE_PK,   OPERATE_ACCOUNT      " +
            "      FROM  TB_GRANT_OPERATE_LOG       WHERE  OPERATE_TYPE = 2       " +
            "      GROUP BY   USER_TYPE,   USER_PK,   GRANT_TYPE,   ROLE_TYPE,   ROLE_PK,   OPERATE_ACCOUNT      " +
            "    ) b ON a.GRANT_TYPE = b.GRANT_TYPE        " +
            "AND a.USER_TYPE = b.USER_TYPE        " +
            "AND a.USER_PK = b.USER_PK        " +
            "AND a.GRANT_TYPE = b.GRANT_TYPE        " +
            "AND a.ROLE_TYPE = b.ROLE_TYPE        " +
            "AND a.ROLE_PK = b.ROLE_PK        " +
            "AND a.OPERATE_ACCOUNT = b.OPERATE_ACCOUNT    " +
            "LEFT JOIN TB_ROLE r ON a.ROLE_PK = r.ID  AND r.DELETED = 0    " +
            "LEFT JOIN TB_ROLEGROUP rg ON a.ROLE_PK = rg.ID  AND rg.DELETED = 0    " +
            "WHERE 1=1      " +
            "AND ( (b.cancle_count is null and a.grant_count > 0) OR (b.cancle_count is not null and a.grant_count > b.cancle_count) )       " +
            "AND a.GRANT_TYPE = :grantType      " +
            "AND a.OPERATE_ACCOUNT = :operateAccount      " +
            "AND ( r.NAME IS NOT NULL OR rg.NAME IS NOT NULL )   " +
            " ) tmp   GROUP BY " +
            "    tmp.USER_TYPE,    tmp.USER_PK " +
            ") tt1 INNER JOIN (  " +
            "  SELECT USER_PK, max( OPERATE_TIME ) latestTime  " +
            "  FROM TB_GRANT_OPERATE_LOG  " +
            "  GROUP BY USER_PK " +
            ") tt2 ON tt1.USER_PK = tt2.USER_PK   " +
            "LEFT JOIN TB_UA_R_ACCOUNT bra ON tt1.USER_PK = bra.ID  " +
            "LEFT JOIN TB_UA_R_GROUP brg ON tt1.USER_PK = brg.ID  WHERE 1=1   " +
            "AND ( bra.USERNAME IS NOT NULL OR brg.NAME IS NOT NULL ) " +
            "ORDER BY tt2.latestTime DESC " ,
            countQuery = "SELECT count(tt1.USER_PK) FROM (  " +
                    "  SELECT    " +
                    "    tmp.USER_TYPE,  tmp.USER_PK,    " +
                    "    min(tmp.GRANT_TYPE) AS GRANT_TYPE,  min(tmp.OPERATE_ACCOUNT) AS OPERATE_ACCOUNT,    " +
                    "    to_char(LISTAGG( tmp.GRANT_NAME ) WITHIN GROUP ( ORDER BY tmp.USER_TYPE,tmp.USER_PK )) AS GRANT_NAME  " +
                    "  FROM  (    " +
                    "    SELECT      a.USER_TYPE,  a.USER_PK,  a.GRANT_TYPE,  a.OPERATE_ACCOUNT,      " +
                    "      ( CASE a.ROLE_TYPE WHEN 'Role' THEN r.NAME ELSE rg.NAME END ) AS GRANT_NAME    " +
                    "    FROM    (      " +
                    "      SELECT  count(*) AS grant_count,   USER_TYPE,   USER_PK,   GRANT_TYPE,   ROLE_TYPE,   ROLE_PK,   OPERATE_ACCOUNT      " +
                    "      FROM  TB_GRANT_OPERATE_LOG       WHERE  OPERATE_TYPE = 1       " +
                    "      GROUP BY   USER_TYPE,   USER_PK,   GRANT_TYPE,   ROLE_TYPE,   ROLE_PK,   OPERATE_ACCOUNT       " +
                    "    ) a    LEFT JOIN    (      " +
                    "      SELECT  count(*) AS cancle_count,   USER_TYPE,   USER_PK,   GRANT_TYPE,   ROLE_TYPE,   ROLE_PK,   OPERATE_ACCOUNT      " +
                    "      FROM  TB_GRANT_OPERATE_LOG       WHERE  OPERATE_TYPE = 2       " +
                    "      GROUP BY   USER_TYPE,   USER_PK,   GRANT_TYPE,   ROLE_TYPE,   ROLE_PK,   OPERATE_ACCOUNT      " +
                    "    ) b ON a.GRANT_TYPE = b.GRANT_TYPE        " +
                    "AND a.USER_TYPE = b.USER_TYPE        " +
                    "AND a.USER_PK = b.USER_PK        " +
                    "AND a.GRANT_TYPE = b.GRANT_TYPE        " +
                    "AND a.ROLE_TYPE = b.ROLE_TYPE        " +
                    "AND a.ROLE_PK = b.ROLE_PK        " +
                    "AND a.OPERATE_ACCOUNT = b.OPERATE_ACCOUNT    " +
                    "LEFT JOIN TB_ROLE r ON a.ROLE_PK = r.ID  AND r.DELETED = 0    " +
                    "LEFT JOIN TB_ROLEGROUP rg ON a.ROLE_PK = rg.ID  AND rg.DELETED = 0    " +
                    "WHERE 1=1      " +
                    "AND ( (b.cancle_count is null and a.grant_count > 0) OR (b.cancle_count is not null and a.grant_count > b.cancle_count) )       " +
                    "AND a.GRANT_TYPE = :grantType      " +
                    "AND a.OPERATE_ACCOUNT = :operateAccount      " +
                    "AND ( r.NAME IS NOT NULL OR rg.NAME IS NOT NULL )   " +
                    " ) tmp   GROUP BY " +
                    "    tmp.USER_TYPE,    tmp.USER_PK " +
                    ") tt1 INNER JOIN (  " +
                    "  SELECT USER_PK, max( OPERATE_TIME ) latestTime  " +
                    "  FROM TB_GRANT_OPERATE_LOG  " +
                    "  GROUP BY USER_PK " +
                    ") tt2 ON tt1.USER_PK = tt2.USER_PK   " +
                    "LEFT JOIN TB_UA_R_ACCOUNT bra ON tt1.USER_PK = bra.ID  " +
                    "LEFT JOIN TB_UA_R_GROUP brg ON tt1.USER_PK = brg.ID  WHERE 1=1   " +
                    "AND ( bra.USERNAME IS NOT NULL OR brg.NAME IS NOT NULL ) " +
                    "",
            nativeQuery = true)
    Page<Map> auditGrantOperateLogConfirms(@Param("operateAccount") String operateAccount,
                                         @Param("grantType") String grantType,
                                         Pageable pageable);
    /**
     * Counts, per calendar day, the non-deleted log entries aimed at accounts that still exist;
     * entries for groups are excluded. startTime and endTime are compared as YYYY-MM-DD strings
     * against the formatted day, so they must use that exact fixed-width form, both ends are
     * inclusive, and string order then equals date order. A day with no entries is absent from the
     * list rather than returned with a count of 0. Each Tuple holds changeCount and operateDate,
     * in ascending date order.
     */
    @Override
    @org.springframework.data.jpa.repository.Query(value = "SELECT  " +
            "COUNT(gol.ID) AS changeCount, " +
            " to_char(gol.OPERATE_TIME, 'YYYY-MM-DD' ) AS operateDate  " +
            "FROM  " +
            "TB_GRANT_OPERATE_LOG gol  " +
            "INNER JOIN TB_UA_R_ACCOUNT ra ON gol.USER_PK = ra.ID " +
            " WHERE  1 = 1  " +
            " AND gol.DELETED = 0  " +
            " AND gol.USER_TYPE = 'Account'  " +
            " AND to_char(gol.OPERATE_TIME, 'YYYY-MM-DD' ) >= :startTime " +
            "AND to_char(gol.OPERATE_TIME, 'YYYY-MM-DD' ) <= :endTime" +
            " GROUP BY to_char(gol.OPERATE_TIME, 'YYYY-MM-DD' )  " +
            "ORDER BY operateDate", nativeQuery = true)
    List<Tuple> monitorStatisticalGrantChange(@Param("startTime") String startTime,
                                                                   @Param("endTime") String endTime);



    /**
     * Paged detail list behind the per-day counts: each entry aimed at an account, with the
     * target's username, the operate type, the time and the operator's name, newest first. Null
     * bounds drop their condition. Being a default method, it binds its own parameters and maps
     * rows by index, just as auditGrantOperateLogs does.
     */
    @Override
    default Page<Map> monitorStatisticalGrantChangeDetails(@Param("startTime")String startTime, @Param("endTime")String endTime,Pageable pageable) {
        // Keys for the four selected columns, in SELECT order.
        String[] sqlColumns = {"changeAccountName","operateType","operateTime","operateUserName"};
        // ra is the target account and ra1 the operator; both joins are INNER, so an entry whose
        // target or operator account is gone is left out. The aliases only document the columns,
        // because the mapping below reads the Object[] by position.
        String sqlQuery = "SELECT   " +
                "ra.USERNAME changeAccountName, " +
                "gol.OPERATE_TYPE operateType, " +
                "to_char(gol.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS' ) AS operateTime,  " +
                "ra1.NAME operateUserName  " +
                "FROM  " +
                "TB_GRANT_OPERATE_LOG gol  " +
                "INNER JOIN TB_UA_R_ACCOUNT ra ON gol.USER_PK = ra.ID  " +
                " INNER JOIN TB_UA_R_ACCOUNT ra1 ON gol.OPERATE_ACCOUNT = ra1.ID " +
                " WHERE  1 = 1  " +
                " AND gol.USER_TYPE = 'Account' ";
        // count(1) counts joined rows, so it must keep the same two INNER JOINs and the same
        // USER_TYPE condition as the data query for the total to match.
        String sqlCount = "SELECT count(1) FROM  " +
                "TB_GRANT_OPERATE_LOG gol  " +
                "INNER JOIN TB_UA_R_ACCOUNT ra ON gol.USER_PK = ra.ID  " +
                " INNER JOIN TB_UA_R_ACCOUNT ra1 ON gol.OPERATE_ACCOUNT = ra1.ID " +
                "" +
                " WHERE  1 = 1  " +
                " AND gol.USER_TYPE = 'Account' ";
        // Each bound is optional; the clause appended here and the parameter bound later share the
        // same null test.
        if (startTime  != null) {
            // Unlike auditGrantOperateLogs, the bounds are converted with to_date, so the strings
            // must follow the YYYY-MM-DD HH24:MI:SS pattern; both ends are inclusive.
            sqlQuery = sqlQuery + "and gol.OPERATE_TIME >= to_date(:startTime,'YYYY-MM-DD HH24:MI:SS') ";
            sqlCount = sqlCount + "and gol.OPERATE_TIME >= to_date(:startTime,'YYYY-MM-DD HH24:MI:SS') ";
        }

        if (endTime  != null) {
            sqlQuery = sqlQuery + "and gol.OPERATE_TIME <= to_date(:endTime,'YYYY-MM-DD HH24:MI:SS') ";
            sqlCount = sqlCount + "and gol.OPERATE_TIME <= to_date(:endTime,'YYYY-MM-DD HH24:MI:SS') ";
        }
        // Ordering is added to the data query only, because the count needs none; appending it
        // after the filters keeps it the last clause.
        sqlQuery = sqlQuery + "ORDER BY gol.OPERATE_TIME desc";
        EntityManager em = getEM();

        Query q = em.createNativeQuery(sqlQuery);
        Query c = em.createNativeQuery(sqlCount);

        // Bindings mirror the appended clauses, since binding an absent name or omitting a present
        // one makes the query fail.
        if (startTime != null) {
            q.setParameter("startTime",startTime);
            c.setParameter("startTime",startTime);
        }

        if (endTime != null) {
            q.setParameter("endTime",endTime);
            c.setParameter("endTime",endTime);
        }

        // Offset and size come from the request and apply only to q, so the count still covers
        // every match.
        q.setFirstResult( (int) pageable.getOffset());
        q.setMaxResults(pageable.getPageSize());

        // BigDecimal or BigInteger becomes the total, as in auditGrantOperateLogs; any other
        // result type leaves it at 0.
        BigDecimal count = new BigDecimal(0);
        Object cResult = c.getSingleResult();
        if (cResult instanceof BigDecimal) {
            count = (BigDecimal) cResult;
        } else if (cResult instanceof BigInteger) {
            count = new BigDecimal((BigInteger) cResult);
        }
        Long total = count.longValue();

        // Four columns per row, read by index in the loop.
        List<Object[] > list = q.getResultList();

        List<Map> content = new ArrayList<>();
        // Rows keep the newest-first order from ORDER BY, because content is appended in stream
        // order.
        list.stream().forEach((o) -> {
            Map<Object, Object> m = new LinkedHashMap<>();
            // changeAccountName and operateUserName come through as text, and operateType as its
            // numeric code in String form.
            m.put(sqlColumns[0], convertString(o[0]));
            m.put(sqlColumns[1], convertString(o[1]));
            // operateTime is the third column here, so the index passed to convertDate differs
            // from the one in auditGrantOperateLogs.
            m.put(sqlColumns[2], convertDate(o[2]));
            m.put(sqlColumns[3], convertString(o[3]));
            content.add(m);
        });

        // The total comes from the count query; the content holds this page only.
        return new PageImpl<Map>(content, pageable, total);
    }

    /**
     * Pages through every log entry whose ROLE_PK is the given role or rolegroup id, newest first,
     * returning the audit columns plus resolved names. The operator must exist (INNER JOIN), and
     * the target must resolve to a named account or group; otherwise the entry is dropped from
     * both rows and count. grantName is the account's or the group's NAME according to USER_TYPE,
     * and any other type yields '', which Oracle treats as NULL. DELETED is returned as a column
     * rather than used as a filter.
     */
    @Override
    @org.springframework.data.jpa.repository.Query(value = "SELECT  " +
            "gol.ID id, " +
            "gol.COMPANY_ID companyId,  " +
            "gol.DELETED deleted,  " +
            "gol.ADD_ACCOUNT addAccount,  " +
            "to_char(gol.ADD_TIME, 'YYYY-MM-DD HH24:MI:SS') addTime, " +
            " gol.EDIT_ACCOUNT editAccount,  " +
            "to_char(gol.EDIT_TIME, 'YYYY-MM-DD HH24:MI:SS') editTime, " +
            " gol.DELETE_ACCOUNT deleteAccount,  " +
            "to_char(gol.DELETE_TIME, 'YYYY-MM-DD HH24:MI:SS') deleteTime, " +
            "gol.OPERATE_TYPE operateType,  " +
            "gol.GRANT_TYPE grantType,  " +
            "gol.USER_TYPE userType,  " +
            "gol.USER_PK userPk,  " +
            "gol.ROLE_TYPE roleType,  " +
            "gol.ROLE_PK rolePk,  " +
            "gol.OPERATE_ACCOUNT operateAccount, " +
            "to_char(gol.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS') operateTime, " +
            "ra.NAME operateUserName, " +
            "ra.USERNAME operateAccountName, " +
            "raa.USERNAME grantAccountName, " +
            " CASE  " +
            " gol.USER_TYPE   " +
            " WHEN 'Account' THEN  " +
            " raa.NAME   " +
            " WHEN 'Group' THEN  " +
            " rg.NAME ELSE ''  " +
            " END grantName " +
            " FROM  " +
            "TB_GRANT_OPERATE_LOG gol  " +
            "INNER JOIN TB_UA_R_ACCOUNT ra ON gol.OPERATE_ACCOUNT = ra.ID  " +
            "LEFT JOIN TB_UA_R_ACCOUNT raa ON gol.USER_PK = raa.ID  " +
            "LEFT JOIN TB_UA_R_GROUP rg ON gol.USER_PK = rg.ID  " +
            " WHERE  1 = 1  " +
            " AND ( raa.NAME IS NOT NULL OR rg.NAME IS NOT NULL ) " +
            " AND gol.ROLE_PK = :rolePk " +
            "ORDER BY  gol.OPERATE_TIME DESC",
            countQuery = "SELECT count(*) FROM  " +
                    "TB_GRANT_OPERATE_LOG gol  " +
                    "INNER JOIN TB_UA_R_ACCOUNT ra ON gol.OPERATE_ACCOUNT = ra.ID  " +
                    "LEFT JOIN TB_UA_R_ACCOUNT raa ON gol.USER_PK = raa.ID  " +
                    "LEFT JOIN TB_UA_R_GROUP rg ON gol.USER_PK = rg.ID  " +
                    " WHERE  1 = 1  " +
                    " AND ( raa.NAME IS NOT NULL OR rg.NAME IS NOT NULL ) " +
                    " AND gol.ROLE_PK = :rolePk " +
                    "" ,nativeQuery = true)
    Page<Map> auditRoleOrRolegroupGrantOperateLogs(@Param("rolePk") String rolePk, Pageable pageable);

    /**
     * Turns a raw column value into text and keeps null as null; for example, a BigDecimal 2
     * becomes "2", and a String passes through unchanged.
     */
    default String convertString(Object o){
        return o == null ? null : String.valueOf(o);
    }
    /**
     * Parses text in yyyy-MM-dd HH:mm:ss form, the shape produced by the queries' to_char calls,
     * into a Date in the JVM's default time zone. A fresh SimpleDateFormat is made on each call
     * because that class keeps mutable parsing state and cannot be shared between threads.
     */
    default Date convertDate(Object o){
        try {
            // String.valueOf first turns a non-String value into text; parsing succeeds when that
            // text starts with the expected pattern, and any trailing characters are ignored.
            return o == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(o));
        } catch (ParseException e) {
            // Text in any other shape lands here: the stack trace is printed and the method falls
            // through to return null, so one bad timestamp blanks that field instead of failing
            // the whole page.
            e.printStackTrace();
        }
        // Reached only after a ParseException, because a null input already returns null inside
        // the try.
        return null;
    }
    /**
     * Boolean.valueOf gives true only for the text true in any letter case; null stays null, and
     * values such as 1 or Y become false.
     */
    default Boolean convertBoolean(Object o){
        return o == null ? null : Boolean.valueOf(String.valueOf(o));
    }

    /**
     * Counts distinct grant changes per day. Four UNION branches cross "role granted directly or
     * through a rolegroup's member roles" with "account targeted directly or through group
     * membership", so one log entry can yield several account-role pairs: a rolegroup of 3 roles
     * granted to a group of 2 accounts gives up to 6. Each pair is keyed by time, role name,
     * username and operate type joined with '_', and DISTINCT plus UNION collapse repeats before
     * counting. Null filters are skipped, and systemIdsLen switches the systemIds IN list on or
     * off.
     */
    @Override
    @org.springframework.data.jpa.repository.Query(value = "SELECT " +
            "to_char( tmp.OPERATE_TIME, 'YYYY-MM-DD' ) AS stat, " +
            "COUNT(tmp.statIdentity) num " +
            "FROM ( " +
            "SELECT DISTINCT " +
            "gop.OPERATE_TIME, " +
            "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
            "FROM  " +
            " TB_GRANT_OPERATE_LOG gop  " +
            " INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'  " +
            " INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'  " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            " LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            " WHERE 1 = 1  " +
            " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            " AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )  " +
            " AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId )  " +
            " AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds ))  " +
            " UNION " +
            " SELECT DISTINCT " +
            "gop.OPERATE_TIME, " +
            "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
            "FROM  " +
            " TB_GRANT_OPERATE_LOG gop  " +
            " INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'  " +
            " INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'  " +
            " INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID  " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID" +
            " WHERE 1 = 1  " +
            " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            " AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )  " +
            " AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId )  " +
            " AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds ))  " +
            " UNION " +
            " SELECT DISTINCT " +
            "gop.OPERATE_TIME, " +
            "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
            "FROM  " +
            " TB_GRANT_OPERATE_LOG gop  " +
            " INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'  " +
            " INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'  " +
            "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID" +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            " LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            " WHERE 1 = 1  " +
            " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            " AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )  " +
            " AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId )  " +
            " AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds ))  " +
            " UNION " +
            " SELECT DISTINCT " +
            "gop.OPERATE_TIME, " +
            "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
            "FROM  " +
            " TB_GRANT_OPERATE_LOG gop  " +
            " INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'  " +
            " INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'  " +
            " INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID " +
            " INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID  " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            " LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            " WHERE 1 = 1  " +
            " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            " AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )  " +
            " AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId )  " +
            " AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) " +
            ") tmp  " +
            "GROUP BY to_char( tmp.OPERATE_TIME, 'YYYY-MM-DD' ) ",
            nativeQuery = true)
    List<GrantStatsStat> statGrantOperateLogByDay(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime, @Param("businessDomainId") String businessDomainId, @Param("systemId") String systemId, @Param("systemIds") List<String> systemIds,@Param("systemIdsLen") Integer systemIdsLen);

    /**
     * Uses the same expansion and change key as statGrantOperateLogByDay, but counts per system
     * name, largest first, with only the time range and business domain as optional filters. The
     * system join is LEFT, so changes for applications without a matching system are grouped under
     * a null name rather than dropped. A system name paired with the same change key is counted
     * once, however many branches produce it.
     */
    @Override
    @org.springframework.data.jpa.repository.Query(value = "SELECT  " +
            "tmp.NAME stat, " +
            "COUNT(statIdentity) num " +
            "FROM ( " +
            "SELECT DISTINCT " +
            " urs.NAME, " +
            "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
            "FROM  " +
            " TB_GRANT_OPERATE_LOG gop  " +
            " INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'  " +
            " INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'  " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            " LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            " WHERE 1 = 1  " +
            " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            " AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )  " +
            " UNION " +
            " SELECT DISTINCT " +
            " urs.NAME, " +
            "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
            "FROM  " +
            " TB_GRANT_OPERATE_LOG gop  " +
            " INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'  " +
            " INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'  " +
            " INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID  " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID" +
            " WHERE 1 = 1  " +
            " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            " AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )  " +
            " UNION " +
            " SELECT DISTINCT " +
            " urs.NAME, " +
            "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
            "FROM  " +
            " TB_GRANT_OPERATE_LOG gop  " +
            " INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'  " +
            " INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'  " +
            " INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            " LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            " WHERE 1 = 1  " +
            " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            " AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )  " +
            " UNION " +
            " SELECT DISTINCT " +
            " urs.NAME, " +
            "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
            "FROM  " +
            " TB_GRANT_OPERATE_LOG gop  " +
            " INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'  " +
            " INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'  " +
            " INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID " +
            " INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID  " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            " LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            " WHERE 1 = 1  " +
            " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            " AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )  " +
            " ) tmp " +
            "GROUP BY tmp.NAME " +
            "ORDER BY num DESC",
            nativeQuery = true)
    List<GrantStatsStat> statGrantOperateLogBySystem(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime, @Param("businessDomainId") String businessDomainId);

    /**
     * Counts the same changes per role name, largest first, filtered only by the optional time
     * range. Because rolegroups are expanded into their roles, a rolegroup change adds to the
     * count of each member role, and the rolegroup's own name never appears.
     */
    @Override
    @org.springframework.data.jpa.repository.Query(value = "SELECT  " +
            "tmp.NAME stat, " +
            "COUNT(statIdentity) num " +
            "FROM ( " +
            "SELECT DISTINCT " +
            " r.NAME, " +
            "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
            "FROM  " +
            " TB_GRANT_OPERATE_LOG gop  " +
            " INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'  " +
            " INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'  " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            " LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            " WHERE 1 = 1  " +
            " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            " AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            " UNION " +
            " SELECT DISTINCT " +
            " r.NAME, " +
            "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
            "FROM  " +
            " TB_GRANT_OPERATE_LOG gop  " +
            " INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'  " +
            " INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'  " +
            " INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID  " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID" +
            " WHERE 1 = 1  " +
            " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            " AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            " UNION " +
            " SELECT DISTINCT " +
            " r.NAME, " +
            "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
            "FROM  " +
            " TB_GRANT_OPERATE_LOG gop  " +
            " INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'  " +
            " INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'  " +
            " INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            " LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            " WHERE 1 = 1  " +
            " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            " AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            " UNION " +
            " SELECT DISTINCT " +
            " r.NAME, " +
            "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
            "FROM  " +
            " TB_GRANT_OPERATE_LOG gop  " +
            " INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'  " +
            " INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'  " +
            " INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID " +
            " INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID  " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            " LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            " WHERE 1 = 1  " +
            " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            " AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            " ) tmp " +
            "GROUP BY tmp.NAME " +
            "ORDER BY num DESC",
            nativeQuery = true)
    List<GrantStatsStat> statGrantOperateLogByRole(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Counts the same changes per account username, largest first, with only the optional time
     * range. A change made to a group counts once for each member account, so one group grant
     * raises the totals of all its members.
     */
    @Override
    @org.springframework.data.jpa.repository.Query(value = "SELECT  " +
            "tmp.USERNAME stat, " +
            "COUNT(statIdentity) num " +
            "FROM ( " +
            "SELECT DISTINCT " +
            " ura.USERNAME, " +
            "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
            "FROM  " +
            " TB_GRANT_OPERATE_LOG gop  " +
            " INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'  " +
            " INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'  " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            " LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            " WHERE 1 = 1  " +
            " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            " AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            " UNION " +
            " SELECT DISTINCT " +
            " ura.USERNAME, " +
            "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
            "FROM  " +
            " TB_GRANT_OPERATE_LOG gop  " +
            " INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'  " +
            " INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'  " +
            " INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID  " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID" +
            " WHERE 1 = 1  " +
            " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            " AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            " UNION " +
            " SELECT DISTINCT " +
            " ura.USERNAME, " +
            "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
            "FROM  " +
            " TB_GRANT_OPERATE_LOG gop  " +
            " INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'  " +
            " INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'  " +
            "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID" +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            " LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            " WHERE 1 = 1  " +
            " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            " AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            " UNION " +
            " SELECT DISTINCT " +
            " ura.USERNAME, " +
            "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
            "FROM  " +
            " TB_GRANT_OPERATE_LOG gop  " +
            " INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'  " +
            " INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'  " +
            "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID" +
            " INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID  " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            " LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            " WHERE 1 = 1  " +
            " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            " AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            " ) tmp " +
            "GROUP BY tmp.USERNAME " +
            "ORDER BY num DESC",
            nativeQuery = true)
    List<GrantStatsStat> statGrantOperateLogByAccount(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Paged detail rows for the same expanded changes, one per account-role pair: the account's
     * username, name and identity type, a label for the operate type, the time, and the operator's
     * username and name. OPERATE_TYPE 1 is labelled 授予权限 (grant permission) and every other value
     * 撤销权限 (revoke permission), while the operateType filter compares the raw code. The keyword
     * matches username, name or identity type as a substring. The outer aliases are double-quoted
     * so Oracle keeps their camelCase as map keys. Rows sort by the formatted time text, which
     * orders chronologically.
     */
    @Override
    @org.springframework.data.jpa.repository.Query(value = "SELECT  " +
            " tmp.accountName \"accountName\", " +
            " tmp.userName \"userName\", " +
            " tmp.identityTypeName \"identityTypeName\", " +
            " tmp.operateType \"operateType\", " +
            " tmp.operateTime \"operateTime\", " +
            " tmp.operateAccountName \"operateAccountName\", " +
            " tmp.operateUserName \"operateUserName\" " +
            "FROM ( " +
            "SELECT DISTINCT " +
            " ura.USERNAME accountName, " +
            " ura.NAME userName, " +
            " ura.IDENTITY_TYPE_NAME identityTypeName, " +
            " (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限' " +
            " ELSE  '撤销权限' " +
            " END ) operateType, " +
            "to_char(gop.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS') operateTime, " +
            " urap.USERNAME operateAccountName, " +
            "urap.NAME operateUserName, " +
            "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
            "FROM  " +
            " TB_GRANT_OPERATE_LOG gop  " +
            " INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'  " +
            " INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'  " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            " LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            " WHERE 1 = 1  " +
            " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            "  AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType )  " +
            "  AND ( :keyword is null or ( ura.USERNAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.NAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.IDENTITY_TYPE_NAME like CONCAT(CONCAT('%',:keyword),'%') ))" +
            " UNION " +
            " SELECT DISTINCT " +
            " ura.USERNAME accountName, " +
            " ura.NAME userName, " +
            " ura.IDENTITY_TYPE_NAME identityTypeName, " +
            " (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限' " +
            " ELSE  '撤销权限' " +
            " END ) operateType, " +
            "to_char(gop.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS') operateTime, " +
            " urap.USERNAME operateAccountName, " +
            "urap.NAME operateUserName, " +
            "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
            "FROM  " +
            " TB_GRANT_OPERATE_LOG gop  " +
            " INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'  " +
            " INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'  " +
            " INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID  " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
            "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID" +
            " WHERE 1 = 1  " +
            " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            "  AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType )  " +
            "  AND ( :keyword is null or ( ura.USERNAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.NAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.IDENTITY_TYPE_NAME like CONCAT(CONCAT('%',:keyword),'%') ))" +
            " UNION " +
            " SELECT DISTINCT " +
            " ura.USERNAME accountName, " +
            " ura.NAME userName, " +
            " ura.IDENTITY_TYPE_NAME identityTypeName, " +
            " (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限' " +
            " ELSE  '撤销权限' " +
            " END ) operateType, " +
            "to_char(gop.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS') operateTime, " +
            " urap.USERNAME operateAccountName, " +
            "urap.NAME operateUserName, " +
            "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
            "FROM  " +
            " TB_GRANT_OPERATE_LOG gop  " +
            " INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'  " +
            " INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'  " +
            "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID" +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            " LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            " WHERE 1 = 1  " +
            " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            "  AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType )  " +
            "  AND ( :keyword is null or ( ura.USERNAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.NAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.IDENTITY_TYPE_NAME like CONCAT(CONCAT('%',:keyword),'%') ))" +
            " UNION " +
            " SELECT DISTINCT " +
            " ura.USERNAME accountName, " +
            " ura.NAME userName, " +
            " ura.IDENTITY_TYPE_NAME identityTypeName, " +
            " (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限' " +
            " ELSE  '撤销权限' " +
            " END ) operateType, " +
            "to_char(gop.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS') operateTime, " +
            " urap.USERNAME operateAccountName, " +
            "urap.NAME operateUserName, " +
            "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
            "FROM  " +
            " TB_GRANT_OPERATE_LOG gop  " +
            " INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'  " +
            " INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'  " +
            "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID" +
            " INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID  " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
            " LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
            " WHERE 1 = 1  " +
            " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
            "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
            "  AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType )  " +
            "  AND ( :keyword is null or ( ura.USERNAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.NAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.IDENTITY_TYPE_NAME like CONCAT(CONCAT('%',:keyword),'%') ))" +
            " ) tmp " +
            "ORDER BY tmp.operateTime DESC",
            countQuery = "SELECT count(1) FROM ( " +
                    "SELECT DISTINCT " +
                    " ura.USERNAME accountName, " +
                    " ura.NAME userName, " +
                    " ura.IDENTITY_TYPE_NAME identityTypeName, " +
                    " (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限' " +
                    " ELSE  '撤销权限' " +
                    " END ) operateType, " +
                    "to_char(gop.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS') operateTime, " +
                    " urap.USERNAME operateAccountName, " +
                    "urap.NAME operateUserName, " +
                    "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
                    "FROM  " +
                    " TB_GRANT_OPERATE_LOG gop  " +
                    " INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'  " +
                    " INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'  " +
                    " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
                    " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
                    " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
                    " LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
                    " WHERE 1 = 1  " +
                    " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
                    "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
                    "  AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType )  " +
                    "  AND ( :keyword is null or ( ura.USERNAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.NAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.IDENTITY_TYPE_NAME like CONCAT(CONCAT('%',:keyword),'%') ))" +
                    " UNION " +
                    " SELECT DISTINCT " +
                    " ura.USERNAME accountName, " +
                    " ura.NAME userName, " +
                    " ura.IDENTITY_TYPE_NAME identityTypeName, " +
                    " (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限' " +
                    " ELSE  '撤销权限' " +
                    " END ) operateType, " +
                    "to_char(gop.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS') operateTime, " +
                    " urap.USERNAME operateAccountName, " +
                    "urap.NAME operateUserName, " +
                    "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
                    "FROM  " +
                    " TB_GRANT_OPERATE_LOG gop  " +
                    " INNER JOIN TB_ROLE r ON gop.ROLE_PK = r.ID AND gop.ROLE_TYPE = 'Role'  " +
                    " INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'  " +
                    " INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID  " +
                    " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
                    " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
                    " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
                    "  LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID" +
                    " WHERE 1 = 1  " +
                    " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
                    "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
                    "  AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType )  " +
                    "  AND ( :keyword is null or ( ura.USERNAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.NAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.IDENTITY_TYPE_NAME like CONCAT(CONCAT('%',:keyword),'%') ))" +
                    " UNION " +
                    " SELECT DISTINCT " +
                    " ura.USERNAME accountName, " +
                    " ura.NAME userName, " +
                    " ura.IDENTITY_TYPE_NAME identityTypeName, " +
                    " (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限' " +
                    " ELSE  '撤销权限' " +
                    " END ) operateType, " +
                    "to_char(gop.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS') operateTime, " +
                    " urap.USERNAME operateAccountName, " +
                    "urap.NAME operateUserName, " +
                    "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
                    "FROM  " +
                    " TB_GRANT_OPERATE_LOG gop  " +
                    " INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'  " +
                    " INNER JOIN TB_UA_R_ACCOUNT ura ON gop.USER_PK = ura.ID AND gop.USER_TYPE = 'Account'  " +
                    "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID" +
                    " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
                    " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
                    " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
                    " LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
                    " WHERE 1 = 1  " +
                    " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
                    "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
                    "  AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType )  " +
                    "  AND ( :keyword is null or ( ura.USERNAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.NAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.IDENTITY_TYPE_NAME like CONCAT(CONCAT('%',:keyword),'%') ))" +
                    " UNION " +
                    " SELECT DISTINCT " +
                    " ura.USERNAME accountName, " +
                    " ura.NAME userName, " +
                    " ura.IDENTITY_TYPE_NAME identityTypeName, " +
                    " (CASE WHEN gop.OPERATE_TYPE = 1 THEN '授予权限' " +
                    " ELSE  '撤销权限' " +
                    " END ) operateType, " +
                    "to_char(gop.OPERATE_TIME, 'YYYY-MM-DD HH24:MI:SS') operateTime, " +
                    " urap.USERNAME operateAccountName, " +
                    "urap.NAME operateUserName, " +
                    "CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(CONCAT(gop.OPERATE_TIME, '_'), r.NAME), '_'), ura.USERNAME), '_'), gop.OPERATE_TYPE) statIdentity  " +
                    "FROM  " +
                    " TB_GRANT_OPERATE_LOG gop  " +
                    " INNER JOIN TB_ROLEGROUP_ROLE rgr ON gop.ROLE_PK = rgr.ROLEGROUP_ID AND gop.ROLE_TYPE = 'Rolegroup'  " +
                    " INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON gop.USER_PK = urag.GROUP_ID AND gop.USER_TYPE = 'Group'  " +
                    "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID" +
                    " INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID  " +
                    " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
                    " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID  " +
                    " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID  " +
                    " LEFT JOIN TB_UA_R_ACCOUNT urap ON gop.OPERATE_ACCOUNT = urap.ID  " +
                    " WHERE 1 = 1  " +
                    " AND ( :beginTime IS NULL OR gop.OPERATE_TIME >= :beginTime )  " +
                    "  AND ( :endTime IS NULL OR gop.OPERATE_TIME <= :endTime )  " +
                    "  AND ( :operateType IS NULL OR gop.OPERATE_TYPE = :operateType )  " +
                    "  AND ( :keyword is null or ( ura.USERNAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.NAME like CONCAT(CONCAT('%',:keyword),'%') OR ura.IDENTITY_TYPE_NAME like CONCAT(CONCAT('%',:keyword),'%') ))" +
                    " ) tmp ",
            nativeQuery = true)
    Page<Map> grantOperateDetails(@Param("operateType") String operateType, @Param("beginTime") Date beginTime, @Param("endTime") Date endTime, @Param("keyword") String keyword, Pageable pageable);
}
