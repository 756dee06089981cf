/*
 * Runs read-only native SQL reports over account-to-rolegroup grants, either as annotated queries
 * that Spring Data executes or as default methods that build SQL at run time. The annotated
 * queries take a list of account ids and return grouped Tuple rows per account or per rolegroup.
 * The plain variants join only rolegroups the operating account manages, and the BySuperOpera
 * variants join every non-deleted rolegroup. The two audit default methods add optional filters
 * and page the rows by hand. They turn each row into an ordered Map with the convert helpers at
 * the end of the interface.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository.kingbase;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRolegroupRepository;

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
 * Spring Data generates the bodies of the annotated query methods, while the default methods run
 * their SQL through the EntityManager that getEM() supplies.
 */
@Repository
public interface GrantedAccountRolegroupKingbaseJpaRepository extends GrantedAccountRolegroupRepository {

    /**
     * Gives one row per account in accountIds that is not deleted and holds at least one
     * non-deleted grant of a rolegroup the operateAccount manages, so accounts without such grants
     * get no row. Each grant's GRANT_DATE is the first non-null of DELETE_TIME, EDIT_TIME and
     * ADD_TIME. For example, a grant added on day 1 and edited on day 3 counts as day 3. Per
     * account, grantDate is the latest of these dates, rolegroupCount counts the grants and
     * rolegroupName joins the rolegroup names with commas. The DISTINCT in the managed-rolegroup
     * subquery keeps one row per rolegroup, so repeated management rows do not count a grant
     * twice.
     */
    @Override
    @Query(value = "select " +
            "  gar.ACCOUNT_ID as accountId, " +
            "  count(gar.ROLEGROUP_ID) as rolegroupCount, " +
            "  to_char(LISTAGG( mangroup.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as rolegroupName , " +
            " max(gar.GRANT_DATE) as grantDate, " +
            " min(gar.USERNAME) as grantAccount" +
            " from " +
            " ( " +
            "  select " +
            " granted.ACCOUNT_ID," +
            "  granted.ROLEGROUP_ID," +
            " granted.DELETED," +
            " addAccount.USERNAME," +
            "    case when granted.DELETE_TIME is not null then granted.DELETE_TIME else " +
            "   case when granted.EDIT_TIME is not null then granted.EDIT_TIME else granted.ADD_TIME end end as GRANT_DATE" +
            " from TB_GRANTED_ACCOUNT_ROLEGROUP granted  " +
            "  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID  " +
            "  inner join ( " +
            "   select ID,USERNAME from TB_UA_R_ACCOUNT " +
            "    where DELETED=0 and ID in (:accountIds) " +
            " ) account on granted.ACCOUNT_ID = account.ID " +
            "  where granted.DELETED=0 order by granted.ADD_TIME desc" +
            ") gar inner join " +
            "( " +
            "  select distinct man.ROLE_TYPE, man.ROLE_PK, rg.NAME  " +
            "  from TB_MAN_GRANTED_ACCOUNT_ROLE man  " +
            "  inner join TB_ROLEGROUP rg on rg.id = man.ROLE_PK  " +
            "  where rg.DELETED=0 and man.ROLE_TYPE = 'Rolegroup'" +
            "   and man.ACCOUNT_ID = :operateAccount " +
            ") mangroup on mangroup.ROLE_PK=gar.ROLEGROUP_ID " +
            "group by gar.ACCOUNT_ID",
            nativeQuery = true)
    List<Tuple> statGrantedAccountRolegroupCount(@Param("operateAccount") String operateAccount, @Param("accountIds") List<String> accountIds);

    /**
     * Works like statGrantedAccountRolegroupCount but has no operator filter: every rolegroup
     * whose DELETED is 0 qualifies. The output columns, the GRANT_DATE rule (DELETE_TIME, then
     * EDIT_TIME, then ADD_TIME) and the per-account grouping are the same, so callers can read
     * both results with the same aliases.
     */
    @Override
    @Query(value = "select " +
            "  gar.ACCOUNT_ID as accountId, " +
            "  count(gar.ROLEGROUP_ID) as rolegroupCount, " +
            "  to_char(LISTAGG( rg.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as rolegroupName , " +
            "  max(gar.GRANT_DATE) as grantDate, " +
            "  min(gar.USERNAME) as grantAccount " +
            "from ( " +
            "  select " +
            "   granted.ACCOUNT_ID,granted.ROLEGROUP_ID,granted.DELETED,addAccount.USERNAME,  " +
            "   case when granted.DELETE_TIME is not null then granted.DELETE_TIME else  " +
            "    case when granted.EDIT_TIME is not null then granted.EDIT_TIME else granted.ADD_TIME end end as GRANT_DATE " +
            "  from TB_GRANTED_ACCOUNT_ROLEGROUP granted   " +
            "   left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID   " +
            "   inner join (    select ID, USERNAME from TB_UA_R_ACCOUNT     where DELETED=0       and ID in (:accountIds)  ) account on granted.ACCOUNT_ID = account.ID  " +
            "   where granted.DELETED=0 order by granted.ADD_TIME desc " +
            ") gar inner join (select ID,NAME from TB_ROLEGROUP where DELETED = 0) rg on rg.id = gar.ROLEGROUP_ID group by gar.ACCOUNT_ID",
            nativeQuery = true)
    List<Tuple> statGrantedAccountRolegroupCountBySuperOpera(@Param("accountIds") List<String> accountIds);

    /**
     * Lists, per account, the non-deleted grants that fall inside both rolegroupIds and the
     * operator's managed rolegroups. rolegroupIds is bound twice, to filter the grants and to
     * filter the managed rolegroups. The comma-joined columns gather the expiry dates, rolegroup
     * names, add times and granting account names of that account's grants. The granting account
     * is left-joined, so a grant still appears when its adder is gone. When the adder's DELETED is
     * 1, a fixed marker is appended to the adder's NAME.
     */
    @Override
    @Query(value = "select " +
            "  gar.ACCOUNT_ID as accountId," +
            " to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantExpiredDate, " +
            " to_char(LISTAGG( mangroup.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as roleName , " +
            " to_char(LISTAGG( gar.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantDate," +
            " to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantAccount" +
            " from ( " +
            " select granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLEGROUP_ID,   " +
            " addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted  " +
            " from ( " +
            "   select ACCOUNT_ID,GRANT_EXPIRED_DATE,ADD_TIME,ROLEGROUP_ID,ADD_ACCOUNT     from TB_GRANTED_ACCOUNT_ROLEGROUP " +
            "    where DELETED=0 and ROLEGROUP_ID in (:rolegroupIds)  " +
            " ) granted  " +
            "  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID  " +
            "  inner join ( select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds) ) account on granted.ACCOUNT_ID = account.ID " +
            ") gar inner join ( " +
            "select distinct man.ROLE_TYPE,man.ROLE_PK,rg.NAME  " +
            " from TB_MAN_GRANTED_ACCOUNT_ROLE man  " +
            "  inner join TB_ROLEGROUP rg on rg.id = man.ROLE_PK  " +
            "  where rg.DELETED=0 and rg.ID in (:rolegroupIds) and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount " +
            ") mangroup on mangroup.ROLE_PK=gar.ROLEGROUP_ID group by gar.ACCOUNT_ID ",
            nativeQuery = true)
    List<Tuple> findGrantedAccountDetail(@Param("operateAccount") String operateAccount,
                                  @Param("accountIds") List<String> accountIds,
                                  @Param("rolegroupIds") List<String> rolegroupIds);

    /**
     * Mirrors findGrantedAccountDetail for a single rolegroup. The rows are grouped by
     * ROLEGROUP_ID after being filtered to one rolegroupId, so the query yields at most one row,
     * which is why it returns a single Tuple. accountIds limits the grant rows and also demands
     * that those accounts are not deleted.
     */
    @Override
    @Query(value = "select   " +
            "gar.ROLEGROUP_ID as rolegroupId, " +
            " to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY gar.ROLEGROUP_ID )) as grantExpiredDate, " +
            " to_char(LISTAGG( mangroup.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ROLEGROUP_ID )) as roleName , " +
            " to_char(LISTAGG( gar.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY gar.ROLEGROUP_ID )) as grantDate," +
            " to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY gar.ROLEGROUP_ID )) as grantAccount" +
            " from ( " +
            " select granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLEGROUP_ID,    " +
            "    addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted  " +
            " from ( " +
            "   select ACCOUNT_ID,GRANT_EXPIRED_DATE,ADD_TIME,ROLEGROUP_ID,ADD_ACCOUNT    " +
            " from TB_GRANTED_ACCOUNT_ROLEGROUP    " +
            "  where DELETED = 0 and ROLEGROUP_ID = :rolegroupId and ACCOUNT_ID in (:accountIds)  " +
            " ) granted  " +
            "  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID  " +
            "  inner join (    select ID from TB_UA_R_ACCOUNT where DELETED = 0 and ID in (:accountIds)  ) account on granted.ACCOUNT_ID = account.ID " +
            ") gar inner join ( " +
            " select distinct man.ROLE_TYPE,man.ROLE_PK,rg.NAME  " +
            "  from TB_MAN_GRANTED_ACCOUNT_ROLE man  " +
            "  inner join TB_ROLEGROUP rg on rg.id = man.ROLE_PK  " +
            "  where rg.DELETED=0 and rg.ID = :rolegroupId and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount  " +
            ") mangroup on mangroup.ROLE_PK=gar.ROLEGROUP_ID group by gar.ROLEGROUP_ID ",
            nativeQuery = true)
    Tuple findGrantedRolegroupDetail(@Param("operateAccount") String operateAccount,
                              @Param("rolegroupId") String rolegroupId,
                              @Param("accountIds") List<String> accountIds);

    /**
     * Same per-account detail as findGrantedAccountDetail, but the rolegroup join takes every
     * non-deleted rolegroup in rolegroupIds instead of only those the operator manages. This is
     * why the query has no operateAccount parameter.
     */
    @Override
    @Query(value = "select  " +
            " gar.ACCOUNT_ID as accountId,  " +
            " to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantExpiredDate,  " +
            " to_char(LISTAGG( r.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as roleName , " +
            " to_char(LISTAGG( gar.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantDate," +
            " to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantAccount" +
            " from ( " +
            " select granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLEGROUP_ID,   " +
            "    addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted  " +
            " from (" +
            "   select ACCOUNT_ID,GRANT_EXPIRED_DATE,ADD_TIME,ROLEGROUP_ID,ADD_ACCOUNT    " +
            " from TB_GRANTED_ACCOUNT_ROLEGROUP    " +
            "  where DELETED = 0 and ROLEGROUP_ID in (:rolegroupIds) and ACCOUNT_ID in(:accountIds)  " +
            " ) granted  " +
            "  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID  " +
            "  inner join (  " +
            "  select ID from TB_UA_R_ACCOUNT where DELETED = 0 and ID in (:accountIds)  " +
            ") account on granted.ACCOUNT_ID = account.ID " +
            ") gar " +
            "inner join (select ID,NAME from TB_ROLEGROUP where DELETED = 0 and ID in (:rolegroupIds)) r on r.ID = gar.ROLEGROUP_ID " +
            "group by gar.ACCOUNT_ID",
            nativeQuery = true)
    List<Tuple> findGrantedAccountDetailBySuperOpera(@Param("accountIds") List<String> accountIds,
                                                     @Param("rolegroupIds") List<String> rolegroupIds);

    /**
     * The per-rolegroup counterpart of findGrantedAccountDetailBySuperOpera: one rolegroupId,
     * grouped by it, so at most one row. The rolegroup must not be deleted and each account must
     * be in accountIds and not deleted.
     */
    @Override
    @Query(value = "select  " +
            " gar.ROLEGROUP_ID as rolegroupId,  " +
            " to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY gar.ROLEGROUP_ID )) as grantExpiredDate,  " +
            " to_char(LISTAGG( r.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ROLEGROUP_ID )) as roleName , " +
            " to_char(LISTAGG( gar.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY gar.ROLEGROUP_ID )) as grantDate," +
            " to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY gar.ROLEGROUP_ID )) as grantAccount" +
            " from ( " +
            " select granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLEGROUP_ID,    " +
            "    addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted  " +
            " from (" +
            "   select ACCOUNT_ID,GRANT_EXPIRED_DATE,ADD_TIME,ROLEGROUP_ID,ADD_ACCOUNT    " +
            " from TB_GRANTED_ACCOUNT_ROLEGROUP    " +
            "  where DELETED = 0 and ROLEGROUP_ID = :rolegroupId and ACCOUNT_ID in (:accountIds)  " +
            " ) granted  " +
            "  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID  " +
            "  inner join (  " +
            "  select ID from TB_UA_R_ACCOUNT where DELETED = 0 and ID in (:accountIds)  " +
            ") account on granted.ACCOUNT_ID = account.ID " +
            ") gar " +
            "inner join (select ID,NAME from TB_ROLEGROUP where DELETED = 0 and ID = :rolegroupId) r on r.ID = gar.ROLEGROUP_ID " +
            "group by gar.ROLEGROUP_ID",
            nativeQuery = true)
    Tuple findGrantedRolegroupDetailBySuperOpera(@Param("rolegroupId") String rolegroupId,
                                          @Param("accountIds") List<String> accountIds);

    /**
     * 审计-角色分组-查看账号的关联的角色分组
     */
    @Override
    default Page<Map> auditGrantedAccountRolegroups(@Param("deleted") Boolean deleted, @Param("accountId") String accountId, @Param("keyword") String keyword, Pageable pageable) {

        // The map keys in the order of the SELECT columns below. The row loop reads o[i] by
        // position and keys it with sqlColumns[i], so adding or moving a column means changing
        // both lists together.
        String[] sqlColumns = {
                "id",
                "roleGroupId",
                "roleGroupName",
                "roleGroupDescription",
                "grantExpiredDate"
        };

        // The WHERE 1 = 1 lets each optional filter below be appended as "and ..." without
        // tracking whether it is the first condition.
        String sqlQuery =

                "SELECT " +
                " gar.ID AS id, " +
                " gar.ROLEGROUP_ID AS roleGroupId, " +
                " r.NAME AS roleGroupName, " +
                " r.DESCRIPTION AS roleGroupDescription, " +
                " to_char(gar.GRANT_EXPIRED_DATE, 'YYYY-MM-DD HH24:MI:SS') AS grantExpiredDate" +
                " FROM " +
                " TB_GRANTED_ACCOUNT_ROLEGROUP gar " +
                " INNER JOIN TB_ROLEGROUP r ON gar.ROLEGROUP_ID = r.ID AND r.DELETED = 0 " +
                "WHERE 1 = 1 ";

        // Uses the same FROM, JOIN and filters as sqlQuery, but without paging, so the count gives
        // the page's total element count and not just the rows on this page.
        String sqlCount =

                "SELECT count(gar.ID) " +
                "FROM " +
                " TB_GRANTED_ACCOUNT_ROLEGROUP gar " +
                " INNER JOIN TB_ROLEGROUP r ON gar.ROLEGROUP_ID = r.ID AND r.DELETED = 0 " +
                "WHERE 1 = 1 ";

        // Each has-flag records that a placeholder was appended, so the matching parameter is
        // bound later only when the SQL contains it. JPA rejects setParameter for a name that the
        // query does not declare.
        boolean hasDeleted = false;
        // null means no filter on DELETED. Both true and false filter on it.
        if (deleted != null) {
            hasDeleted = true;
            sqlQuery += "and gar.DELETED = :deleted ";
            sqlCount += "and gar.DELETED = :deleted ";
        }

        boolean hasAccountId = false;
        // null leaves the audit across all accounts. Otherwise only grants held by this one
        // account are kept.
        if (accountId != null) {
            hasAccountId = true;
            sqlQuery += "and gar.ACCOUNT_ID = :accountId ";
            sqlCount += "and gar.ACCOUNT_ID = :accountId ";
        }

        boolean hasKeyword = false;
        // Matches rolegroup names that contain the keyword anywhere, since the placeholder is
        // wrapped in % on both sides by the nested CONCAT calls.
        if (keyword != null) {
            hasKeyword = true;
            sqlQuery += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
            sqlCount += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
        }

        // Both queries come from the same EntityManager and get the same parameter bindings. Only
        // the data query is paged.
        EntityManager em = getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery);
        javax.persistence.Query c = em.createNativeQuery(sqlCount);

        if (hasDeleted) {
            q.setParameter("deleted", deleted);
            c.setParameter("deleted", deleted);
        }

        if (hasAccountId) {
            q.setParameter("accountId", accountId);
            c.setParameter("accountId", accountId);
        }

        if (hasKeyword) {
            q.setParameter("keyword", keyword);
            c.setParameter("keyword", keyword);
        }

        // Turns the page into a row window. For example, page 2 with size 20 gives offset 40 and
        // at most 20 rows.
        q.setFirstResult((int) pageable.getOffset());
        q.setMaxResults(pageable.getPageSize());

        // The count runs first and its value is cast to BigInteger before it becomes the Page
        // total.
        BigInteger count = (BigInteger) c.getSingleResult();
        Long total = count.longValue();
        List<Object[]> list = q.getResultList();
        List<Map> content = new ArrayList<>();
        // Each result row is an Object[] in SELECT order. Indexes 0 to 3 become strings and index
        // 4, which the SQL already formatted with to_char, is parsed back into a Date.
        list.stream().forEach((o) -> {
            Map<Object, Object> m = new LinkedHashMap<>();
            m.put(sqlColumns[0], convertString(o[0]));
            m.put(sqlColumns[1], convertString(o[1]));
            m.put(sqlColumns[2], convertString(o[2]));
            m.put(sqlColumns[3], convertString(o[3]));
            m.put(sqlColumns[4], convertDate(o[4]));
            content.add(m);
        });
        // PageImpl gets the converted rows, the caller's Pageable and the separate count, so the
        // page count is derived from the full match count.
        Page<Map> result = new PageImpl(content, pageable, total);
        return result;
    }

    /**
     * 审计-角色分组-查看账号的关联的角色分组详情
     */
    @Override
    @Query(value = "SELECT " +
            " tmp.applicationId, " +
            " a.NAME AS applicationName, " +
            " bd.ID AS businessDomainId, " +
            " bd.NAME AS businessDomainName, " +
            " tmp.roleGroupRoles, " +
            " tmp.roleGroupRoleCount " +
            "FROM " +
            " ( " +
            " SELECT " +
            "  to_char(LISTAGG( r.NAME, ',' ) WITHIN GROUP ( ORDER BY r.APPLICATION_ID )) AS roleGroupRoles, " +
            "  count(r.NAME) AS roleGroupRoleCount, " +
            "  r.APPLICATION_ID AS applicationId " +
            "  FROM " +
            "  TB_ROLEGROUP_ROLE rr " +
            "  LEFT JOIN TB_ROLE r ON r.ID = rr.ROLE_ID " +
            "  WHERE " +
            "  rr.ROLEGROUP_ID = :roleGroupId " +
            "  GROUP BY " +
            "  r.APPLICATION_ID " +
            " ) tmp LEFT JOIN TB_UA_APPLICATION a ON tmp.applicationId = a.APPLICATION_ID " +
            "LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID ",
            nativeQuery = true)
    Page<Map> auditGrantedAccountRolegroupsDetail(@Param("roleGroupId") String roleGroupId, Pageable pageable);

    /**
     * @param pageable    分页信息
     */
    @Override
    default Page<Map> auditRolegroupGrantedAccountRolegroups(@Param("deleted") Boolean deleted, @Param("rolegroupId") String rolegroupId, @Param("accountId") String accountId, Pageable pageable) {

        // The map keys in the positional order of the SELECT columns. The loop below reads o[0] to
        // o[19] by index and keys them with these names, so the SELECT list and this array must
        // change together.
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
                "rolegroupId",
                "grantExpiredDate",
                "rolegroupName",
                "accountName",
                "userName",
                "genderName",
                "identityTypeId",
                "identityTypeName",
                "organizationId",
                "organizationName"
        };

        // Unlike the other queries here, it does not filter rolegroups or accounts on their own
        // DELETED flags. The rolegroup is left-joined, so a grant whose rolegroup row is absent
        // still appears with a null rolegroupName. The account join is inner, so grants of a
        // missing account are dropped. Time columns are formatted with to_char for the convertDate
        // step.
        String sqlQuery =

                "SELECT " +
                " gar.id AS id," +
                " gar.COMPANY_ID AS companyId," +
                " gar.DELETED AS deleted, " +
                " gar.ADD_ACCOUNT AS addAccount, " +
                " to_char(gar.ADD_TIME, 'YYYY-MM-DD HH24:MI:SS') AS addTime, " +
                " gar.EDIT_ACCOUNT AS editAccount, " +
                " to_char(gar.EDIT_TIME, 'YYYY-MM-DD HH24:MI:SS') AS editTime, " +
                " gar.DELETE_ACCOUNT AS deletedAccount, " +
                " to_char(gar.DELETE_TIME, 'YYYY-MM-DD HH24:MI:SS') AS deletedTime, " +
                " gar.ACCOUNT_ID AS accountId,"+
                " gar.ROLEGROUP_ID AS rolegroupId,"+
                " to_char(gar.GRANT_EXPIRED_DATE, 'YYYY-MM-DD HH24:MI:SS') AS grantExpiredDate,"+
                " r.NAME AS rolegroupName,"+
                " ra.NAME AS accountName,"+
                " ra.USERNAME AS userName, " +
                " ra.GENDER_NAME AS genderName, " +
                " ra.IDENTITY_TYPE_ID AS identityTypeId,"+
                " ra.IDENTITY_TYPE_NAME AS identityTypeName, " +
                " ra.ORGANIZATION_ID AS organizationId,"+
                " ra.ORGANIZATION_NAME AS organizationName "+
                "FROM " +
                " TB_GRANTED_ACCOUNT_ROLEGROUP gar " +
                " LEFT JOIN TB_ROLEGROUP r ON gar.ROLEGROUP_ID = r.ID" +
                " INNER JOIN TB_UA_R_ACCOUNT ra ON gar.ACCOUNT_ID = ra.ID "+
                "WHERE 1 = 1 ";

        // count(1) over the same joins and filters keeps the total in step with the rows that
        // sqlQuery can return.
        String sqlCount =

                "SELECT count(1) " +
                "FROM " +
                " TB_GRANTED_ACCOUNT_ROLEGROUP gar " +
                " LEFT JOIN TB_ROLEGROUP r ON gar.ROLEGROUP_ID = r.ID" +
                " INNER JOIN TB_UA_R_ACCOUNT ra ON gar.ACCOUNT_ID = ra.ID "+
                "WHERE 1 = 1 ";

        // null leaves both deleted and active grants in the audit. Otherwise only grants whose
        // DELETED matches are kept.
        boolean hasDeleted = false;
        if (deleted != null) {
            hasDeleted = true;
            sqlQuery += "  and gar.DELETED = :deleted ";
            sqlCount += "  and gar.DELETED = :deleted ";
        }

        // Restricts the audit to one rolegroup when it is given.
        boolean hasRolegroupId = false;
        if (rolegroupId != null) {
            hasRolegroupId = true;
            sqlQuery += "  and gar.ROLEGROUP_ID = :rolegroupId ";
            sqlCount += "  and gar.ROLEGROUP_ID = :rolegroupId ";
        }

        // accountId is a single String bound to an IN list, so it matches exactly that one account
        // id.
        boolean hasAccountId = false;
        if (accountId != null) {
            hasAccountId = true;
            sqlQuery += "  and gar.ACCOUNT_ID in (:accountId) ";
            sqlCount += "  and gar.ACCOUNT_ID in (:accountId) ";
        }

        // Appended after every filter so that the optional conditions stay inside the WHERE
        // clause. The count query has no ORDER BY because the order does not change the count.
        sqlQuery += " ORDER BY gar.ADD_TIME DESC";

        // Same run pattern as auditGrantedAccountRolegroups: build both queries, bind only the
        // parameters whose filters were appended, then page only the data query.
        EntityManager em = getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery);
        javax.persistence.Query c = em.createNativeQuery(sqlCount);

        if (hasDeleted) {
            q.setParameter("deleted", deleted);
            c.setParameter("deleted", deleted);
        }

        if (hasRolegroupId) {
            q.setParameter("rolegroupId", rolegroupId);
            c.setParameter("rolegroupId", rolegroupId);
        }

        if (hasAccountId) {
            q.setParameter("accountId", accountId);
            c.setParameter("accountId", accountId);
        }

        q.setFirstResult((int) pageable.getOffset());
        q.setMaxResults(pageable.getPageSize());

        // The total comes from the unpaged count, so the Page can report the full number of
        // matching grants.
        BigInteger count = (BigInteger) c.getSingleResult();
        Long total = count.longValue();
        List<Object[]> list = q.getResultList();
        List<Map> content = new ArrayList<>();
        // Converts each positional row: index 2 through convertBoolean, indexes 4, 6, 8 and 11
        // (the to_char timestamps) through convertDate, and the rest through convertString.
        list.stream().forEach((o) -> {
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
            content.add(m);
        });
        Page<Map> result = new PageImpl(content, pageable, total);
        return result;
    }

    /**
     * Keeps null as null instead of turning it into the text "null", and renders any other value
     * with String.valueOf. For example, a numeric id 42 becomes "42".
     */
    default String convertString(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    /**
     * Parses the text form of a column with the pattern yyyy-MM-dd hh:mm:ss. null gives null. Text
     * that fails to parse is logged with a stack trace and also gives null, so a bad value empties
     * that map entry instead of failing the whole page. A new SimpleDateFormat is built on every
     * call, so no formatter instance is shared between threads.
     */
    default Date convertDate(Object o) {
        try {
            return o == null ? null : new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(String.valueOf(o));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Goes through the value's text with Boolean.valueOf, so only the text "true" (in any letter
     * case) gives true. Any other non-null text, for example "1" or "t", gives false, and null
     * stays null.
     */
    default Boolean convertBoolean(Object o) {
        return o == null ? null : Boolean.valueOf(String.valueOf(o));
    }


}
