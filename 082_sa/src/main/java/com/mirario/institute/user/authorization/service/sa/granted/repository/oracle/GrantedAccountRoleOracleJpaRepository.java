/*
 * Reads account-role grant data from an Oracle schema for reporting: summaries of each account's
 * granted roles, per-account and per-role grant details, paged audit listings, and monitoring
 * counts of granted roles and accounts by business domain, system and role. Fixed reports are
 * native queries declared with @Query. Reports with optional filters are default methods that
 * append a clause to a base SQL string for each non-null argument, take an EntityManager from
 * getEM() and bind the same optional parameters. The two paged audit methods run a count query
 * with the same joins and filters beside the page query, and turn each Object[] row into an
 * ordered map through convertString, convertDate and convertBoolean.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository.oracle;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRoleRepository;
import com.mirario.institute.user.authorization.service.sa.grantstats.model.GrantStatsStat;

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
import javax.persistence.Tuple;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Oracle-specific repository: the native SQL relies on LISTAGG, to_char and to_date, and because
 * Oracle CONCAT takes exactly two arguments, keyword patterns nest two CONCAT calls.
 */
@Repository
public interface GrantedAccountRoleOracleJpaRepository extends GrantedAccountRoleRepository {

    /**
     * Returns one Tuple for each listed, non-deleted account that holds a non-deleted grant of a
     * role the operating account manages, with aliases accountId, roleCount, roleName, grantDate
     * and grantAccount. The manrole subquery keeps only non-deleted roles recorded for
     * :operateAccount with ROLE_TYPE 'Role', and its DISTINCT stops a role listed several times
     * for that operator from multiplying grant rows. GRANT_DATE takes DELETE_TIME if set, else
     * EDIT_TIME, else ADD_TIME; grantDate is the latest of these per account. Example: managed
     * roles R1 and R2 granted to account A give roleCount 2 and both names comma-joined.
     */
    @Query(value = "select " +
            "  gar.ACCOUNT_ID as accountId, count(gar.ROLE_ID) as roleCount, " +
            "  to_char(LISTAGG( manrole.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as roleName, " +
            " max(gar.GRANT_DATE) as grantDate, " +
            " min(gar.USERNAME) as grantAccount" +
            " from ( " +
            " select " +
            "    granted.ACCOUNT_ID,granted.ROLE_ID,addAccount.USERNAME, " +
            "   case when granted.DELETE_TIME is not null then granted.DELETE_TIME else case when granted.EDIT_TIME is not null then granted.EDIT_TIME else granted.ADD_TIME end end as GRANT_DATE " +
            " from TB_GRANTED_ACCOUNT_ROLE granted " +
            "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = granted.ADD_ACCOUNT " +
            "  inner join ( " +
            "   select ID,USERNAME from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) " +
            " ) account on granted.ACCOUNT_ID = account.ID " +
            "  where granted.DELETED=0 order by granted.ADD_TIME desc) gar" +
            " inner join ( " +
            "   select distinct man.ROLE_TYPE,man.ROLE_PK,r.NAME " +
            "   from TB_ROLE r " +
            "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID " +
            "  where r.DELETED = 0 " +
            "    and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount) manrole on manrole.ROLE_PK=gar.ROLE_ID group by gar.ACCOUNT_ID",
            nativeQuery = true)
    List<Tuple> statGrantedAccountRoleCount(@Param("operateAccount") String operateAccount, @Param("accountIds") List<String> accountIds);


    /**
     * Same per-account summary as statGrantedAccountRoleCount but without the operator
     * restriction: every role joined straight from TB_ROLE counts if it is not deleted, so grants
     * of roles deleted in TB_ROLE drop out of roleCount and roleName. Accounts in :accountIds that
     * are deleted or have no matching grant produce no row, so the result can hold fewer tuples
     * than ids.
     */
    @Query(value = "select " +
            "  gar.ACCOUNT_ID as accountId, count(gar.ROLE_ID) as roleCount, " +
            "  to_char(LISTAGG( r.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as roleName ," +
            " max(gar.GRANT_DATE) as grantDate, " +
            " min(gar.USERNAME) as grantAccount" +
            " from ( " +
            " select granted.ACCOUNT_ID,granted.ROLE_ID,addAccount.USERNAME, " +
            "    case when granted.DELETE_TIME is not null then granted.DELETE_TIME else case when granted.EDIT_TIME is not null then granted.EDIT_TIME else granted.ADD_TIME end end as GRANT_DATE " +
            " from TB_GRANTED_ACCOUNT_ROLE granted " +
            "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = granted.ADD_ACCOUNT " +
            "  inner join ( " +
            "   select ID,USERNAME from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) " +
            " ) account on granted.ACCOUNT_ID = account.ID " +
            " where granted.DELETED=0 order by granted.ADD_TIME desc) gar" +
            " inner join  TB_ROLE r on gar.ROLE_ID =r.ID where r.DELETED = 0 group by gar.ACCOUNT_ID ",
            nativeQuery = true)
    List<Tuple> statGrantedAccountRoleCountBySuperOpera(@Param("accountIds") List<String> accountIds);


    /**
     * Per account, lists as comma-separated text the grants of roles in :roleIds that the
     * operating account manages: grantExpiredDate, roleName, grantDate (the grant's ADD_TIME) and
     * grantAccount, the display NAME of the adding account followed by the fixed marker in the
     * CASE when that account is flagged deleted. The grant DELETED filter sits on the outer query,
     * after the manrole join, so the subquery carries granted.DELETED out for it. Dates inside
     * LISTAGG become text in the session's default date format, as no format mask is given.
     */
    @Query(value = "select " +
            "  gar.ACCOUNT_ID as accountId, " +
            "  to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantExpiredDate, " +
            "  to_char(LISTAGG( manrole.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as roleName ," +
            "  to_char(LISTAGG( gar.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantDate, " +
            "  to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantAccount" +
            " from ( " +
            "  select granted.DELETED,granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLE_ID, " +
            "   addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted " +
            "  from TB_GRANTED_ACCOUNT_ROLE granted " +
            "  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID " +
            "  inner join ( select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) ) account on granted.ACCOUNT_ID = account.ID " +
            "  where granted.ROLE_ID in (:roleIds)) gar " +
            " inner join ( " +
            "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME " +
            "   from TB_ROLE r " +
            "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID " +
            "  where r.DELETED = 0 and r.ID in (:roleIds) and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount ) " +
            "  manrole on manrole.ROLE_PK=gar.ROLE_ID where gar.DELETED=0 group by gar.ACCOUNT_ID",
            nativeQuery = true)
    List<Tuple> findGrantedAccountDetail(@Param("operateAccount") String operateAccount, @Param("accountIds") List<String> accountIds,
                                         @Param("roleIds") List<String> roleIds);

    /**
     * Role-centred counterpart of findGrantedAccountDetail: it is limited to :roleId and grouped
     * by ROLE_ID, so there is at most one row, whose lists cover all listed non-deleted accounts
     * holding a live grant of that role. The role must be non-deleted and managed by
     * :operateAccount as type 'Role'; otherwise, or when no listed account holds it, there is no
     * row and Spring Data returns null for this single-value method.
     */
    @Query(value = "select " +
            "  gar.ROLE_ID as roleId, " +
            "  to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY gar.ROLE_ID )) as grantExpiredDate, " +
            "  to_char(LISTAGG( manrole.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ROLE_ID )) as roleName ," +
            "  to_char(LISTAGG( gar.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY gar.ROLE_ID )) as grantDate, " +
            "  to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY gar.ROLE_ID )) as grantAccount" +
            " from ( " +
            "  select granted.DELETED,granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLE_ID, " +
            "    addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted " +
            "  from TB_GRANTED_ACCOUNT_ROLE granted " +
            "  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID " +
            "  inner join (select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) ) account on granted.ACCOUNT_ID = account.ID " +
            "  where granted.ROLE_ID = :roleId ) gar " +
            " inner join ( " +
            "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME " +
            "   from TB_ROLE r " +
            "   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID " +
            "   where r.DELETED=0 and r.ID = :roleId and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount) manrole " +
            "on manrole.ROLE_PK=gar.ROLE_ID where gar.DELETED=0 group by gar.ROLE_ID",
            nativeQuery = true)
    Tuple findGrantedRoleDetail(@Param("operateAccount") String operateAccount, @Param("roleId") String roleId,
                                @Param("accountIds") List<String> accountIds);


    /**
     * Operator-free form of findGrantedAccountDetail: the role side is any non-deleted TB_ROLE row
     * whose ID is in :roleIds, and the grant DELETED filter sits inside the subquery rather than
     * on the outer query, which selects the same grants. The output aliases match
     * findGrantedAccountDetail, so callers read both results the same way.
     */
    @Query(value = "select " +
            "  gar.ACCOUNT_ID as accountId, " +
            "  to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantExpiredDate, " +
            "  to_char(LISTAGG( r.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as roleName ," +
            "  to_char(LISTAGG( gar.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantDate, " +
            "  to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantAccount" +
            " from ( " +
            "  select granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLE_ID, " +
            "   addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted " +
            "  from TB_GRANTED_ACCOUNT_ROLE granted " +
            "  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID " +
            "  inner join ( select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) ) account on granted.ACCOUNT_ID = account.ID " +
            "  where granted.ROLE_ID in (:roleIds) and granted.DELETED=0) gar " +
            " inner join ( select ID,NAME from TB_ROLE where DELETED=0 and ID in (:roleIds) ) r  on r.ID=gar.ROLE_ID group by gar.ACCOUNT_ID",
            nativeQuery = true)
    List<Tuple> findGrantedAccountDetailBySuperOpera(@Param("accountIds") List<String> accountIds,
                                                     @Param("roleIds") List<String> roleIds);

    /**
     * Operator-free form of findGrantedRoleDetail; it returns at most one tuple for :roleId, or
     * null when the role is deleted or no listed account holds a live grant of it.
     */
    @Query(value = "select " +
            "  gar.ROLE_ID as roleId, " +
            "  to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY gar.ROLE_ID )) as grantExpiredDate, " +
            "  to_char(LISTAGG( r.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ROLE_ID )) as roleName ," +
            "  to_char(LISTAGG( gar.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY gar.ROLE_ID )) as grantDate, " +
            "  to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY gar.ROLE_ID )) as grantAccount" +
            " from ( " +
            "  select granted.DELETED,granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLE_ID," +
            "    addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted " +
            "  from TB_GRANTED_ACCOUNT_ROLE granted " +
            "  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID " +
            "  inner join ( select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) ) account on granted.ACCOUNT_ID = account.ID " +
            "  where granted.ROLE_ID = :roleId ) gar " +
            " inner join ( select ID,NAME from TB_ROLE where DELETED = 0 and ID = :roleId ) r  on r.ID=gar.ROLE_ID where gar.DELETED=0 group by gar.ROLE_ID",
            nativeQuery = true)
    Tuple findGrantedRoleDetailBySuperOpera(@Param("roleId") String roleId, @Param("accountIds") List<String> accountIds);

    /**
     * Returns one page of grant rows with their role, application and business domain, filtered by
     * each non-null argument: deleted on the grant flag, accountId on the grantee and keyword as a
     * substring of the role name. Each filter appends the same clause to the page SQL and the
     * count SQL, then binds the same named parameter on both queries, so these steps must stay in
     * step; setting a parameter that the SQL lacks makes JPA throw. All joins are LEFT, so a grant
     * whose role, application or domain is missing still appears, with null columns.
     */
    default Page<Map> auditGrantedAccountRoles(@Param("deleted") Boolean deleted, @Param("accountId") String accountId, @Param("keyword") String keyword, Pageable pageable) {
        // Map keys in SELECT order; the key at index i names column i of each Object[] row read
        // below.
        String[] sqlColumns = {"id", "accountId", "roleId", "roleName", "grantExpiredDate", "applicationId", "applicationName", "businessDomainId", "businessDomainName"};
        // WHERE 1 = 1 lets every optional filter be appended with a leading 'and', whatever
        // combination of filters is present.
        String sqlQuery =
                "SELECT " +
                        " gar.ID AS id," +
                        " gar.ACCOUNT_ID AS accountId," +
                        " gar.ROLE_ID AS roleId," +
                        " r.NAME AS roleName," +
                        " to_char(gar.GRANT_EXPIRED_DATE, 'YYYY-MM-DD HH24:MI:SS') AS grantExpiredDate," +
                        " r.APPLICATION_ID AS applicationId," +
                        " a.NAME AS applicationName," +
                        " bd.ID AS businessDomainId," +
                        " bd.NAME AS businessDomainName" +
                        " FROM " +
                        " TB_GRANTED_ACCOUNT_ROLE gar" +
                        " LEFT JOIN TB_ROLE r ON gar.ROLE_ID = r.ID" +
                        " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID" +
                        " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID" +
                        " WHERE 1 = 1 ";
        // Uses the same FROM, joins and filters as sqlQuery, so the page total agrees with the
        // rows the page query can return.
        String sqlCount =
                "SELECT count(gar.ID) FROM " +
                        " TB_GRANTED_ACCOUNT_ROLE gar" +
                        " LEFT JOIN TB_ROLE r ON gar.ROLE_ID = r.ID" +
                        " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID" +
                        " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID" +
                        " WHERE 1 = 1 ";
        // A null deleted leaves the flag unfiltered, so live and deleted grants are both listed.
        if(deleted != null) {
            sqlQuery += "and gar.DELETED = :deleted ";
            sqlCount += "and gar.DELETED = :deleted ";
        }
        if(accountId != null) {
            sqlQuery += "and gar.ACCOUNT_ID = :accountId ";
            sqlCount += "and gar.ACCOUNT_ID = :accountId ";
        }
        if(keyword != null) {
            // The keyword is bound, not spliced into the text; the nested CONCAT calls wrap it in
            // % on both sides for a contains match. Example: keyword 'adm' becomes the pattern
            // '%adm%'. A % or _ inside the keyword still acts as a LIKE wildcard.
            sqlQuery += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
            sqlCount += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
        }
        EntityManager em = getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery);
        javax.persistence.Query c = em.createNativeQuery(sqlCount);
        if(deleted != null) {
            q.setParameter("deleted", deleted);
            c.setParameter("deleted", deleted);
        }
        if(accountId != null) {
            q.setParameter("accountId", accountId);
            c.setParameter("accountId", accountId);
        }
        if(keyword != null) {
            q.setParameter("keyword", keyword);
            c.setParameter("keyword", keyword);
        }
        // Paging applies only to the page query; getOffset returns a long, which is narrowed to
        // int for setFirstResult. Example: page index 2 of size 20 starts at offset 40 and reads
        // at most 20 rows.
        q.setFirstResult((int)pageable.getOffset());
        q.setMaxResults(pageable.getPageSize());
        // The count's Java type depends on the driver: an Oracle NUMBER arrives as BigDecimal, a
        // BigInteger is widened to BigDecimal, and any other type leaves the total at 0.
        BigDecimal count = new BigDecimal(0);
        // getSingleResult expects exactly one row, which an aggregate count without GROUP BY
        // always returns, even when nothing matches.
        Object cResult = c.getSingleResult();
        if(cResult instanceof  BigDecimal){
            count = (BigDecimal)cResult;
        }
        else if(cResult instanceof  BigInteger){
            count = new BigDecimal((BigInteger)cResult);
        }
        Long total = count.longValue();
        // With no result class given, a native query with several columns returns each row as an
        // Object[] in SELECT order.
        List<Object[]> list = q.getResultList();
        List<Map> content = new ArrayList<>();
        list.stream().forEach(o -> {
            // LinkedHashMap keeps the keys in sqlColumns order, so each serialized row lists its
            // fields in SELECT order.
            Map<Object, Object> m = new LinkedHashMap<>();
            m.put(sqlColumns[0], convertString(o[0]));
            m.put(sqlColumns[1], convertString(o[1]));
            m.put(sqlColumns[2], convertString(o[2]));
            m.put(sqlColumns[3], convertString(o[3]));
            // grantExpiredDate was formatted to text in SQL with 'YYYY-MM-DD HH24:MI:SS', the form
            // convertDate parses, so it comes back as a Date; a null expiry stays null.
            m.put(sqlColumns[4], convertDate(o[4]));
            m.put(sqlColumns[5], convertString(o[5]));
            m.put(sqlColumns[6], convertString(o[6]));
            m.put(sqlColumns[7], convertString(o[7]));
            m.put(sqlColumns[8], convertString(o[8]));
            content.add(m);
        });
        // The total comes from the count query, not from the row list, so PageImpl reports the
        // full number of matching grants.
        return new PageImpl(content, pageable, total);
    }

    /**
     * Counts, per system, the distinct non-deleted roles with a live grant in any of the four
     * grant tables, optionally limited to one business domain, one system, or both. UNION removes
     * duplicate ROLE_IDs, so a role granted both to an account and to a group is one tmp row and
     * counts once in count(1). Example: R1 granted to two accounts and one label, and R2 to one
     * group, both in system S, give S a roleCount of 2. Roles without an application row drop out
     * through the inner join; a system without a TB_UA_R_SYSTEM row keeps a null systemName.
     */
    default List<Tuple> monitorStatisticalGrantRoleCount(@Param("businessDomainId") String businessDomainId, @Param("systemId") String systemId) {
        String sqlQuery =
                "SELECT " +
                    " app.SYSTEM_ID AS systemId, " +
                    " rs.NAME AS systemName, " +
                    " count(1) AS roleCount " +
                " FROM " +
                " (" +
                    " SELECT t.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLE t WHERE t.DELETED = 0 " +
                " UNION" + 
                    " SELECT t.ROLE_ID FROM TB_GRANTED_GROUP_ROLE t WHERE t.DELETED = 0 " +
                " UNION" + 
                    " SELECT t.ROLE_ID FROM TB_GRANTED_LABEL_ROLE t WHERE t.DELETED = 0 " +
                " UNION" + 
                    " SELECT t.ROLE_ID FROM TB_GRANTED_USERSCOPE_ROLE t WHERE t.DELETED = 0 " +
                " ) tmp" +
                " INNER JOIN TB_ROLE r ON tmp.ROLE_ID = r.ID AND r.DELETED = 0" +
                " INNER JOIN TB_UA_APPLICATION app ON r.APPLICATION_ID = app.APPLICATION_ID" +
                " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON app.BUSINESS_DOMAIN_ID = bd.ID" +
                " LEFT JOIN TB_UA_R_SYSTEM rs ON app.SYSTEM_ID = rs.ID" +
                " WHERE 1 = 1 ";
        // Filters test the application row after the joins; each named parameter is bound below
        // only when its clause has been added.
        if(businessDomainId != null) {
            sqlQuery += " AND app.BUSINESS_DOMAIN_ID = :businessDomainId ";
        }
        if(systemId != null) {
            sqlQuery += " AND app.SYSTEM_ID = :systemId ";            
        }
        // GROUP BY has to follow every appended filter, so it is added last; grouping by rs.NAME
        // as well as SYSTEM_ID lets the name be selected.
        sqlQuery += "GROUP BY app.SYSTEM_ID, rs.NAME ";            
            
        EntityManager em = getEM();
        // Tuple.class makes each row readable by its alias, such as systemId and roleCount.
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);
        if(businessDomainId != null) {
            q.setParameter("businessDomainId", businessDomainId);
        }
        if(systemId != null) {
            q.setParameter("systemId", systemId);
        }
        List<Tuple> list = q.getResultList();
        return list;
    }

    /**
     * Counts, per business domain, the distinct non-deleted roles with a live grant in any of the
     * four grant tables, optionally only for grants added within a time window. whereClause uses
     * alias t, which every union branch gives its grant table, so the same text fits all four
     * branches. Each named parameter then occurs four times but is bound once, because JPA binds
     * every occurrence of a name.
     */
    default List<Tuple> monitorStatisticalGrantRoleCountAll(@Param("startTime") String startTime, @Param("endTime") String endTime) {
        String whereClause = "";
        if(startTime != null) {
            // Both bounds are inclusive and go through to_date with the mask 'YYYY-MM-DD
            // HH24:MI:SS', so callers must pass text in that shape; Oracle raises an error for
            // text it cannot parse.
            whereClause += "   AND t.ADD_TIME >= to_date(:startTime,'YYYY-MM-DD HH24:MI:SS') ";
        }
        if(endTime != null) {
            whereClause += "   AND t.ADD_TIME <= to_date(:endTime,'YYYY-MM-DD HH24:MI:SS') ";
        }
        String sqlQuery =
           "SELECT " +
                " app.BUSINESS_DOMAIN_ID AS businessDomainId," +
                " bd.NAME AS businessDomainName," +
                " count(DISTINCT r.ID) AS roleCount " +
            " FROM " +
                " (" +
                    " SELECT t.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLE t WHERE t.DELETED = 0 " + whereClause +
                " UNION " +
                    " SELECT t.ROLE_ID FROM TB_GRANTED_GROUP_ROLE t WHERE t.DELETED = 0 " + whereClause +
                " UNION " +
                    " SELECT t.ROLE_ID FROM TB_GRANTED_LABEL_ROLE t WHERE t.DELETED = 0 " + whereClause +
                " UNION " +
                    " SELECT t.ROLE_ID FROM TB_GRANTED_USERSCOPE_ROLE t WHERE t.DELETED = 0 " + whereClause +
                " ) tmp " +
            " INNER JOIN TB_ROLE r ON tmp.ROLE_ID = r.ID AND r.DELETED = 0 " +
            " INNER JOIN TB_UA_APPLICATION app ON r.APPLICATION_ID = app.APPLICATION_ID " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON app.BUSINESS_DOMAIN_ID = bd.ID " +
            " LEFT JOIN TB_UA_R_SYSTEM rs ON app.SYSTEM_ID = rs.ID " +
            " WHERE 1 = 1 " +
            "GROUP BY app.BUSINESS_DOMAIN_ID, bd.NAME";

        EntityManager em = getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);
        if(startTime != null) {
            q.setParameter("startTime", startTime);
        }
        if(endTime != null) {
            q.setParameter("endTime", endTime);
        }
        List<Tuple> list = q.getResultList();
        return list;
    }

    /**
     * Counts, per business domain, the distinct non-deleted accounts holding a live direct
     * account-role grant of a non-deleted role, optionally only for grants added between startTime
     * and endTime, inclusive and in the same text format as monitorStatisticalGrantRoleCountAll.
     * Grants through groups, labels or role groups are not counted. The inner subquery counts per
     * domain id and the domain name is LEFT JOINed afterwards, so the name join cannot change
     * counts and an id without a domain row keeps a null name. Example: account A with two roles
     * in domain D and account B with one give D an accountCount of 2.
     */
    default List<Tuple> monitorStatisticalGrantAccountRoleCountPartBusinessDomain(@Param("startTime") String startTime, @Param("endTime") String endTime) {
        String whereClause = "";
        if(startTime != null) {
            whereClause += "   AND gar.ADD_TIME >= to_date(:startTime,'YYYY-MM-DD HH24:MI:SS') ";
        }
        if(endTime != null) {
            whereClause += "   AND gar.ADD_TIME <= to_date(:endTime,'YYYY-MM-DD HH24:MI:SS') ";
        }
        String sqlQuery =
           "select " +  
            "    gu_account_count.businessDomainId, " +
            "    gu_account_count.accountCount, " +
            "    bd.NAME AS businessDomainName " +  
            "from " +  
            "    ( " + 
            "        SELECT " +   
            "            app.BUSINESS_DOMAIN_ID AS businessDomainId, " + 
            "            count(DISTINCT gar.ACCOUNT_ID) AS accountCount " +  
            "        FROM " +  
            "            TB_UA_APPLICATION app " +
            "            INNER JOIN TB_ROLE r ON r.APPLICATION_ID = app.APPLICATION_ID AND r.DELETED = 0 " +
            "            INNER JOIN TB_GRANTED_ACCOUNT_ROLE gar ON r.ID = gar.ROLE_ID AND gar.DELETED = 0 " +
            "            INNER JOIN TB_UA_R_ACCOUNT bra ON gar.ACCOUNT_ID = bra.ID AND bra.DELETED = 0 " +  
            "        WHERE 1 = 1  " + whereClause + 
            "        GROUP BY app.BUSINESS_DOMAIN_ID " + 
            "    ) gu_account_count " + 
            "LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON gu_account_count.businessDomainId = bd.ID";
        EntityManager em = getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);
        if(startTime != null) {
            q.setParameter("startTime", startTime);
        }
        if(endTime != null) {
            q.setParameter("endTime", endTime);
        }
        List<Tuple> list = q.getResultList();
        return list;
    }

    /**
     * Per-system form of monitorStatisticalGrantAccountRoleCountPartBusinessDomain without a time
     * window: counts the distinct non-deleted accounts with a live direct grant of a non-deleted
     * role in each system, optionally only for applications of one business domain, and joins the
     * system name after counting.
     */
    default List<Tuple> monitorStatisticalGrantAccountRoleCountPartSystem(@Param("businessDomainId") String businessDomainId) {
        String whereClause = "";
        if(businessDomainId != null) {
            whereClause += " AND app.BUSINESS_DOMAIN_ID = :businessDomainId ";
        }
        String sqlQuery =
           "select " + 
            "    gu_account_count.systemId, " + 
            "    gu_account_count.accountCount, " + 
            "    rs.NAME AS systemName " + 
            "from " + 
            "    ( " + 
            "        SELECT " +  
            "            app.SYSTEM_ID AS systemId, " +
            "            count(DISTINCT gar.ACCOUNT_ID) AS accountCount " + 
            "        FROM " +
            "            TB_UA_APPLICATION app " + 
            "            INNER JOIN TB_ROLE r ON r.APPLICATION_ID = app.APPLICATION_ID AND r.DELETED = 0 " + 
            "            INNER JOIN TB_GRANTED_ACCOUNT_ROLE gar ON r.ID = gar.ROLE_ID AND gar.DELETED = 0"+
            "        INNER JOIN TB_UA_R_ACCOUNT bra ON gar.ACCOUNT_ID = bra.ID AND bra.DELETED = 0 " + 
            "        WHERE 1 = 1  " + whereClause +
            "        GROUP BY app.SYSTEM_ID " + 
            "    ) gu_account_count " + 
            "LEFT JOIN TB_UA_R_SYSTEM rs ON gu_account_count.systemId = rs.ID";
        EntityManager em = getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);
        if(businessDomainId != null) {
            q.setParameter("businessDomainId", businessDomainId);
        }
        List<Tuple> list = q.getResultList();
        return list;
    }

    /**
     * Counts, per role, the distinct non-deleted accounts with a live direct grant of that
     * non-deleted role, optionally limited through the role's application to one business domain,
     * one system, or both. Grouping on r.NAME as well as ROLE_ID only makes the name selectable.
     * Example: two live grant rows of role R for the same account count as 1.
     */
    default List<Tuple> monitorStatisticalGrantAccountRoleCountPartRole(@Param("businessDomainId") String businessDomainId, @Param("systemId") String systemId) {
        String whereClause = "";
        if(businessDomainId != null) {
            whereClause += " AND app.BUSINESS_DOMAIN_ID = :businessDomainId ";
        }
        if(systemId != null) {
            whereClause += " AND app.SYSTEM_ID = :systemId ";            
        }
        String sqlQuery =
           "SELECT " +
            "    gar.ROLE_ID AS roleId, " +
            "    r.NAME AS roleName, " +
            "    count(DISTINCT gar.ACCOUNT_ID) AS accountCount " +
            " FROM " +
            "    TB_GRANTED_ACCOUNT_ROLE gar " +
            "    INNER JOIN TB_ROLE r ON gar.ROLE_ID = r.ID AND r.DELETED = 0 " +
            "    INNER JOIN TB_UA_R_ACCOUNT bra ON gar.ACCOUNT_ID = bra.ID AND bra.DELETED = 0 " +
            "    INNER JOIN TB_UA_APPLICATION app ON r.APPLICATION_ID = app.APPLICATION_ID " +
            "WHERE 1 = 1 " + 
            " AND gar.DELETED = 0" + 
            whereClause + 
            "GROUP BY gar.ROLE_ID, r.NAME ";
        EntityManager em = getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);
        if(businessDomainId != null) {
            q.setParameter("businessDomainId", businessDomainId);
        }
        if(systemId != null) {
            q.setParameter("systemId", systemId);
        }
        List<Tuple> list = q.getResultList();
        return list;
    }

    /**
     * Returns one page of grant rows with their full audit fields, the role, its system and the
     * grantee's account details, filtered by each non-null argument: deleted on the grant flag,
     * roleId on the role and accountId on the grantee. As in auditGrantedAccountRoles, the page
     * SQL, count SQL and parameter binding stay in step for each filter. The INNER JOIN on
     * TB_UA_R_ACCOUNT drops grants whose grantee row is missing from both rows and count. The
     * system join matches on both system id and business domain id, so a system row from another
     * domain leaves systemName null.
     */
    default Page<Map> auditRoleGrantedAccountRoles(@Param("deleted") Boolean deleted, @Param("roleId") String roleId, @Param("accountId") String accountId,Pageable pageable) {
        // Twenty-one keys in SELECT order; index i is read from column i of each row, so a new
        // column means changing the SELECT, this array and the mapping below together.
        String[] sqlColumns = {"id", "companyId", "deleted", "addAccount", "addTime", "editAccount", "editTime",
                "deletedAccount", "deletedTime", "accountId", "roleId", "grantExpiredDate", "roleName", "systemName",
                "accountName", "userName", "genderName", "identityTypeId", "identityTypeName", "organizationId", "organizationName"};
        String sqlQuery =
                "SELECT " +
                " gar.id AS id," +
                "gar.COMPANY_ID AS companyId," +
                "gar.DELETED AS deleted, " +
                " gar.ADD_ACCOUNT AS addAccount, to_char(gar.ADD_TIME, 'YYYY-MM-DD HH24:MI:SS') AS addTime, " +
                " gar.EDIT_ACCOUNT AS editAccount, to_char(gar.EDIT_TIME, 'YYYY-MM-DD HH24:MI:SS') AS editTime, " +
                " gar.DELETE_ACCOUNT AS deletedAccount, to_char(gar.DELETE_TIME, 'YYYY-MM-DD HH24:MI:SS') AS deletedTime, " +
                " gar.ACCOUNT_ID AS accountId,"+
                "gar.ROLE_ID AS roleId," +
                " to_char(gar.GRANT_EXPIRED_DATE, 'YYYY-MM-DD HH24:MI:SS') AS grantExpiredDate," +
                " r.NAME AS roleName," +
                "rs.NAME AS systemName," +
                " ra.NAME AS accountName," +
                " ra.USERNAME AS userName, " +
                " ra.GENDER_NAME AS genderName, " +
                " ra.IDENTITY_TYPE_ID AS identityTypeId," +
                " ra.IDENTITY_TYPE_NAME AS identityTypeName, " +
                " ra.ORGANIZATION_ID AS organizationId,"+
                " ra.ORGANIZATION_NAME AS organizationName"+
                " FROM" +
                " TB_GRANTED_ACCOUNT_ROLE gar" +
                " LEFT JOIN TB_ROLE r ON gar.ROLE_ID = r.ID" +
                " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID" +
                " LEFT JOIN TB_UA_R_SYSTEM rs ON a.SYSTEM_ID = rs.ID AND a.BUSINESS_DOMAIN_ID=rs.BUSINESS_DOMAIN_ID" +
                " INNER JOIN TB_UA_R_ACCOUNT ra ON gar.ACCOUNT_ID=ra.ID"+
                " WHERE 1 = 1 ";
        String sqlCount =
                "SELECT count(1) FROM" +
                        " TB_GRANTED_ACCOUNT_ROLE gar" +
                        " LEFT JOIN TB_ROLE r ON gar.ROLE_ID = r.ID" +
                        " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID" +
                        " LEFT JOIN TB_UA_R_SYSTEM rs ON a.SYSTEM_ID = rs.ID AND a.BUSINESS_DOMAIN_ID=rs.BUSINESS_DOMAIN_ID" +
                        " INNER JOIN TB_UA_R_ACCOUNT ra ON gar.ACCOUNT_ID=ra.ID"+
                        " WHERE 1 = 1 ";
        if(deleted != null) {
            sqlQuery += " " +
                          " and gar.DELETED = :deleted ";
            sqlCount += " " +
                    " and gar.DELETED = :deleted ";
        }
        if(roleId != null) {
            sqlQuery += " " +
                    " and gar.ROLE_ID = :roleId ";
            sqlCount += " " +
                    " and gar.ROLE_ID = :roleId ";
        }
        if(accountId != null) {
            // accountId is a single String bound into IN (...), so it matches exactly one grantee,
            // as an equality test would.
            sqlQuery += " " +
                    " and gar.ACCOUNT_ID in (:accountId) ";
            sqlCount += " " +
                    " and gar.ACCOUNT_ID in (:accountId) ";
        }
        EntityManager em = getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery);
        javax.persistence.Query c = em.createNativeQuery(sqlCount);
        if(deleted != null) {
            q.setParameter("deleted", deleted);
            c.setParameter("deleted", deleted);
        }
        if(roleId != null) {
            q.setParameter("roleId", roleId);
            c.setParameter("roleId", roleId);
        }
        if(accountId != null) {
            q.setParameter("accountId", accountId);
            c.setParameter("accountId", accountId);
        }
        q.setFirstResult((int)pageable.getOffset());
        q.setMaxResults(pageable.getPageSize());
        // The count is converted as in auditGrantedAccountRoles: a BigDecimal or BigInteger
        // becomes the total, and anything else leaves 0.
        BigDecimal count = new BigDecimal(0);
        Object cResult = c.getSingleResult();
        if(cResult instanceof  BigDecimal){
            count = (BigDecimal)cResult;
        }
        else if(cResult instanceof  BigInteger){
            count = new BigDecimal((BigInteger)cResult);
        }
        Long total = count.longValue();
        List<Object[]> list = q.getResultList();
        List<Map> content = new ArrayList<>();
        list.stream().forEach(o -> {
            Map<Object, Object> m = new LinkedHashMap<>();
            m.put(sqlColumns[0], convertString(o[0]));
            m.put(sqlColumns[1], convertString(o[1]));
            // The DELETED column goes through convertBoolean, which yields true only for the text
            // 'true' in any letter case.
            m.put(sqlColumns[2], convertBoolean(o[2]));
            m.put(sqlColumns[3], convertString(o[3]));
            // addTime, editTime, deletedTime and grantExpiredDate were formatted in SQL with the
            // mask that convertDate parses, so they come back as Dates, and unset times stay null.
            m.put(sqlColumns[4], convertDate(o[4]));
            m.put(sqlColumns[5], convertString(o[5]));
            m.put(sqlColumns[6], convertDate(o[6]));
            m.put(sqlColumns[7], convertString(o[7]));
            m.put(sqlColumns[8], convertDate(o[8]));
            m.put(sqlColumns[9], convertString(o[9]));
            m.put(sqlColumns[10], convertString(o[10]));
            m.put(sqlColumns[11], convertDate(o[11]));
            m.put(sqlColumns[12], convertString(o[12]));
            m.put(sqlColumns[13], convertString(o[13]));
            m.put(sqlColumns[14], convertString(o[14]));
            m.put(sqlColumns[15], convertString(o[15]));
            m.put(sqlColumns[16], convertString(o[16]));
            m.put(sqlColumns[17], convertString(o[17]));
            m.put(sqlColumns[18], convertString(o[18]));
            m.put(sqlColumns[19], convertString(o[19]));
            m.put(sqlColumns[20], convertString(o[20]));

            content.add(m);
        });
        // total is the full match count from the count query; content holds at most one page of
        // rows.
        return new PageImpl(content, pageable, total);
    }

    /**
     * Null stays null rather than becoming the text 'null', which String.valueOf gives for a null
     * Object; any other value becomes its toString text.
     */
    default String convertString(Object o){
        return o==null ? null : String.valueOf(o);
    }

    /**
     * Parses text in the pattern 'yyyy-MM-dd HH:mm:ss', the Java form of the Oracle mask
     * 'YYYY-MM-DD HH24:MI:SS' used in the audit queries; null input gives null.
     */
    default Date convertDate(Object o) {
        try {
            // A new SimpleDateFormat per call means no formatter instance is shared between
            // threads; parse reads from the start of the text and uses the JVM's default time
            // zone.
            return o==null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(o));
        } catch (ParseException e) {
            // Text that does not fit the pattern prints the stack trace and falls through to
            // return null, so a bad value becomes a null field instead of failing the whole page.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Boolean.valueOf returns true only when the text equals 'true' ignoring case; any other text,
     * including a number such as 1, gives false, and null stays null.
     */
    default Boolean convertBoolean (Object o){
        return o==null ? null : Boolean.valueOf(String.valueOf(o));
    }

    /**
     * Counts distinct usernames per business domain name across four grant paths: roles granted
     * directly to an account, roles granted to a group the account belongs to, role groups granted
     * to an account, and role groups granted to one of its groups. Each branch keeps only live
     * grants, non-deleted accounts and non-deleted roles, and yields distinct pairs of domain name
     * and username; UNION merges them, so an account reached by several paths counts once per
     * domain. Domains sharing a name merge, and applications with no domain row form one
     * null-named group; the largest num comes first.
     */
    @Query(value = "SELECT tmp.NAME stat, COUNT(DISTINCT tmp.USERNAME) num FROM ( " + 
                    " SELECT DISTINCT urbd.NAME, ura.USERNAME " + 
                    " FROM  " + 
                    "  TB_GRANTED_ACCOUNT_ROLE gar  " +
                    "  INNER JOIN TB_ROLE r ON gar.ROLE_ID = r.ID  " +
                    "  INNER JOIN TB_UA_R_ACCOUNT ura ON gar.ACCOUNT_ID = ura.ID  " +
                    "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
                    "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
                    "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
                    " WHERE gar.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " + 
                " UNION " + 
                    " SELECT DISTINCT urbd.NAME, ura.USERNAME " + 
                    " FROM  " + 
                    "  TB_GRANTED_GROUP_ROLE ggr  " +
                    "  INNER JOIN TB_ROLE r ON ggr.ROLE_ID = r.ID  " +
                    "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON ggr.GROUP_ID = urag.GROUP_ID " +
                    "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID  " +
                    "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
                    "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
                    "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
                    " WHERE ggr.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " + 
                " UNION " + 
                    " SELECT DISTINCT urbd.NAME, ura.USERNAME " + 
                    " FROM  " + 
                    "  TB_GRANTED_ACCOUNT_ROLEGROUP garg  " +
                    "  INNER JOIN TB_ROLEGROUP_ROLE rgr ON garg.ROLEGROUP_ID = rgr.ROLEGROUP_ID " +
                    "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID " +
                    "  INNER JOIN TB_UA_R_ACCOUNT ura ON garg.ACCOUNT_ID = ura.ID " +
                    "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
                    "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
                    "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
                    " WHERE garg.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " + 
                " UNION " + 
                    " SELECT DISTINCT urbd.NAME, ura.USERNAME " + 
                    " FROM  " + 
                    "  TB_GRANTED_GROUP_ROLEGROUP ggrg  " +
                    "  INNER JOIN TB_ROLEGROUP_ROLE rgr ON ggrg.ROLEGROUP_ID = rgr.ROLEGROUP_ID " +
                    "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID " +
                    "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON ggrg.GROUP_ID = urag.GROUP_ID " +
                    "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID " +
                    "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
                    "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
                    "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
                    " WHERE ggrg.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " + 
                " ) tmp " + 
                " GROUP BY tmp.NAME ORDER BY num DESC" ,
            nativeQuery = true)
    List<GrantStatsStat> statGrantedAccountByBusinessDomain();

    /**
     * Same four-path count grouped by system name instead of domain name, with the optional
     * filters repeated in every branch. A null businessDomainId or systemId turns its filter off
     * through the IS NULL test. The IN list on systemIds is switched by systemIdsLen, which is
     * only tested for null, so any non-null value turns it on. Example: businessDomainId 'D1' with
     * the other three arguments null counts usernames per system among applications of domain D1
     * only.
     */
    @Query(value = "SELECT tmp.NAME stat, COUNT(DISTINCT tmp.USERNAME) num FROM ( " + 
                    " SELECT DISTINCT urs.NAME, ura.USERNAME " + 
                    " FROM  " + 
                    "  TB_GRANTED_ACCOUNT_ROLE gar  " +
                    "  INNER JOIN TB_ROLE r ON gar.ROLE_ID = r.ID  " +
                    "  INNER JOIN TB_UA_R_ACCOUNT ura ON gar.ACCOUNT_ID = ura.ID  " +
                    "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
                    "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
                    "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
                    " WHERE gar.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " + 
                    " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
                    " AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) " + 
                    " AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) "+
                " UNION " + 
                    " SELECT DISTINCT urs.NAME, ura.USERNAME " + 
                    " FROM  " + 
                    "  TB_GRANTED_GROUP_ROLE ggr  " +
                    "  INNER JOIN TB_ROLE r ON ggr.ROLE_ID = r.ID  " +
                    "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON ggr.GROUP_ID = urag.GROUP_ID " +
                    "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID  " +
                    "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
                    "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
                    "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
                    " WHERE ggr.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " + 
                    " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
                    " AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) " + 
                    " AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) " + 
                " UNION " + 
                    " SELECT DISTINCT urs.NAME, ura.USERNAME " + 
                    " FROM  " + 
                    "  TB_GRANTED_ACCOUNT_ROLEGROUP garg  " +
                    "  INNER JOIN TB_ROLEGROUP_ROLE rgr ON garg.ROLEGROUP_ID = rgr.ROLEGROUP_ID " +
                    "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID " +
                    "  INNER JOIN TB_UA_R_ACCOUNT ura ON garg.ACCOUNT_ID = ura.ID " +
                    "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
                    "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
                    "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
                    " WHERE garg.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " + 
                    " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
                    " AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) " + 
                    " AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) " + 
                " UNION " + 
                    " SELECT DISTINCT urs.NAME, ura.USERNAME " + 
                    " FROM  " + 
                    "  TB_GRANTED_GROUP_ROLEGROUP ggrg  " +
                    "  INNER JOIN TB_ROLEGROUP_ROLE rgr ON ggrg.ROLEGROUP_ID = rgr.ROLEGROUP_ID " +
                    "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID " +
                    "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON ggrg.GROUP_ID = urag.GROUP_ID " +
                    "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID " +
                    "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
                    "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
                    "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
                    " WHERE ggrg.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " + 
                    " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
                    " AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) " + 
                    " AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) " + 
                " ) tmp " + 
                " GROUP BY tmp.NAME ORDER BY num DESC" ,
            nativeQuery = true)
    List<GrantStatsStat> statGrantedAccountBySystem(@Param("businessDomainId") String businessDomainId, @Param("systemId") String systemId, @Param("systemIds") List<String> systemIds, @Param("systemIdsLen") Integer systemIdsLen);

    /**
     * Same filtered four-path count as statGrantedAccountBySystem, grouped by role name: each row
     * pairs a role name with how many distinct usernames hold it by any path, and roles sharing a
     * name are counted together.
     */
    @Query(value = "SELECT tmp.NAME stat, COUNT(DISTINCT tmp.USERNAME) num FROM ( " + 
                    " SELECT DISTINCT r.NAME, ura.USERNAME " + 
                    " FROM  " + 
                    "  TB_GRANTED_ACCOUNT_ROLE gar  " +
                    "  INNER JOIN TB_ROLE r ON gar.ROLE_ID = r.ID  " +
                    "  INNER JOIN TB_UA_R_ACCOUNT ura ON gar.ACCOUNT_ID = ura.ID  " +
                    "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
                    "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
                    "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
                    " WHERE gar.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " + 
                    " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
                    " AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) " + 
                    " AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) " + 
                " UNION " + 
                    " SELECT DISTINCT r.NAME, ura.USERNAME " + 
                    " FROM  " + 
                    "  TB_GRANTED_GROUP_ROLE ggr  " +
                    "  INNER JOIN TB_ROLE r ON ggr.ROLE_ID = r.ID  " +
                    "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON ggr.GROUP_ID = urag.GROUP_ID " +
                    "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID  " +
                    "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
                    "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
                    "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
                    " WHERE ggr.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " + 
                    " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
                    " AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) " + 
                    " AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) " + 
                " UNION " + 
                    " SELECT DISTINCT r.NAME, ura.USERNAME " + 
                    " FROM  " + 
                    "  TB_GRANTED_ACCOUNT_ROLEGROUP garg  " +
                    "  INNER JOIN TB_ROLEGROUP_ROLE rgr ON garg.ROLEGROUP_ID = rgr.ROLEGROUP_ID " +
                    "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID " +
                    "  INNER JOIN TB_UA_R_ACCOUNT ura ON garg.ACCOUNT_ID = ura.ID " +
                    "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
                    "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
                    "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
                    " WHERE garg.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " + 
                    " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
                    " AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) " + 
                    " AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) " + 
                " UNION " + 
                    " SELECT DISTINCT r.NAME, ura.USERNAME " + 
                    " FROM  " + 
                    "  TB_GRANTED_GROUP_ROLEGROUP ggrg  " +
                    "  INNER JOIN TB_ROLEGROUP_ROLE rgr ON ggrg.ROLEGROUP_ID = rgr.ROLEGROUP_ID " +
                    "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID " +
                    "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON ggrg.GROUP_ID = urag.GROUP_ID " +
                    "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID " +
                    "  INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID  " +
                    "  LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
                    "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
                    " WHERE ggrg.DELETED = 0 AND ura.DELETED = 0 AND r.DELETED = 0 " + 
                    " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
                    " AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) " + 
                    " AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) " + 
                " ) tmp " + 
                " GROUP BY tmp.NAME ORDER BY num DESC",
            nativeQuery = true)
    List<GrantStatsStat> statGrantedAccountByRole(@Param("businessDomainId") String businessDomainId, @Param("systemId") String systemId, @Param("systemIds") List<String> systemIds, @Param("systemIdsLen") Integer systemIdsLen);
}
