/*
 * Reads account-to-role grants and reports them in three shapes: per-account or per-role
 * summaries, paged audit listings, and monitoring counts grouped by system, business domain or
 * role. The summary methods are native SQL in @Query annotations that Spring Data runs, binding
 * the @Param names and returning Tuple rows. The default methods build their SQL at run time on
 * the EntityManager from getEM(). Each optional argument adds a filter clause and has its
 * parameter bound only when it is non-null. The two paged methods run a matching count query for
 * the page total and turn each raw Object[] row into an ordered map using convertString,
 * convertDate and convertBoolean.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository.kingbase;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRoleRepository;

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

@Repository
public interface GrantedAccountRoleKingbaseJpaRepository extends GrantedAccountRoleRepository {


    /**
     * Returns one row per requested account. Grants are kept only when the grant, the account and
     * the role all have DELETED=0, and only for roles that operateAccount holds a ROLE_TYPE 'Role'
     * entry for. GRANT_DATE takes the first non-null of DELETE_TIME, EDIT_TIME and ADD_TIME. For
     * example, a role that was added and then edited yields EDIT_TIME, and grantDate is the latest
     * such value for the account. The DISTINCT on the management rows stops repeated management
     * entries for one role from multiplying roleCount. Accounts with no matching grant produce no
     * row.
     */
    @Override
    @Query(value = "select " +
            "  gar.ACCOUNT_ID as accountId, count(gar.ROLE_ID) as roleCount, " +
            "  to_char(LISTAGG( manrole.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as roleName,  max(gar.GRANT_DATE) as grantDate, "+
            " min(gar.USERNAME) as grantAccount "+
            "from " +
            "( " +
            "  select " +
            "    granted.ACCOUNT_ID,granted.ROLE_ID,addAccount.USERNAME, "+
            "   case when granted.DELETE_TIME is not null then granted.DELETE_TIME else case when granted.EDIT_TIME is not null then granted.EDIT_TIME else granted.ADD_TIME end end as GRANT_DATE "+
            "  from TB_GRANTED_ACCOUNT_ROLE granted " +
            "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = granted.ADD_ACCOUNT "+
            "  inner join ( " +
            "    select ID,USERNAME from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) " +
            "  ) account on granted.ACCOUNT_ID = account.ID " +
            "  where granted.DELETED=0 order by granted.ADD_TIME desc" +
            ") gar inner join ( " +
            "  select distinct man.ROLE_TYPE,man.ROLE_PK,r.NAME " +
            "  from TB_ROLE r " +
            "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID " +
            "  where r.DELETED = 0 " +
            "    and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount" +
            ") manrole on manrole.ROLE_PK=gar.ROLE_ID group by gar.ACCOUNT_ID", nativeQuery = true)
    List<Tuple> statGrantedAccountRoleCount(@Param("operateAccount") String operateAccount, @Param("accountIds") List<String> accountIds);

    /**
     * Same per-account summary as statGrantedAccountRoleCount, but without the check against the
     * operator's managed roles, so every non-deleted role counts. Example: an account holding two
     * live grants whose roles are not deleted gets roleCount 2. roleName joins both names with
     * commas. grantAccount is the smallest USERNAME among the accounts that added the grants; the
     * left join leaves it null when no adding account row exists.
     */
    @Override
    @Query(value = "select " +
            "  gar.ACCOUNT_ID as accountId, count(gar.ROLE_ID) as roleCount, "+
            "  to_char(LISTAGG( r.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as roleName "+
            ", max(gar.GRANT_DATE) as grantDate, "+
            " min(gar.USERNAME) as grantAccount "+
            "from " +
            "( " +
            "  select granted.ACCOUNT_ID,granted.ROLE_ID,addAccount.USERNAME, "+
            "    case when granted.DELETE_TIME is not null then granted.DELETE_TIME else case when granted.EDIT_TIME is not null then granted.EDIT_TIME else granted.ADD_TIME end end as GRANT_DATE "+
            "  from TB_GRANTED_ACCOUNT_ROLE granted "+
            "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = granted.ADD_ACCOUNT "+
            "  inner join ( " +
            "    select ID,USERNAME from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) " +
            "  ) account on granted.ACCOUNT_ID = account.ID " +
            "  where granted.DELETED=0 order by granted.ADD_TIME desc" +
            ") gar inner join  TB_ROLE r on gar.ROLE_ID =r.ID where r.DELETED = 0 group by gar.ACCOUNT_ID ", nativeQuery = true)
    List<Tuple> statGrantedAccountRoleCountBySuperOpera(@Param("accountIds") List<String> accountIds);

    /**
     * Returns one row per account, limited to grants whose ROLE_ID is in roleIds and whose role
     * the operator manages. Each column is a comma-joined list built from that account's grants:
     * expiry dates, role names, add times, and the adding account's NAME. A fixed suffix is
     * appended to the adding account's name when its DELETED flag is 1. granted.DELETED is
     * selected in the subquery only so the outer WHERE can drop deleted grants after the join.
     */
    @Override
    @Query(value = "select " +
            "  gar.ACCOUNT_ID as accountId,  to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantExpiredDate, " +
            "  to_char(LISTAGG( manrole.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as roleName , " +
            " to_char(LISTAGG( gar.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantDate, " +
            " to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantAccount "+
            "from " +
            "( " +
            "  select granted.DELETED,granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLE_ID, "+
            "  addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted " +
            "  from TB_GRANTED_ACCOUNT_ROLE granted " +
            "  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID "+
            "  inner join ( " +
            "    select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) " +
            "  ) account on granted.ACCOUNT_ID = account.ID" +
            "  where granted.ROLE_ID in (:roleIds)" +
            ") gar inner join ( " +
            "  select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME " +
            "  from TB_ROLE r " +
            "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID " +
            "  where r.DELETED = 0 and r.ID in (:roleIds) and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount" +
            ") manrole on manrole.ROLE_PK=gar.ROLE_ID where gar.DELETED=0 group by gar.ACCOUNT_ID", nativeQuery = true)
    List<Tuple> findGrantedAccountDetail(@Param("operateAccount") String operateAccount, @Param("accountIds") List<String> accountIds, @Param("roleIds") List<String> roleIds);

    /**
     * Role-centred version of findGrantedAccountDetail. It is grouped by the single roleId, so it
     * returns at most one row. The row aggregates that role's non-deleted grants held by the given
     * non-deleted accounts. The operator must manage the role through a 'Role' entry in
     * TB_MAN_GRANTED_ACCOUNT_ROLE, or the inner join leaves nothing.
     */
    @Override
    @Query(value = "select " +
            "  gar.ROLE_ID as roleId,  to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY gar.ROLE_ID )) as grantExpiredDate, " +
            "  to_char(LISTAGG( manrole.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ROLE_ID )) as roleName , " +
            " to_char(LISTAGG( gar.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY gar.ROLE_ID )) as grantDate, " +
            " to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY gar.ROLE_ID )) as grantAccount "+
            "from " +
            "( " +
            "  select granted.DELETED,granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLE_ID, "+
            "    addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted "+
            "  from TB_GRANTED_ACCOUNT_ROLE granted " +
            "  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID "+
            "  inner join ( " +
            "    select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) " +
            "  ) account on granted.ACCOUNT_ID = account.ID" +
            "  where granted.ROLE_ID = :roleId " +
            ") gar inner join ( " +
            "  select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME " +
            "  from TB_ROLE r " +
            "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID " +
            "  where r.DELETED=0 and r.ID = :roleId and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount" +
            ") manrole on manrole.ROLE_PK=gar.ROLE_ID where gar.DELETED=0 group by gar.ROLE_ID", nativeQuery = true)
    Tuple findGrantedRoleDetail(@Param("operateAccount") String operateAccount, @Param("roleId") String roleId, @Param("accountIds") List<String> accountIds);

    /**
     * Per-account detail like findGrantedAccountDetail, with no operator check. Any non-deleted
     * role in roleIds qualifies. Deleted grants are filtered inside the subquery here, so
     * granted.DELETED does not need to be selected.
     */
    @Override
    @Query(value = "select " +
            "  gar.ACCOUNT_ID as accountId,  to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantExpiredDate,  to_char(LISTAGG( r.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as roleName , "+
            " to_char(LISTAGG( gar.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantDate, "+
            " to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantAccount "+
            "from " +
            "( " +
            "  select granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLE_ID, "+
            "    addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted "+
            "  from TB_GRANTED_ACCOUNT_ROLE granted " +
            "  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID "+
            "  inner join ( " +
            "    select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) " +
            "  ) account on granted.ACCOUNT_ID = account.ID" +
            "  where granted.ROLE_ID in (:roleIds) and granted.DELETED=0" +
            ") gar inner join ( " +
            "select ID,NAME from TB_ROLE where DELETED=0 and ID in (:roleIds)" +
            ") r  on r.ID=gar.ROLE_ID group by gar.ACCOUNT_ID", nativeQuery = true)
    List<Tuple> findGrantedAccountDetailBySuperOpera(@Param("accountIds") List<String> accountIds, @Param("roleIds") List<String> roleIds);

    /**
     * Per-role detail with no operator check. It returns at most one row because grouping is on
     * the single roleId. Deleted grants are removed by the outer WHERE, which is why the subquery
     * carries granted.DELETED.
     */
    @Override
    @Query(value = "select " +
            "  gar.ROLE_ID as roleId,  to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY gar.ROLE_ID )) as grantExpiredDate,  to_char(LISTAGG( r.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ROLE_ID )) as roleName , "+
            " to_char(LISTAGG( gar.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY gar.ROLE_ID )) as grantDate, "+
            " to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY gar.ROLE_ID )) as grantAccount "+
            "from " +
            "( " +
            "  select granted.DELETED,granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLE_ID,  "+
            "   addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted "+
            "  from TB_GRANTED_ACCOUNT_ROLE granted " +
            "  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID "+
            "  inner join ( " +
            "    select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) " +
            "  ) account on granted.ACCOUNT_ID = account.ID" +
            "  where granted.ROLE_ID = :roleId " +
            ") gar inner join ( " +
            "select ID,NAME from TB_ROLE where DELETED = 0 and ID = :roleId" +
            ") r  on r.ID=gar.ROLE_ID where gar.DELETED=0 group by gar.ROLE_ID", nativeQuery = true)
    Tuple findGrantedRoleDetailBySuperOpera(@Param("roleId") String roleId, @Param("accountIds") List<String> accountIds);

    /**
     * Builds a filtered, paged audit list of grants with their role, application and business
     * domain. Each non-null argument adds the same clause to both the row query and the count
     * query, so the total matches the rows paged through. Each row becomes a LinkedHashMap whose
     * keys follow the column order.
     */
    @Override
    default Page<Map> auditGrantedAccountRoles(@Param("deleted") Boolean deleted, @Param("accountId") String accountId, @Param("keyword") String keyword,Pageable pageable) {

        // Key names in the exact order of the SELECT list. The mapping loop reads o[0]..o[8] by
        // position, so this array and the SELECT columns must change together.
        String[] sqlColumns = new String[] {"id", "accountId", "roleId", "roleName", "grantExpiredDate", "applicationId", "applicationName", "businessDomainId", "businessDomainName"};

        // The LEFT JOINs keep grants whose role, application or domain row is missing; those names
        // come back null. 'WHERE 1 = 1' lets every optional filter start with 'and'.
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
        // Uses the same FROM and join chain as the row query, so both see the same set of grants
        // before filtering.
        String sqlCount = "SELECT count(gar.ID) FROM " +
                " TB_GRANTED_ACCOUNT_ROLE gar " +
                " LEFT JOIN TB_ROLE r ON gar.ROLE_ID = r.ID " +
                " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID " +
                " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID " +
                "WHERE 1 = 1 ";

        // Filters are appended only for non-null arguments; a null argument leaves that column
        // unrestricted.
        if (deleted != null) {
            sqlQuery += "and gar.DELETED = :deleted ";
            sqlCount += "and gar.DELETED = :deleted ";
        }

        if (accountId != null) {
            sqlQuery += "and gar.ACCOUNT_ID = :accountId ";
            sqlCount += "and gar.ACCOUNT_ID = :accountId ";
        }

        // The keyword is matched as a substring of the role name. Because LIKE on a null name is
        // not true, a keyword excludes grants whose role row is missing.
        if (keyword != null) {
            sqlQuery += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
            sqlCount += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
        }

        // Both queries are created only after the SQL strings are final, since the text cannot
        // change once a Query exists.
        EntityManager em = this.getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery);
        javax.persistence.Query c = em.createNativeQuery(sqlCount);

        // Binding follows the same null checks as the clause building, so each query gets exactly
        // the parameters that appear in its text.
        if (deleted != null) {
            q.setParameter("deleted",deleted);
            c.setParameter("deleted",deleted);
        }

        if (accountId != null) {
            q.setParameter("accountId", accountId);
            c.setParameter("accountId", accountId);
        }

        if (keyword != null) {
            q.setParameter("keyword",keyword);
            c.setParameter("keyword",keyword);
        }
        // Converts the Pageable into row limits on the data query only. For page 2 of size 20,
        // getOffset() is 40 and at most 20 rows are fetched. The offset is narrowed to int because
        // setFirstResult takes an int.
        q.setFirstResult((int)pageable.getOffset());
        q.setMaxResults(pageable.getPageSize());
        // The count query returns a single aggregate value, which is cast to BigInteger and
        // widened to long to give the PageImpl total.
        BigInteger count = (BigInteger)c.getSingleResult();
        Long total = count.longValue();
        List<Object[]> list = q.getResultList();
        List<Map> content = new ArrayList<>();
        // The counter i walks sqlColumns in step with the fixed indexes o[0]..o[8]. The last put
        // uses i without incrementing because no column follows.
        list.stream().forEach(o -> {
            Map<Object, Object> m = new LinkedHashMap<>();
            int i = 0;
            m.put(sqlColumns[i++], convertString(o[0]));
            m.put(sqlColumns[i++], convertString(o[1]));
            m.put(sqlColumns[i++], convertString(o[2]));
            m.put(sqlColumns[i++], convertString(o[3]));
            // grantExpiredDate was formatted by to_char in the SQL, so it arrives as text in the
            // pattern convertDate expects and becomes a Date.
            m.put(sqlColumns[i++], convertDate(o[4]));
            m.put(sqlColumns[i++], convertString(o[5]));
            m.put(sqlColumns[i++], convertString(o[6]));
            m.put(sqlColumns[i++], convertString(o[7]));
            m.put(sqlColumns[i], convertString(o[8]));
            content.add(m);
        });
        // The total comes from the count query, not from the size of the content list, so the page
        // can report more rows than it holds.
        return new PageImpl(content, pageable, total);
    }

    /**
     * Counts, per system, the distinct roles that have at least one live grant in any of the four
     * grant tables. Optional businessDomainId and systemId arguments narrow the applications
     * considered.
     */
    @Override
    default List<Tuple> monitorStatisticalGrantRoleCount(@Param("businessDomainId") String businessDomainId, @Param("systemId") String systemId) {
        // UNION, unlike UNION ALL, removes duplicates. A role granted to both an account and a
        // group therefore appears once in tmp, and count(1) per system counts roles, not grants.
        // The inner joins drop roles that are deleted or have no application.
        String sqlQuery = "SELECT " +
                " app.SYSTEM_ID AS systemId, " +
                " rs.NAME AS systemName, " +
                " count(1) AS roleCount " +
                "FROM " +
                " ( " +
                "  SELECT t.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLE t WHERE t.DELETED = 0 " +
                "  UNION " +
                "  SELECT t.ROLE_ID FROM TB_GRANTED_GROUP_ROLE t WHERE t.DELETED = 0 " +
                "  UNION " +
                "  SELECT t.ROLE_ID FROM TB_GRANTED_LABEL_ROLE t WHERE t.DELETED = 0 " +
                "  UNION " +
                "  SELECT t.ROLE_ID FROM TB_GRANTED_USERSCOPE_ROLE t WHERE t.DELETED = 0 " +
                " ) tmp " +
                " INNER JOIN TB_ROLE r ON tmp.ROLE_ID = r.ID AND r.DELETED = 0 " +
                " INNER JOIN TB_UA_APPLICATION app ON r.APPLICATION_ID = app.APPLICATION_ID " +
                " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON app.BUSINESS_DOMAIN_ID = bd.ID " +
                " LEFT JOIN TB_UA_R_SYSTEM rs ON app.SYSTEM_ID = rs.ID " +
                "WHERE 1 = 1 ";
        // Each filter is appended only when its argument is non-null, and the matching
        // setParameter below uses the same test.
        if (businessDomainId != null) {
            sqlQuery += " AND app.BUSINESS_DOMAIN_ID = :businessDomainId ";
        }
        if (systemId != null) {
            sqlQuery += " AND app.SYSTEM_ID = :systemId ";
        }

        // GROUP BY must come after all WHERE additions, so it is appended last.
        sqlQuery += "GROUP BY app.SYSTEM_ID, rs.NAME ";


        EntityManager em = this.getEM();
        // Passing Tuple.class makes each row readable by the column aliases systemId, systemName
        // and roleCount.
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);

        if (businessDomainId != null) {
            q.setParameter("businessDomainId",businessDomainId);
        }
        if (systemId != null) {
            q.setParameter("systemId",systemId);
        }

        List<Tuple> list = q.getResultList();

        return list;
    }

    /**
     * Counts distinct live roles per business domain across the four grant tables. Optional bounds
     * on each grant's ADD_TIME limit which grants are counted.
     */
    @Override
    default List<Tuple> monitorStatisticalGrantRoleCountAll(@Param("startTime") String startTime, @Param("endTime") String endTime) {

        // The same clause text is inserted into all four UNION branches. Each branch aliases its
        // table as t, so t.ADD_TIME resolves in every branch.
        String whereClause = "";
        if (startTime != null) {
            whereClause += "   AND t.ADD_TIME >= to_date(:startTime,'YYYY-MM-DD HH24:MI:SS') ";
        }
        if (endTime != null) {
            whereClause += "   AND t.ADD_TIME <= to_date(:endTime,'YYYY-MM-DD HH24:MI:SS') ";
        }

        // count(DISTINCT r.ID) counts each role once per domain, even if it is granted through
        // several tables. startTime and endTime must match 'YYYY-MM-DD HH24:MI:SS' for to_date.
        String sqlQuery = "SELECT " +
                " app.BUSINESS_DOMAIN_ID AS businessDomainId, " +
                " bd.NAME AS businessDomainName, " +
                " count(DISTINCT r.ID) AS roleCount " +
                "FROM " +
                " ( " +
                "  SELECT t.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLE t WHERE t.DELETED = 0 " + whereClause +
                "  UNION " +
                "  SELECT t.ROLE_ID FROM TB_GRANTED_GROUP_ROLE t WHERE t.DELETED = 0 " + whereClause +
                "  UNION " +
                "  SELECT t.ROLE_ID FROM TB_GRANTED_LABEL_ROLE t WHERE t.DELETED = 0 " + whereClause +
                "  UNION " +
                "  SELECT t.ROLE_ID FROM TB_GRANTED_USERSCOPE_ROLE t WHERE t.DELETED = 0 " + whereClause +
                " ) tmp " +
                " INNER JOIN TB_ROLE r ON tmp.ROLE_ID = r.ID AND r.DELETED = 0 " +
                " INNER JOIN TB_UA_APPLICATION app ON r.APPLICATION_ID = app.APPLICATION_ID " +
                " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON app.BUSINESS_DOMAIN_ID = bd.ID " +
                " LEFT JOIN TB_UA_R_SYSTEM rs ON app.SYSTEM_ID = rs.ID " +
                "WHERE 1 = 1 " +
                "GROUP BY app.BUSINESS_DOMAIN_ID, bd.NAME";


        EntityManager em = this.getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);

        // A named parameter may appear once in each of the four branches; one setParameter call
        // binds every occurrence.
        if (startTime != null) {
            q.setParameter("startTime",startTime);
        }
        if (endTime != null) {
            q.setParameter("endTime",endTime);
        }

        List<Tuple> list = q.getResultList();

        return list;
    }

    /**
     * Counts, per business domain, the distinct non-deleted accounts holding a live grant on a
     * non-deleted role. The optional time bounds apply to the grant's ADD_TIME.
     */
    @Override
    default List<Tuple> monitorStatisticalGrantAccountRoleCountPartBusinessDomain(@Param("startTime") String startTime, @Param("endTime") String endTime) {

        // These clauses reference gar, the alias of TB_GRANTED_ACCOUNT_ROLE in the inner query,
        // and are appended after 'WHERE 1 = 1'.
        String whereClause = "";
        if (startTime != null) {
            whereClause += "   AND gar.ADD_TIME >= to_date(:startTime,'YYYY-MM-DD HH24:MI:SS') ";
        }
        if (endTime != null) {
            whereClause += "   AND gar.ADD_TIME <= to_date(:endTime,'YYYY-MM-DD HH24:MI:SS') ";
        }

        // Counting happens in the inner query grouped by domain id. The outer LEFT JOIN only
        // attaches the domain name, so a domain id with no TB_UA_R_BUSINESS_DOMAIN row still
        // appears with a null name.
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
                "        WHERE 1 = 1 " + whereClause +
                "       GROUP BY app.BUSINESS_DOMAIN_ID " +
                "    ) gu_account_count LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON gu_account_count.businessDomainId = bd.ID";

        EntityManager em = this.getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);

        if (startTime != null) {
            q.setParameter("startTime",startTime);
        }
        if (endTime != null) {
            q.setParameter("endTime",endTime);
        }

        List<Tuple> list = q.getResultList();

        return list;
    }

    /**
     * Counts, per system, the distinct non-deleted accounts holding live grants on non-deleted
     * roles. The optional businessDomainId narrows the applications considered.
     */
    @Override
    default List<Tuple> monitorStatisticalGrantAccountRoleCountPartSystem(@Param("businessDomainId") String businessDomainId) {

        String whereClause = "";
        if (businessDomainId != null) {
            whereClause += " AND app.BUSINESS_DOMAIN_ID = :businessDomainId ";
        }

        // As in the business-domain version, aggregation is done before the name lookup, so the
        // LEFT JOIN cannot change accountCount.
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
                "        INNER JOIN TB_UA_R_ACCOUNT bra ON gar.ACCOUNT_ID = bra.ID AND bra.DELETED = 0 " +
                "        WHERE 1 = 1 " + whereClause +
                "       GROUP BY app.SYSTEM_ID " +
                "    ) gu_account_count LEFT JOIN TB_UA_R_SYSTEM rs ON gu_account_count.systemId = rs.ID";

        EntityManager em = this.getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);

        if (businessDomainId != null) {
            q.setParameter("businessDomainId",businessDomainId);
        }

        List<Tuple> list = q.getResultList();

        return list;
    }

    /**
     * Counts, per role, the distinct non-deleted accounts holding a live grant. It can be narrowed
     * by the application's business domain and system.
     */
    @Override
    default List<Tuple> monitorStatisticalGrantAccountRoleCountPartRole(@Param("businessDomainId") String businessDomainId, @Param("systemId") String systemId) {

        String whereClause = "";
        if (businessDomainId != null) {
            whereClause += " AND app.BUSINESS_DOMAIN_ID = :businessDomainId ";
        }
        if (systemId != null) {
            whereClause += " AND app.SYSTEM_ID = :systemId ";
        }

        // count(DISTINCT gar.ACCOUNT_ID) makes two grant rows for the same account and role count
        // as one account. whereClause starts with a space, so it does not merge with 'gar.DELETED
        // = 0'.
        String sqlQuery = "SELECT " +
                " gar.ROLE_ID AS roleId, " +
                " r.NAME AS roleName, " +
                " count(DISTINCT gar.ACCOUNT_ID) AS accountCount " +
                " FROM " +
                " TB_GRANTED_ACCOUNT_ROLE gar " +
                " INNER JOIN TB_ROLE r ON gar.ROLE_ID = r.ID AND r.DELETED = 0 " +
                " INNER JOIN TB_UA_R_ACCOUNT bra ON gar.ACCOUNT_ID = bra.ID AND bra.DELETED = 0 " +
                " INNER JOIN TB_UA_APPLICATION app ON r.APPLICATION_ID = app.APPLICATION_ID " +
                "WHERE 1 = 1 " +
                " AND gar.DELETED = 0" + whereClause +
                "GROUP BY gar.ROLE_ID, r.NAME ";

        EntityManager em = this.getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);

        if (businessDomainId != null) {
            q.setParameter("businessDomainId",businessDomainId);
        }
        if (systemId != null) {
            q.setParameter("systemId",systemId);
        }

        List<Tuple> list = q.getResultList();

        return list;
    }

    /**
     * Builds a paged audit list of grants with full audit columns, role, system and the grantee
     * account's details. Each non-null filter is applied to both the row query and the count
     * query.
     */
    @Override
    default Page<Map> auditRoleGrantedAccountRoles(@Param("deleted") Boolean deleted, @Param("roleId") String roleId, @Param("accountId") String accountId, Pageable pageable) {

        // Holds 21 keys in SELECT order. The mapping loop reads o[0]..o[20] by position, so
        // reordering either side shifts every value to the wrong key.
        String[] sqlColumns = new String[] {"id", "companyId", "deleted", "addAccount", "addTime",
                "editAccount", "editTime", "deletedAccount", "deletedTime", "accountId", "roleId", "grantExpiredDate",
                "roleName", "systemName", "accountName", "userName", "genderName", "identityTypeId",
                "identityTypeName", "organizationId", "organizationName"};

        // The INNER JOIN on TB_UA_R_ACCOUNT drops grants whose account row is missing, while roles
        // and applications are LEFT JOINed. The system join requires both the system id and the
        // business domain to match the application. The three audit timestamps and the expiry date
        // are formatted as text for convertDate.
        String sqlQuery = "SELECT " +
                " gar.id AS id," +
                "gar.COMPANY_ID AS companyId," +
                "gar.DELETED AS deleted, " +
                " gar.ADD_ACCOUNT AS addAccount," +
                " to_char(gar.ADD_TIME, 'YYYY-MM-DD HH24:MI:SS') AS addTime, " +
                " gar.EDIT_ACCOUNT AS editAccount," +
                " to_char(gar.EDIT_TIME, 'YYYY-MM-DD HH24:MI:SS') AS editTime, " +
                " gar.DELETE_ACCOUNT AS deletedAccount," +
                " to_char(gar.DELETE_TIME, 'YYYY-MM-DD HH24:MI:SS') AS deletedTime, " +
                " gar.ACCOUNT_ID AS accountId," +
                "gar.ROLE_ID AS roleId, " +
                " to_char(gar.GRANT_EXPIRED_DATE, 'YYYY-MM-DD HH24:MI:SS') AS grantExpiredDate, " +
                " r.NAME AS roleName," +
                "rs.NAME AS systemName, " +
                "ra.NAME AS accountName, " +
                "ra.USERNAME AS userName, " +
                " ra.GENDER_NAME AS genderName, " +
                " ra.IDENTITY_TYPE_ID AS identityTypeId, " +
                "ra.IDENTITY_TYPE_NAME AS identityTypeName, " +
                " ra.ORGANIZATION_ID AS organizationId," +
                " ra.ORGANIZATION_NAME AS organizationName " +
                "FROM " +
                " TB_GRANTED_ACCOUNT_ROLE gar LEFT JOIN TB_ROLE r ON gar.ROLE_ID = r.ID " +
                " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID " +
                " LEFT JOIN TB_UA_R_SYSTEM rs ON a.SYSTEM_ID = rs.ID AND a.BUSINESS_DOMAIN_ID = rs.BUSINESS_DOMAIN_ID " +
                " INNER JOIN TB_UA_R_ACCOUNT ra ON gar.ACCOUNT_ID = ra.ID " +
                "WHERE 1 = 1 ";

        // Uses the same joins as the row query, including the INNER JOIN on the account table, so
        // the total counts the same rows.
        String sqlCount = "SELECT count(1) FROM " +
                " TB_GRANTED_ACCOUNT_ROLE gar LEFT JOIN TB_ROLE r ON gar.ROLE_ID = r.ID " +
                " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID " +
                " LEFT JOIN TB_UA_R_SYSTEM rs ON a.SYSTEM_ID = rs.ID AND a.BUSINESS_DOMAIN_ID = rs.BUSINESS_DOMAIN_ID " +
                " INNER JOIN TB_UA_R_ACCOUNT ra ON gar.ACCOUNT_ID = ra.ID " +
                "WHERE 1 = 1 ";

        if (deleted != null) {
            sqlQuery += "  and gar.DELETED = :deleted ";
            sqlCount += "  and gar.DELETED = :deleted ";
        }

        if (roleId != null) {
            sqlQuery += "  and gar.ROLE_ID = :roleId ";
            sqlCount += "  and gar.ROLE_ID = :roleId ";
        }

        // accountId is a single string bound into an IN list, which then holds that one value.
        if (accountId != null) {
            sqlQuery += "  and gar.ACCOUNT_ID in (:accountId) ";
            sqlCount += "  and gar.ACCOUNT_ID in (:accountId) ";
        }

        EntityManager em = this.getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery);
        javax.persistence.Query c = em.createNativeQuery(sqlCount);

        // Parameters are bound under the same null checks that added their clauses, so neither
        // query receives a parameter missing from its text.
        if (deleted != null) {
            q.setParameter("deleted",deleted);
            c.setParameter("deleted",deleted);
        }

        if (roleId != null) {
            q.setParameter("roleId", roleId);
            c.setParameter("roleId", roleId);
        }

        if (accountId != null) {
            q.setParameter("accountId", accountId);
            c.setParameter("accountId", accountId);
        }

        // Paging limits apply to the row query only. For example, offset 0 with size 10 fetches
        // the first 10 rows, while the count query returns the full total.
        q.setFirstResult((int)pageable.getOffset());
        q.setMaxResults(pageable.getPageSize());
        BigInteger count = (BigInteger)c.getSingleResult();
        Long total = count.longValue();
        List<Object[]> list = q.getResultList();
        List<Map> content = new ArrayList<>();
        // Each position is converted according to its column. Index 2 is the DELETED flag and goes
        // through convertBoolean. Indexes 4, 6, 8 and 11 are the to_char timestamps and go through
        // convertDate. Every other column is converted to a String.
        list.stream().forEach(o -> {
            Map<Object, Object> m = new LinkedHashMap<>();
            int i = 0;
            m.put(sqlColumns[i++], convertString(o[0]));
            m.put(sqlColumns[i++], convertString(o[1]));
            m.put(sqlColumns[i++], convertBoolean(o[2]));
            m.put(sqlColumns[i++], convertString(o[3]));
            m.put(sqlColumns[i++], convertDate(o[4]));
            m.put(sqlColumns[i++], convertString(o[5]));
            m.put(sqlColumns[i++], convertDate(o[6]));
            m.put(sqlColumns[i++], convertString(o[7]));
            m.put(sqlColumns[i++], convertDate(o[8]));
            m.put(sqlColumns[i++], convertString(o[9]));
            m.put(sqlColumns[i++], convertString(o[10]));
            m.put(sqlColumns[i++], convertDate(o[11]));
            m.put(sqlColumns[i++], convertString(o[12]));
            m.put(sqlColumns[i++], convertString(o[13]));
            m.put(sqlColumns[i++], convertString(o[14]));
            m.put(sqlColumns[i++], convertString(o[15]));
            m.put(sqlColumns[i++], convertString(o[16]));
            m.put(sqlColumns[i++], convertString(o[17]));
            m.put(sqlColumns[i++], convertString(o[18]));
            m.put(sqlColumns[i++], convertString(o[19]));
            m.put(sqlColumns[i], convertString(o[20]));
            content.add(m);
        });
        return new PageImpl(content, pageable, total);
    }

    /**
     * Returns null for null and otherwise String.valueOf, so a numeric column value becomes its
     * decimal text.
     */
    default String convertString(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    // Parses the 24-hour 'YYYY-MM-DD HH24:MI:SS' strings produced by the queries above.
    default Date convertDate(Object o) {
        // A new SimpleDateFormat is made on each call because instances of that class are not
        // thread-safe, and these default methods keep no shared formatter.
        try {
            return o == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(o));
        } catch (ParseException e) {
            // A value that does not parse yields null for that field instead of failing the whole
            // page.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Boolean.valueOf gives true only for the text "true", ignoring case. For example, "TRUE"
     * becomes true and any other non-null text becomes false.
     */
    default Boolean convertBoolean(Object o) {
        return o == null ? null : Boolean.valueOf(String.valueOf(o));
    }
}
