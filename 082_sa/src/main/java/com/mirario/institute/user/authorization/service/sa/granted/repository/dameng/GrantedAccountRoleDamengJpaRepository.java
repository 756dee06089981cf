/*
 * Declares a Spring Data repository of read-only native SQL reports on account-to-role grants, for
 * the methods of GrantedAccountRoleRepository. Fixed queries in @Query annotations summarize or
 * list grants per account or per role. Some are limited to roles the operating account itself
 * manages, while the BySuperOpera variants use every non-deleted role. Default methods build SQL
 * by appending optional filters, get an EntityManager from getEM(), and bind only the parameters
 * whose clauses were added. The two audit methods run a page query and a matching count query,
 * then map each positional row into a named map through the shared convert helpers.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository.dameng;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRoleRepository;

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
 * Spring Data builds the implementation of the annotated queries; the default methods run their
 * own native SQL. Every method only reads, and each filters soft-deleted rows through DELETED
 * columns rather than relying on physical deletes.
 */
@Repository
public interface GrantedAccountRoleDamengJpaRepository extends GrantedAccountRoleRepository {

    /**
     * One row per account in accountIds: number of granted roles, their names joined by commas,
     * latest grant date and smallest adder username. The manrole subquery keeps only roles of type
     * 'Role' that operateAccount holds in TB_MAN_GRANTED_ACCOUNT_ROLE, so grants of other roles
     * are excluded. GRANT_DATE takes DELETE_TIME if set, else EDIT_TIME, else ADD_TIME; a row with
     * only ADD_TIME and EDIT_TIME uses EDIT_TIME. Accounts with DELETED<>0 or no matching grant
     * return no row.
     */
    @Override
    @Query(nativeQuery = true, value = "select " +
            "  gar.ACCOUNT_ID as accountId, count(gar.ROLE_ID) as roleCount,  " +
            "  to_char(LISTAGG( manrole.NAME, ',' )) as roleName, " +
            " max(gar.GRANT_DATE) as grantDate, " +
            "  min(gar.USERNAME) as grantAccount " +
            "from (" +
            "  select " +
            "    granted.ACCOUNT_ID,granted.ROLE_ID,addAccount.USERNAME,   " +
            "    case when granted.DELETE_TIME is not null then granted.DELETE_TIME else " +
            "    case when granted.EDIT_TIME is not null then granted.EDIT_TIME else granted.ADD_TIME end end as GRANT_DATE " +
            "  from TB_GRANTED_ACCOUNT_ROLE granted  " +
            "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = granted.ADD_ACCOUNT  " +
            "  inner join ( " +
            "    select ID,USERNAME from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) " +
            "  ) account on granted.ACCOUNT_ID = account.ID  " +
            "  where granted.DELETED=0 order by granted.ADD_TIME desc) gar " +
            "inner join (  " +
            "  select distinct man.ROLE_TYPE,man.ROLE_PK,r.NAME  " +
            "  from TB_ROLE r  " +
            "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  " +
            "  where r.DELETED = 0 " +
            "    and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount) manrole on manrole.ROLE_PK=gar.ROLE_ID " +
            "group by gar.ACCOUNT_ID"
    )
    List<Tuple> statGrantedAccountRoleCount(@Param(value = "operateAccount") String operateAccount, @Param(value = "accountIds") List<String> accountIds);

    /**
     * Same per-account summary as statGrantedAccountRoleCount, but it joins TB_ROLE directly, so
     * every non-deleted role counts whoever the operator is. Role names come from r.NAME, and
     * roleCount is the number of remaining grant rows per account.
     */
    @Override
    @Query(nativeQuery = true, value = "select" +
            "  gar.ACCOUNT_ID as accountId, count(gar.ROLE_ID) as roleCount," +
            "  to_char(LISTAGG( r.NAME, ',' )) as roleName , " +
            " max(gar.GRANT_DATE) as grantDate, " +
            " min(gar.USERNAME) as grantAccount " +
            "from (" +
            " select granted.ACCOUNT_ID,granted.ROLE_ID,addAccount.USERNAME,    " +
            " case when granted.DELETE_TIME is not null then granted.DELETE_TIME else " +
            " case when granted.EDIT_TIME is not null then granted.EDIT_TIME else granted.ADD_TIME end end as GRANT_DATE " +
            " from TB_GRANTED_ACCOUNT_ROLE granted  " +
            " left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = granted.ADD_ACCOUNT  " +
            " inner join (  " +
            "   select ID,USERNAME from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) " +
            " ) account on granted.ACCOUNT_ID = account.ID  " +
            " where granted.DELETED=0 order by granted.ADD_TIME desc) gar " +
            "inner join  TB_ROLE r on gar.ROLE_ID =r.ID " +
            "where r.DELETED = 0 " +
            "group by gar.ACCOUNT_ID "
    )
    List<Tuple> statGrantedAccountRoleCountBySuperOpera(@Param(value = "accountIds") List<String> accountIds);


    /**
     * One row per account in accountIds, limited to grants of roleIds that operateAccount manages
     * as type 'Role'. Expiry dates, role names, add times and adder names are each joined by
     * commas in per-grant lists. The adder's NAME gets a fixed suffix when that account has
     * DELETED=1. The left join keeps grants whose adding account row is absent. Soft-deleted
     * grants pass the inner subquery and are dropped by the outer gar.DELETED=0 filter.
     */
    @Override
    @Query(nativeQuery = true, value = "select" +
            "  gar.ACCOUNT_ID as accountId,  to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' )) as grantExpiredDate, " +
            " to_char(LISTAGG( manrole.NAME, ',' )) as roleName , " +
            " to_char(LISTAGG( gar.ADD_TIME, ',' )) as grantDate, " +
            " to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' )) as grantAccount " +
            "from (" +
            " select granted.DELETED,granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLE_ID, " +
            " addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted  " +
            " from TB_GRANTED_ACCOUNT_ROLE granted  " +
            " left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID  " +
            " inner join ( " +
            "   select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) " +
            " ) account on granted.ACCOUNT_ID = account.ID  " +
            " where granted.ROLE_ID in (:roleIds)) gar " +
            "inner join (  " +
            " select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  " +
            " from TB_ROLE r  " +
            " inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  " +
            " where r.DELETED = 0 and r.ID in (:roleIds) and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount " +
            ") manrole on manrole.ROLE_PK=gar.ROLE_ID where gar.DELETED=0 group by gar.ACCOUNT_ID"
    )
    List<Tuple> findGrantedAccountDetail(@Param(value = "operateAccount") String operateAccount, @Param(value = "accountIds") List<String> accountIds, @Param(value = "roleIds") List<String> roleIds);

    /**
     * Role-centred version of findGrantedAccountDetail: both subqueries pin ROLE_ID to roleId, so
     * grouping by ROLE_ID yields at most one row. That is why the method returns a single Tuple.
     * Each comma-joined list holds one entry per non-deleted grant of that role to a live account
     * in accountIds, and the role must be managed by operateAccount.
     */
    @Override
    @Query(nativeQuery = true, value = "select" +
            "  gar.ROLE_ID as roleId,  to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' )) as grantExpiredDate, " +
            " to_char(LISTAGG( manrole.NAME, ',' )) as roleName , " +
            " to_char(LISTAGG( gar.ADD_TIME, ',' )) as grantDate, " +
            " to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' )) as grantAccount " +
            "from (" +
            " select granted.DELETED,granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLE_ID,   " +
            "  addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted  " +
            " from TB_GRANTED_ACCOUNT_ROLE granted  " +
            " left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID  " +
            " inner join (select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) ) account on granted.ACCOUNT_ID = account.ID  " +
            " where granted.ROLE_ID = :roleId ) gar " +
            "inner join (  " +
            " select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  " +
            " from TB_ROLE r  " +
            " inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  " +
            " where r.DELETED=0 and r.ID = :roleId and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount) manrole on manrole.ROLE_PK=gar.ROLE_ID " +
            "where gar.DELETED=0 group by gar.ROLE_ID"
    )
    Tuple findGrantedRoleDetail(@Param(value = "operateAccount") String operateAccount, @Param(value = "roleId") String roleId,@Param(value = "accountIds") List<String> accountIds);

    /**
     * Same per-account detail as findGrantedAccountDetail, but the role side is every non-deleted
     * role in roleIds, with no operator check. Deleted grants are filtered inside the subquery, so
     * gar needs no DELETED column.
     */
    @Override
    @Query(nativeQuery = true, value = "select" +
            "  gar.ACCOUNT_ID as accountId,  to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' )) as grantExpiredDate, " +
            " to_char(LISTAGG( r.NAME, ',' )) as roleName , " +
            " to_char(LISTAGG( gar.ADD_TIME, ',' )) as grantDate, " +
            " to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' )) as grantAccount " +
            "from (" +
            " select granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLE_ID,   " +
            "  addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted  " +
            " from TB_GRANTED_ACCOUNT_ROLE granted  " +
            " left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID  " +
            " inner join ( " +
            "   select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) " +
            " ) account on granted.ACCOUNT_ID = account.ID  " +
            " where granted.ROLE_ID in (:roleIds) and granted.DELETED=0) gar " +
            "inner join ( select ID,NAME from TB_ROLE where DELETED=0 and ID in (:roleIds) ) r  on r.ID=gar.ROLE_ID group by gar.ACCOUNT_ID"
    )
    List<Tuple> findGrantedAccountDetailBySuperOpera(@Param(value = "accountIds") List<String> accountIds, @Param(value = "roleIds") List<String> roleIds);

    /**
     * Single-role detail without the operator check. At most one row is returned because role and
     * grants are both limited to roleId.
     */
    @Override
    @Query(nativeQuery = true, value = "select" +
            "  gar.ROLE_ID as roleId,  to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' )) as grantExpiredDate, " +
            " to_char(LISTAGG( r.NAME, ',' )) as roleName , " +
            " to_char(LISTAGG( gar.ADD_TIME, ',' )) as grantDate, " +
            " to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' )) as grantAccount " +
            "from (" +
            " select granted.DELETED,granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLE_ID,    " +
            "  addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted  " +
            " from TB_GRANTED_ACCOUNT_ROLE granted  " +
            " left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID  " +
            " inner join ( select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) ) account on granted.ACCOUNT_ID = account.ID  " +
            " where granted.ROLE_ID = :roleId ) gar " +
            "inner join ( select ID,NAME from TB_ROLE where DELETED = 0 and ID = :roleId ) r  on r.ID=gar.ROLE_ID where gar.DELETED=0 group by gar.ROLE_ID"
    )
    Tuple findGrantedRoleDetailBySuperOpera(@Param(value = "roleId") String roleId,@Param(value = "accountIds") List<String> accountIds);

    /**
     * Pages grants joined to their role, application and business domain, filtered by optional
     * deleted flag, account and role-name keyword. Total comes from a separate count query that
     * has the same joins and filters.
     */
    @Override
    default Page<Map> auditGrantedAccountRoles(@Param(value = "deleted") Boolean deleted, @Param(value = "accountId") String accountId, @Param(value = "keyword") String keyword, Pageable pageable) {
        // Result keys in the same order as the SELECT columns; row values are read by position, so
        // both lists must change together.
        String[] sqlColumns = {
                "id",
                "accountId",
                "roleId",
                "roleName",
                "grantExpiredDate",
                "applicationId",
                "applicationName",
                "businessDomainId",
                "businessDomainName"
        };
        // Left joins keep a grant even when its role, application or domain row is missing; those
        // columns then map to null. grantExpiredDate is rendered as text in the pattern that
        // convertDate parses.
        String sqlQuery = "SELECT " +
                " gar.ID AS id, " +
                " gar.ACCOUNT_ID AS accountId, " +
                " gar.ROLE_ID AS roleId, " +
                " r.NAME AS roleName, " +
                " to_char(gar.GRANT_EXPIRED_DATE, 'YYYY-MM-DD HH24:MI:SS') AS grantExpiredDate, " +
                " r.APPLICATION_ID AS applicationId, " +
                " a.NAME AS applicationName, " +
                " bd.ID AS businessDomainId, " +
                " bd.NAME AS businessDomainName " +
                "FROM " +
                " TB_GRANTED_ACCOUNT_ROLE gar " +
                " LEFT JOIN TB_ROLE r ON gar.ROLE_ID = r.ID " +
                " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID " +
                " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID " +
                "WHERE 1 = 1 ";
        // Must keep the joins and WHERE clauses of sqlQuery so the page total matches the rows
        // that can be paged.
        String sqlCount = "SELECT count(gar.ID) FROM " +
                " TB_GRANTED_ACCOUNT_ROLE gar " +
                " LEFT JOIN TB_ROLE r ON gar.ROLE_ID = r.ID " +
                " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID " +
                " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID " +
                "WHERE 1 = 1 ";
        // Each filter is appended to both statements in step, and a null argument means the filter
        // is skipped rather than matching NULL.
        if (deleted != null) {
            sqlQuery += "and gar.DELETED = :deleted ";
            sqlCount += "and gar.DELETED = :deleted ";
        }
        if (accountId != null) {
            sqlQuery += "and gar.ACCOUNT_ID = :accountId ";
            sqlCount += "and gar.ACCOUNT_ID = :accountId ";
        }
        // Nested CONCAT wraps the keyword in '%' on both sides, so keyword "adm" matches any role
        // name containing "adm".
        if (keyword != null) {
            sqlQuery += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
            sqlCount += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
        }
        // Parameters are bound only under the same conditions that added their placeholders; JPA
        // rejects setting a parameter that the query text does not declare.
        EntityManager em = getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery);
        javax.persistence.Query c = em.createNativeQuery(sqlCount);
        if (deleted != null) {
            q.setParameter("deleted", deleted);
            c.setParameter("deleted", deleted);
        }
        if (accountId != null) {
            q.setParameter("accountId", accountId);
            c.setParameter("accountId", accountId);
        }
        if (keyword != null) {
            q.setParameter("keyword", keyword);
            c.setParameter("keyword", keyword);
        }
        // Spring's zero-based pages give offset = page * size, e.g. page 2 of size 20 starts at
        // row 40 and returns at most 20 rows.
        q.setFirstResult((int) pageable.getOffset());
        q.setMaxResults(pageable.getPageSize());
        // The count query's single value is cast to BigInteger and widened through BigDecimal to a
        // long total for the page.
        BigDecimal count = new BigDecimal((BigInteger) c.getSingleResult());
        Long total = count.longValue();
        List<Object[]> list = q.getResultList();
        List<Map> content = new ArrayList<>();
        // LinkedHashMap keeps keys in sqlColumns order; index 4 is parsed back to a Date and the
        // others become strings or null.
        list.stream().forEach(o -> {
            Map<Object, Object> m = new LinkedHashMap<>();
            m.put(sqlColumns[0], convertString(o[0]));
            m.put(sqlColumns[1], convertString(o[1]));
            m.put(sqlColumns[2], convertString(o[2]));
            m.put(sqlColumns[3], convertString(o[3]));
            m.put(sqlColumns[4], convertDate(o[4]));
            m.put(sqlColumns[5], convertString(o[5]));
            m.put(sqlColumns[6], convertString(o[6]));
            m.put(sqlColumns[7], convertString(o[7]));
            m.put(sqlColumns[8], convertString(o[8]));
            content.add(m);
        });
        return new PageImpl(content, pageable, total);
    }

    /**
     * Counts distinct granted roles per system for grants held through the account, group, label
     * or user-scope tables. An optional business domain or system id narrows the results.
     */
    @Override
    default List<Tuple> monitorStatisticalGrantRoleCount(@Param(value = "businessDomainId") String businessDomainId, @Param(value = "systemId") String systemId) {
        // UNION removes duplicates, so a role granted in both the account and group tables is one
        // row and adds 1 to count(1). The inner joins drop deleted roles and roles without an
        // application.
        String sqlQuery = "SELECT " +
                " app.SYSTEM_ID AS systemId, " +
                " rs.NAME AS systemName , " +
                " count(1) AS roleCount " +
                "FROM " +
                " ( " +
                "  SELECT t.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLE t WHERE t.DELETED = 0  " +
                "  UNION  " +
                "  SELECT t.ROLE_ID FROM TB_GRANTED_GROUP_ROLE t WHERE t.DELETED = 0  " +
                "  UNION  " +
                "  SELECT t.ROLE_ID FROM TB_GRANTED_LABEL_ROLE t WHERE t.DELETED = 0  " +
                "  UNION  " +
                "  SELECT t.ROLE_ID FROM TB_GRANTED_USERSCOPE_ROLE t WHERE t.DELETED = 0  " +
                " ) tmp" +
                " INNER JOIN TB_ROLE r ON tmp.ROLE_ID = r.ID AND r.DELETED = 0" +
                " INNER JOIN TB_UA_APPLICATION app ON r.APPLICATION_ID = app.APPLICATION_ID" +
                " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON app.BUSINESS_DOMAIN_ID = bd.ID" +
                " LEFT JOIN TB_UA_R_SYSTEM rs ON app.SYSTEM_ID = rs.ID" +
                " WHERE 1 = 1 ";
        if (businessDomainId != null) {
            sqlQuery += " AND app.BUSINESS_DOMAIN_ID = :businessDomainId ";
        }
        if (systemId != null) {
            sqlQuery += " AND app.SYSTEM_ID = :systemId ";
        }
        // GROUP BY is added after the optional filters so they sit in the WHERE part.
        sqlQuery += "GROUP BY app.SYSTEM_ID, rs.NAME ";
        EntityManager em = getEM();
        // Tuple.class lets callers read columns by their aliases systemId, systemName and
        // roleCount.
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);
        if (businessDomainId != null) {
            q.setParameter("businessDomainId", businessDomainId);
        }
        if (systemId != null) {
            q.setParameter("systemId", systemId);
        }
        List<Tuple> list = q.getResultList();
        return list;
    }

    /**
     * Counts distinct granted roles per business domain across the four grant tables, optionally
     * limited to grants added within an inclusive time range.
     */
    @Override
    default List<Tuple> monitorStatisticalGrantRoleCountAll(@Param(value = "startTime") String startTime, @Param(value = "endTime") String endTime) {
        // The same fragment goes into all four UNION branches, so :startTime and :endTime appear
        // up to four times. One setParameter call binds every occurrence.
        String whereClause = "";
        if (startTime != null) {
            // Bounds are strings that to_date parses in the form YYYY-MM-DD HH24:MI:SS; text in
            // another form will not match.
            whereClause += "   AND t.ADD_TIME >= to_date(:startTime,'YYYY-MM-DD HH24:MI:SS') ";
        }
        if (endTime != null) {
            whereClause += "   AND t.ADD_TIME <= to_date(:endTime,'YYYY-MM-DD HH24:MI:SS') ";
        }
        // count(DISTINCT r.ID) counts a role once per domain even if several grant tables
        // contribute it.
        String sqlQuery = "SELECT " +
                " app.BUSINESS_DOMAIN_ID AS businessDomainId, " +
                " bd.NAME AS businessDomainName, " +
                " count(DISTINCT r.ID) AS roleCount " +
                "FROM " +
                " ( " +
                "  SELECT t.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLE t WHERE t.DELETED = 0  " + whereClause +
                "  UNION  " +
                "  SELECT t.ROLE_ID FROM TB_GRANTED_GROUP_ROLE t WHERE t.DELETED = 0  " + whereClause +
                "  UNION  " +
                "  SELECT t.ROLE_ID FROM TB_GRANTED_LABEL_ROLE t WHERE t.DELETED = 0  " + whereClause +
                "  UNION  " +
                "  SELECT t.ROLE_ID FROM TB_GRANTED_USERSCOPE_ROLE t WHERE t.DELETED = 0  " + whereClause +
                " ) tmp" +
                " INNER JOIN TB_ROLE r ON tmp.ROLE_ID = r.ID AND r.DELETED = 0" +
                " INNER JOIN TB_UA_APPLICATION app ON r.APPLICATION_ID = app.APPLICATION_ID" +
                " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON app.BUSINESS_DOMAIN_ID = bd.ID" +
                " LEFT JOIN TB_UA_R_SYSTEM rs ON app.SYSTEM_ID = rs.ID" +
                " WHERE 1 = 1 " +
                "GROUP BY app.BUSINESS_DOMAIN_ID, bd.NAME";
        EntityManager em = getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);
        if (startTime != null) {
            q.setParameter("startTime", startTime);
        }
        if (endTime != null) {
            q.setParameter("endTime", endTime);
        }
        List<Tuple> list = q.getResultList();
        return list;
    }

    /**
     * Counts, per business domain, the distinct live accounts holding a non-deleted grant of a
     * non-deleted role, optionally limited by grant add time.
     */
    @Override
    default List<Tuple> monitorStatisticalGrantAccountRoleCountPartBusinessDomain(@Param(value = "startTime") String startTime, @Param(value = "endTime") String endTime) {
        String whereClause = "";
        if (startTime != null) {
            whereClause += "   AND gar.ADD_TIME >= to_date(:startTime,'YYYY-MM-DD HH24:MI:SS') ";
        }
        if (endTime != null) {
            whereClause += "   AND gar.ADD_TIME <= to_date(:endTime,'YYYY-MM-DD HH24:MI:SS') ";
        }
        // The inner query aggregates first; the outer left join only attaches the domain name, so
        // a domain id without a domain row still appears with a null name. An account with two
        // roles in one domain counts once there; with roles in two domains it counts once in each.
        String sqlQuery = "select " +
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
                "       GROUP BY app.BUSINESS_DOMAIN_ID " +
                "    ) gu_account_count LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON gu_account_count.businessDomainId = bd.ID";
        EntityManager em = getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);
        if (startTime != null) {
            q.setParameter("startTime", startTime);
        }
        if (endTime != null) {
            q.setParameter("endTime", endTime);
        }
        List<Tuple> list = q.getResultList();
        return list;
    }

    /**
     * Per-system count of distinct live accounts with live grants, optionally limited to one
     * business domain; system names are attached after aggregation by a left join.
     */
    @Override
    default List<Tuple> monitorStatisticalGrantAccountRoleCountPartSystem(@Param(value = "businessDomainId") String businessDomainId) {
        String whereClause = "";
        if (businessDomainId != null) {
            whereClause += " AND app.BUSINESS_DOMAIN_ID = :businessDomainId ";
        }
        String sqlQuery = "select " +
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
                "            INNER JOIN TB_GRANTED_ACCOUNT_ROLE gar ON r.ID = gar.ROLE_ID AND gar.DELETED = 0 " +
                "            INNER JOIN TB_UA_R_ACCOUNT bra ON gar.ACCOUNT_ID = bra.ID AND bra.DELETED = 0 " +
                "        WHERE 1 = 1  " + whereClause +
                "       GROUP BY app.SYSTEM_ID " +
                "    ) gu_account_count LEFT JOIN TB_UA_R_SYSTEM rs ON gu_account_count.systemId = rs.ID";
        EntityManager em = getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);
        if (businessDomainId != null) {
            q.setParameter("businessDomainId", businessDomainId);
        }
        List<Tuple> list = q.getResultList();
        return list;
    }

    /**
     * Per-role count of distinct live accounts holding a non-deleted grant, optionally limited to
     * one business domain and/or system through the role's application.
     */
    @Override
    default List<Tuple> monitorStatisticalGrantAccountRoleCountPartRole(@Param(value = "businessDomainId") String businessDomainId, @Param(value = "systemId") String systemId) {
        String whereClause = "";
        if (businessDomainId != null) {
            whereClause += " AND app.BUSINESS_DOMAIN_ID = :businessDomainId ";
        }
        if (systemId != null) {
            whereClause += " AND app.SYSTEM_ID = :systemId ";
        }
        // The inner join on application drops roles whose APPLICATION_ID matches no application,
        // even when no filter is given.
        String sqlQuery = "SELECT " +
                " gar.ROLE_ID AS roleId, " +
                " r.NAME AS roleName, " +
                " count( DISTINCT gar.ACCOUNT_ID ) AS accountCount " +
                " FROM " +
                " TB_GRANTED_ACCOUNT_ROLE gar " +
                " INNER JOIN TB_ROLE r ON gar.ROLE_ID = r.ID AND r.DELETED = 0 " +
                " INNER JOIN TB_UA_R_ACCOUNT bra ON gar.ACCOUNT_ID = bra.ID AND bra.DELETED = 0 " +
                " INNER JOIN TB_UA_APPLICATION app ON r.APPLICATION_ID = app.APPLICATION_ID WHERE 1 = 1 " +
                " AND gar.DELETED = 0 " + whereClause +
                "GROUP BY gar.ROLE_ID, r.NAME ";
        EntityManager em = getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);
        if (businessDomainId != null) {
            q.setParameter("businessDomainId", businessDomainId);
        }
        if (systemId != null) {
            q.setParameter("systemId", systemId);
        }
        List<Tuple> list = q.getResultList();
        return list;
    }

    /**
     * Pages full audit records of grants with account, role and system details, filtered by
     * optional deleted flag, role and account. Total comes from a count query with the same joins
     * and filters.
     */
    @Override
    default Page<Map> auditRoleGrantedAccountRoles(@Param(value = "deleted") Boolean deleted, @Param(value = "roleId") String roleId, @Param(value = "accountId") String accountId, Pageable pageable) {
        // Twenty-one keys in SELECT order; the mapping loop reads o[0]..o[20] against these
        // positions.
        String[] sqlColumns = {
                "id",
                "companyId",
                "deleted",
                "addAccount",
                "addTime",
                "editAccount",
                "editTime",
                "deletedAccount",
                "deletedTime",
                "accountId",
                "roleId",
                "grantExpiredDate",
                "roleName",
                "systemName",
                "accountName",
                "userName",
                "genderName",
                "identityTypeId",
                "identityTypeName",
                "organizationId",
                "organizationName"
        };
        // The inner join on TB_UA_R_ACCOUNT drops grants whose account row does not exist. The
        // system join matches both system id and business domain, so a system id under another
        // domain yields a null systemName.
        String sqlQuery = "SELECT " +
                " gar.id AS id," +
                "gar.COMPANY_ID AS companyId," +
                "gar.DELETED AS deleted," +
                " gar.ADD_ACCOUNT AS addAccount," +
                " to_char(gar.ADD_TIME, 'YYYY-MM-DD HH24:MI:SS') AS addTime," +
                " gar.EDIT_ACCOUNT AS editAccount," +
                " to_char(gar.EDIT_TIME, 'YYYY-MM-DD HH24:MI:SS') AS editTime," +
                " gar.DELETE_ACCOUNT AS deletedAccount," +
                " to_char(gar.DELETE_TIME, 'YYYY-MM-DD HH24:MI:SS') AS deletedTime," +
                " gar.ACCOUNT_ID AS accountId," +
                "gar.ROLE_ID AS roleId," +
                " to_char(gar.GRANT_EXPIRED_DATE, 'YYYY-MM-DD HH24:MI:SS') AS grantExpiredDate, " +
                " r.NAME AS roleName," +
                "rs.NAME AS systemName," +
                "ra.NAME AS accountName," +
                "ra.USERNAME AS userName, " +
                " ra.GENDER_NAME AS genderName, " +
                " ra.IDENTITY_TYPE_ID AS identityTypeId," +
                "ra.IDENTITY_TYPE_NAME AS identityTypeName, " +
                " ra.ORGANIZATION_ID AS organizationId," +
                "ra.ORGANIZATION_NAME AS organizationName " +
                "FROM " +
                " TB_GRANTED_ACCOUNT_ROLE gar" +
                " LEFT JOIN TB_ROLE r ON gar.ROLE_ID = r.ID " +
                " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID " +
                " LEFT JOIN TB_UA_R_SYSTEM rs ON a.SYSTEM_ID = rs.ID AND a.BUSINESS_DOMAIN_ID = rs.BUSINESS_DOMAIN_ID " +
                " INNER JOIN TB_UA_R_ACCOUNT ra ON gar.ACCOUNT_ID = ra.ID " +
                " WHERE 1 = 1 ";
        // count(1) over the same joins, including the inner account join, so the total counts only
        // rows the page query can return.
        String sqlCount = "SELECT count(1) FROM " +
                " TB_GRANTED_ACCOUNT_ROLE gar" +
                " LEFT JOIN TB_ROLE r ON gar.ROLE_ID = r.ID " +
                " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID " +
                " LEFT JOIN TB_UA_R_SYSTEM rs ON a.SYSTEM_ID = rs.ID AND a.BUSINESS_DOMAIN_ID = rs.BUSINESS_DOMAIN_ID " +
                " INNER JOIN TB_UA_R_ACCOUNT ra ON gar.ACCOUNT_ID = ra.ID " +
                " WHERE 1 = 1 ";
        if (deleted != null) {
            sqlQuery += "  and gar.DELETED = :deleted ";
            sqlCount += "  and gar.DELETED = :deleted ";
        }
        if (roleId != null) {
            sqlQuery += "  and gar.ROLE_ID = :roleId ";
            sqlCount += "  and gar.ROLE_ID = :roleId ";
        }
        // accountId is a single String bound into IN (...), so it matches exactly one account id.
        if (accountId != null) {
            sqlQuery += "  and gar.ACCOUNT_ID in (:accountId) ";
            sqlCount += "  and gar.ACCOUNT_ID in (:accountId) ";
        }
        EntityManager em = getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery);
        javax.persistence.Query c = em.createNativeQuery(sqlCount);
        if (deleted != null) {
            q.setParameter("deleted", deleted);
            c.setParameter("deleted", deleted);
        }
        if (roleId != null) {
            q.setParameter("roleId", roleId);
            c.setParameter("roleId", roleId);
        }
        if (accountId != null) {
            q.setParameter("accountId", accountId);
            c.setParameter("accountId", accountId);
        }
        // Paging is applied only to the row query; the count query runs unpaged for the total.
        q.setFirstResult((int) pageable.getOffset());
        q.setMaxResults(pageable.getPageSize());
        BigDecimal count = new BigDecimal((BigInteger) c.getSingleResult());
        Long total = count.longValue();
        List<Object[]> list = q.getResultList();
        List<Map> content = new ArrayList<>();
        // Indices 4, 6, 8 and 11 are the to_char-formatted timestamps parsed by convertDate; index
        // 2 goes through convertBoolean; the rest become strings.
        list.stream().forEach(o -> {
            Map<Object, Object> m = new LinkedHashMap<>();
            m.put(sqlColumns[0], convertString(o[0]));
            m.put(sqlColumns[1], convertString(o[1]));
            m.put(sqlColumns[2], convertBoolean(o[2]));
            m.put(sqlColumns[3], convertString(o[3]));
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
        return new PageImpl(content, pageable, total);
    }

    /**
     * Null stays null; any other value becomes its String.valueOf text, so numeric columns turn
     * into decimal text.
     */
    default String convertString(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    /**
     * Parses text in the yyyy-MM-dd HH:mm:ss form that the queries' to_char produces. A new
     * SimpleDateFormat per call means no formatter instance is shared between calls. On a
     * ParseException the stack trace is printed and null is returned, so callers cannot tell a bad
     * value from a NULL column.
     */
    default Date convertDate(Object o) {
        try {
            return o == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(o));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Boolean.valueOf yields true only when the text equals "true" ignoring case; any other
     * non-null text yields false, and null stays null.
     */
    default Boolean convertBoolean(Object o) {
        return o == null ? null : Boolean.valueOf(String.valueOf(o));
    }
}
