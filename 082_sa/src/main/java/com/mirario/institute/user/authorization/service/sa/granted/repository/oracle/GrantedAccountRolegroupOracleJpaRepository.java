/*
 * Oracle-specific native SQL behind the repository interface for records that grant rolegroups to
 * accounts. The annotated queries group non-deleted grants per account or per rolegroup and join
 * names and dates into comma lists with LISTAGG. The variants without BySuperOpera keep only
 * rolegroups that the operating account itself holds, found in TB_MAN_GRANTED_ACCOUNT_ROLE with
 * ROLE_TYPE 'Rolegroup'; the BySuperOpera variants join TB_ROLEGROUP directly. The two default
 * audit methods build filtered SQL at runtime and run a count query and a paged data query with
 * the same filters through the EntityManager from getEM. They then turn each row array into an
 * ordered map using the convert helpers at the end.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository.oracle;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRolegroupRepository;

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

//用户授予角色组审计记录查询、用户实时获取角色组

@Repository
public interface GrantedAccountRolegroupOracleJpaRepository extends GrantedAccountRolegroupRepository {


    /**
     * Counts each listed account's live grants, keeping only rolegroups the operator also holds.
     * For example, if account A holds X, Y and Z and the operator holds X and Z, the result is
     * rolegroupCount 2 and rolegroupName "X,Z". GRANT_DATE takes DELETE_TIME if set, else
     * EDIT_TIME, else ADD_TIME, and grantDate is the latest of these. grantAccount is the
     * alphabetically smallest granter username. The DISTINCT on the operator side gives one row
     * per rolegroup, so a grant is not counted twice. An account with no matching grant yields no
     * row at all.
     */
    @Override
    @Query(nativeQuery = true, value = " select  " +
            " gar.ACCOUNT_ID as accountId," +
            " count(gar.ROLEGROUP_ID) as rolegroupCount," +
            "  to_char(LISTAGG( mangroup.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as rolegroupName , " +
            " max(gar.GRANT_DATE) as grantDate, " +
            " min(gar.USERNAME) as grantAccount" +
            " from " +
            " ( " +
            " select " +
            " granted.ACCOUNT_ID,granted.ROLEGROUP_ID,granted.DELETED,addAccount.USERNAME, " +
            "    case when granted.DELETE_TIME is not null then granted.DELETE_TIME else " +
            "case when granted.EDIT_TIME is not null then granted.EDIT_TIME else granted.ADD_TIME end end as GRANT_DATE " +
            " from TB_GRANTED_ACCOUNT_ROLEGROUP granted  " +
            " left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID " +
            " inner join (" +
            "   select ID,USERNAME" +
            " from TB_UA_R_ACCOUNT " +
            "   where DELETED=0 and ID in (:accountIds) " +
            " ) account on granted.ACCOUNT_ID = account.ID  " +
            " where granted.DELETED=0 order by granted.ADD_TIME desc " +
            ") gar inner join " +
            "( " +
            "  select distinct man.ROLE_TYPE, man.ROLE_PK, rg.NAME from TB_MAN_GRANTED_ACCOUNT_ROLE man  " +
            "  inner join TB_ROLEGROUP rg on rg.id = man.ROLE_PK " +
            "  where rg.DELETED=0 and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount" +
            " ) mangroup on mangroup.ROLE_PK=gar.ROLEGROUP_ID " +
            "group by gar.ACCOUNT_ID")
    List<Tuple> statGrantedAccountRolegroupCount(
            @Param("operateAccount") String operateAccount,
            @Param("accountIds") List<String> accountIds);

    /**
     * Same aggregation as statGrantedAccountRolegroupCount, but with no operator restriction.
     * Every live grant whose rolegroup has DELETED = 0 is counted and named, so the counts can be
     * higher for the same account list.
     */
    @Override
    @Query(nativeQuery = true, value = " select  " +
            "gar.ACCOUNT_ID as accountId," +
            " count(gar.ROLEGROUP_ID) as rolegroupCount," +
            "  to_char(LISTAGG( rg.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as rolegroupName , " +
            " max(gar.GRANT_DATE) as grantDate, " +
            " min(gar.USERNAME) as grantAccount" +
            " from " +
            " ( " +
            " select   " +
            " granted.ACCOUNT_ID,granted.ROLEGROUP_ID,granted.DELETED,addAccount.USERNAME, " +
            "    case when granted.DELETE_TIME is not null then granted.DELETE_TIME else " +
            "case when granted.EDIT_TIME is not null then granted.EDIT_TIME else granted.ADD_TIME end end as GRANT_DATE  " +
            " from TB_GRANTED_ACCOUNT_ROLEGROUP granted  " +
            " left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID  " +
            " inner join ( " +
            "   select ID, USERNAME from TB_UA_R_ACCOUNT " +
            "    where DELETED=0 " +
            "      and ID in (:accountIds) " +
            " ) account on granted.ACCOUNT_ID = account.ID " +
            " where granted.DELETED=0 order by granted.ADD_TIME desc  " +
            ") gar inner join (select ID,NAME from TB_ROLEGROUP where DELETED = 0) rg on rg.id = gar.ROLEGROUP_ID  " +
            "group by gar.ACCOUNT_ID")
    List<Tuple> statGrantedAccountRolegroupCountBySuperOpera(@Param("accountIds") List<String> accountIds);

    /**
     * Returns one row per account, with comma lists of expiry dates, rolegroup names, grant times
     * and granter names. A granter whose account has DELETED = 1 gets the '(已删除)' suffix.
     * rolegroupIds filters both the grant rows and the operator's own rolegroups, so a rolegroup
     * counts only if it is in the list and also held by the operator. Granted accounts must be
     * non-deleted and in accountIds.
     */
    @Override
    @Query(nativeQuery = true, value = " select  " +
            " gar.ACCOUNT_ID as accountId, " +
            " to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantExpiredDate," +
            "  to_char(LISTAGG( mangroup.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as roleName , " +
            " to_char(LISTAGG( gar.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantDate," +
            " to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantAccount" +
            " from " +
            " (  select granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLEGROUP_ID,   " +
            "   addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted  " +
            "  from ( " +
            "   select ACCOUNT_ID,GRANT_EXPIRED_DATE,ADD_TIME,ROLEGROUP_ID,ADD_ACCOUNT " +
            "     from TB_GRANTED_ACCOUNT_ROLEGROUP " +
            "    where DELETED=0 and ROLEGROUP_ID in (:rolegroupIds) " +
            "  ) granted  " +
            "  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID " +
            "  inner join (" +
            "   select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds)" +
            " ) account on granted.ACCOUNT_ID = account.ID" +
            " ) gar inner join ( " +
            "  select distinct man.ROLE_TYPE,man.ROLE_PK,rg.NAME  from TB_MAN_GRANTED_ACCOUNT_ROLE man   inner join TB_ROLEGROUP rg on rg.id = man.ROLE_PK  where rg.DELETED=0 and rg.ID in (:rolegroupIds) and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount" +
            " ) mangroup on mangroup.ROLE_PK=gar.ROLEGROUP_ID" +
            " group by gar.ACCOUNT_ID ")
    List<Tuple> findGrantedAccountDetail(
            @Param("operateAccount") String operateAccount,
            @Param("accountIds") List<String> accountIds,
            @Param("rolegroupIds") List<String> rolegroupIds);
    
    /**
     * Single-rolegroup form of findGrantedAccountDetail. Rows are grouped by ROLEGROUP_ID and
     * filtered to one rolegroupId, so there is at most one row. Its lists cover every account in
     * accountIds that holds that rolegroup, provided the operator also holds it.
     */
    @Override
    @Query(nativeQuery = true, value = " select  " +
            " gar.ROLEGROUP_ID as rolegroupId, " +
            " to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY gar.ROLEGROUP_ID )) as grantExpiredDate," +
            "  to_char(LISTAGG( mangroup.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ROLEGROUP_ID )) as roleName , " +
            " to_char(LISTAGG( gar.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY gar.ROLEGROUP_ID )) as grantDate," +
            " to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY gar.ROLEGROUP_ID )) as grantAccount" +
            " from " +
            " (  select granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLEGROUP_ID,     addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted   from (    select ACCOUNT_ID,GRANT_EXPIRED_DATE,ADD_TIME,ROLEGROUP_ID,ADD_ACCOUNT     from TB_GRANTED_ACCOUNT_ROLEGROUP     where DELETED = 0 and ROLEGROUP_ID = :rolegroupId and ACCOUNT_ID in (:accountIds)   ) granted   left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID   inner join (    select ID from TB_UA_R_ACCOUNT where DELETED = 0 and ID in (:accountIds)   ) account on granted.ACCOUNT_ID = account.ID ) gar inner join (  select distinct man.ROLE_TYPE,man.ROLE_PK,rg.NAME   from TB_MAN_GRANTED_ACCOUNT_ROLE man   inner join TB_ROLEGROUP rg on rg.id = man.ROLE_PK   where rg.DELETED=0 and rg.ID = :rolegroupId and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount ) mangroup on mangroup.ROLE_PK=gar.ROLEGROUP_ID group by gar.ROLEGROUP_ID ")
	Tuple findGrantedRolegroupDetail(
    			@Param("operateAccount") String operateAccount,
    			@Param("rolegroupId") String rolegroupId,
    			@Param("accountIds") List<String> accountIds);

    /**
     * Operator-free version of findGrantedAccountDetail. Rolegroup names come straight from
     * TB_ROLEGROUP, limited to non-deleted rows in rolegroupIds. The grant rows are narrowed twice
     * by accountIds: once in the grant subquery and again through the non-deleted account join.
     */
    @Override
    @Query(nativeQuery = true, value = " select  " +
            " gar.ACCOUNT_ID as accountId, " +
            " to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantExpiredDate," +
            "  to_char(LISTAGG( r.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as roleName , " +
            " to_char(LISTAGG( gar.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantDate," +
            " to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as grantAccount" +
            " from " +
            " (  select granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLEGROUP_ID,   " +
            "   addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted  " +
            "  from ( " +
            "   select ACCOUNT_ID,GRANT_EXPIRED_DATE,ADD_TIME,ROLEGROUP_ID,ADD_ACCOUNT " +
            "     from TB_GRANTED_ACCOUNT_ROLEGROUP " +
            "    where DELETED = 0 and ROLEGROUP_ID in (:rolegroupIds) and ACCOUNT_ID in(:accountIds) " +
            "  ) granted  " +
            "  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID " +
            "  inner join (" +
            "   select ID from TB_UA_R_ACCOUNT where DELETED = 0 and ID in (:accountIds)" +
            " ) account on granted.ACCOUNT_ID = account.ID" +
            " ) gar inner join (select ID,NAME from TB_ROLEGROUP where DELETED = 0 and ID in (:rolegroupIds)) r on r.ID = gar.ROLEGROUP_ID " +
            "group by gar.ACCOUNT_ID")
    List<Tuple> findGrantedAccountDetailBySuperOpera(
            @Param("accountIds") List<String> accountIds,
            @Param("rolegroupIds") List<String> rolegroupIds);

    /**
     * Operator-free version of findGrantedRolegroupDetail. It groups on the one requested
     * rolegroup, so the Tuple holds at most one row of comma lists over the matching accounts.
     */
    @Override
    @Query(nativeQuery = true, value = " select  " +
            " gar.ROLEGROUP_ID as rolegroupId, " +
            " to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY gar.ROLEGROUP_ID )) as grantExpiredDate," +
            "  to_char(LISTAGG( r.NAME, ',' ) WITHIN GROUP ( ORDER BY gar.ROLEGROUP_ID )) as roleName , " +
            " to_char(LISTAGG( gar.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY gar.ROLEGROUP_ID )) as grantDate," +
            " to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY gar.ROLEGROUP_ID )) as grantAccount" +
            " from " +
            " (  select granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLEGROUP_ID,   " +
            "   addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted  " +
            "  from ( " +
            "   select ACCOUNT_ID,GRANT_EXPIRED_DATE,ADD_TIME,ROLEGROUP_ID,ADD_ACCOUNT " +
            "     from TB_GRANTED_ACCOUNT_ROLEGROUP " +
            "    where DELETED = 0 and ROLEGROUP_ID = :rolegroupId and ACCOUNT_ID in (:accountIds)" +
            "  ) granted  " +
            "  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID " +
            "  inner join (" +
            "   select ID from TB_UA_R_ACCOUNT where DELETED = 0 and ID in (:accountIds)" +
            " ) account on granted.ACCOUNT_ID = account.ID" +
            " ) gar inner join (select ID,NAME from TB_ROLEGROUP where DELETED = 0 and ID = :rolegroupId) r on r.ID = gar.ROLEGROUP_ID " +
            "group by gar.ROLEGROUP_ID ")
    Tuple findGrantedRolegroupDetailBySuperOpera(@Param("rolegroupId") String rolegroupId,
                                                 @Param("accountIds") List<String> accountIds);



    /**
     * 审计角色组授予记录信息
     */
    @Override
    default Page<Map> auditGrantedAccountRolegroups(
            @Param("deleted") Boolean deleted,
            @Param("accountId") String accountId,
            @Param("keyword") String keyword,
            Pageable pageable) {
        // Map keys in SELECT column order. Row array index i becomes key sqlColumns[i], so the two
        // must be changed together.
        String sqlColumns[] = {
                "id",
                "roleGroupId",
                "roleGroupName",
                "roleGroupDescription",
                "grantExpiredDate"
        };
        // "WHERE 1 = 1" lets each optional filter below be added with a leading "and" without
        // checking whether a condition already exists. Grants are not limited to DELETED = 0
        // unless deleted is passed.
        String sqlQuery = "SELECT " +
                " gar.ID AS id, " +
                " gar.ROLEGROUP_ID AS roleGroupId, " +
                " r.NAME AS roleGroupName, " +
                " r.DESCRIPTION AS roleGroupDescription, " +
                " to_char(gar.GRANT_EXPIRED_DATE, 'YYYY-MM-DD HH24:MI:SS') AS grantExpiredDate" +
                " FROM " +
                " TB_GRANTED_ACCOUNT_ROLEGROUP gar " +
                " INNER JOIN TB_ROLEGROUP r ON gar.ROLEGROUP_ID = r.ID AND r.DELETED = 0 " +
                "WHERE 1 = 1 ";
        // The count query repeats the FROM, join and filters of the data query, so the page total
        // matches the rows that paging walks through.
        String sqlCount = "SELECT " +
                " count(gar.ID) " +
                " FROM " +
                " TB_GRANTED_ACCOUNT_ROLEGROUP gar " +
                " INNER JOIN TB_ROLEGROUP r ON gar.ROLEGROUP_ID = r.ID AND r.DELETED = 0 " +
                "WHERE 1 = 1 ";
        // Each filter is added to both SQL strings under the same null check used later for
        // setParameter. JPA rejects a parameter name that the query text does not contain, so the
        // two blocks must stay in step.
        if (deleted != null) {
            sqlQuery += "and gar.DELETED = :deleted ";
            sqlCount += "and gar.DELETED = :deleted ";
        }
        if (accountId != null) {
            sqlQuery += "and gar.ACCOUNT_ID = :accountId ";
            sqlCount += "and gar.ACCOUNT_ID = :accountId ";
        }
        if (keyword != null) {
            // Nested CONCAT is used because Oracle's CONCAT takes two arguments. It wraps the
            // keyword as %keyword% for a substring match on the rolegroup name; any % or _ inside
            // the keyword also act as LIKE wildcards.
            sqlQuery += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
            sqlCount += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
        }
        EntityManager em = this.getEM();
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
        // Paging is applied only to the data query. For example, page 2 with size 10 gives offset
        // 20 and returns rows 21 to 30.
        q.setFirstResult((int)pageable.getOffset());
        q.setMaxResults(pageable.getPageSize());
        // Count starts at zero. Oracle's count returns NUMBER, usually mapped to BigDecimal;
        // BigInteger is also accepted. Any other result type leaves the total at 0.
        BigDecimal count = new BigDecimal(0);
        Object cResult = c.getSingleResult();
        if (cResult instanceof BigDecimal) {
            count = (BigDecimal) cResult;
        } else if (cResult instanceof BigInteger) {
            count = new BigDecimal((BigInteger) cResult);
        }
        Long total = count.longValue();
        // Each element is an Object[] in SELECT order, matching sqlColumns.
        List<Object[]> list = q.getResultList();
        List<Map> content = new ArrayList<>();
        list.stream().forEach((o) -> {
            Map<Object, Object> m = new LinkedHashMap<>();
            // Text columns pass through convertString, so a null stays null.
            m.put(sqlColumns[0], convertString(o[0]));
            m.put(sqlColumns[1], convertString(o[1]));
            m.put(sqlColumns[2], convertString(o[2]));
            m.put(sqlColumns[3], convertString(o[3]));
            // grantExpiredDate was formatted by to_char as YYYY-MM-DD HH24:MI:SS, which is the
            // same layout convertDate parses. The map therefore holds a Date, or null if the
            // column was null.
            m.put(sqlColumns[4], convertDate(o[4]));
            content.add(m);
        });
        // The total comes from the count query, not content.size(), so the page count is right
        // even when this page holds fewer rows.
        return new PageImpl(content, pageable, total);
    }

  /**
   * 查看角色组下包含的业务角色
   * @param roleGroupId
   */
    @Override
    @Query(nativeQuery = true, value = "SELECT " +
            " tmp.applicationId, " +
            " a.NAME AS applicationName, " +
            " bd.ID AS businessDomainId, " +
            " bd.NAME AS businessDomainName, " +
            " tmp.roleGroupRoles, " +
            " tmp.roleGroupRoleCount " +
            "FROM " +
            " ( " +
            " SELECT  " +
            " to_char(LISTAGG( r.NAME, ',' ) WITHIN GROUP ( ORDER BY r.APPLICATION_ID )) AS roleGroupRoles,  " +
            " count(r.NAME) AS roleGroupRoleCount,  " +
            " r.APPLICATION_ID AS applicationId  " +
            " FROM  " +
            " TB_ROLEGROUP_ROLE rr  " +
            " LEFT JOIN TB_ROLE r ON r.ID = rr.ROLE_ID  " +
            " WHERE  " +
            " rr.ROLEGROUP_ID = :roleGroupId  " +
            " GROUP BY  " +
            " r.APPLICATION_ID " +
            " ) tmp " +
            "LEFT JOIN TB_UA_APPLICATION a ON tmp.applicationId = a.APPLICATION_ID " +
            "LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID ")
    Page<Map> auditGrantedAccountRolegroupsDetail(@Param("roleGroupId") String roleGroupId, Pageable pageable);


    /**
     * 按关联查询 用户角色组授予信息
     * @param deleted
     * @param rolegroupId
     * @param accountId
     * @param pageable
     */
    @Override
    default Page<Map> auditRolegroupGrantedAccountRolegroups(
            @Param("deleted") Boolean deleted,
            @Param("rolegroupId") String rolegroupId,
            @Param("accountId") String accountId,
            Pageable pageable) {
        // Twenty keys, in the same order as the twenty SELECT columns below. The mapping loop uses
        // fixed indexes 0 to 19.
        String sqlColumns[] = {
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
        // The LEFT JOIN keeps grants whose rolegroup row is missing, leaving rolegroupName null.
        // The INNER JOIN drops grants with no account row. Neither joined table is filtered by its
        // own DELETED flag here.
        String sqlQuery = "SELECT " +
                " gar.id AS id," +
                " gar.COMPANY_ID AS companyId," +
                " gar.DELETED AS deleted, " +
                " gar.ADD_ACCOUNT AS addAccount, " +
                " to_char(gar.ADD_TIME, 'YYYY-MM-DD HH24:MI:SS') AS addTime, " +
                " gar.EDIT_ACCOUNT AS editAccount, " +
                " to_char(gar.EDIT_TIME, 'YYYY-MM-DD HH24:MI:SS') AS editTime, " +
                " gar.DELETE_ACCOUNT AS deletedAccount, " +
                " to_char(gar.DELETE_TIME, 'YYYY-MM-DD HH24:MI:SS') AS deletedTime, " +
                " gar.ACCOUNT_ID AS accountId," +
                " gar.ROLEGROUP_ID AS rolegroupId, " +
                " to_char(gar.GRANT_EXPIRED_DATE, 'YYYY-MM-DD HH24:MI:SS') AS grantExpiredDate, " +
                " r.NAME AS rolegroupName," +
                " ra.NAME AS accountName," +
                " ra.USERNAME AS userName, " +
                " ra.GENDER_NAME AS genderName, " +
                " ra.IDENTITY_TYPE_ID AS identityTypeId," +
                " ra.IDENTITY_TYPE_NAME AS identityTypeName, " +
                " ra.ORGANIZATION_ID AS organizationId," +
                " ra.ORGANIZATION_NAME AS organizationName" +
                " FROM TB_GRANTED_ACCOUNT_ROLEGROUP gar" +
                " LEFT JOIN TB_ROLEGROUP r ON gar.ROLEGROUP_ID = r.ID" +
                " INNER JOIN TB_UA_R_ACCOUNT ra ON gar.ACCOUNT_ID = ra.ID" +
                " WHERE 1 = 1 ";
        // count(1) over the same joins and filters as the data query gives the page total.
        String sqlCount = "SELECT count(1) FROM TB_GRANTED_ACCOUNT_ROLEGROUP gar" +
                " LEFT JOIN TB_ROLEGROUP r ON gar.ROLEGROUP_ID = r.ID" +
                " INNER JOIN TB_UA_R_ACCOUNT ra ON gar.ACCOUNT_ID = ra.ID" +
                " WHERE 1 = 1 ";
        if (deleted != null) {
            sqlQuery += "  and gar.DELETED = :deleted ";
            sqlCount += "  and gar.DELETED = :deleted ";
        }
        // Every filter goes into both strings, as in auditGrantedAccountRolegroups. The later
        // setParameter blocks repeat the same null checks.
        if (rolegroupId != null) {
            sqlQuery += "  and gar.ROLEGROUP_ID = :rolegroupId ";
            sqlCount += "  and gar.ROLEGROUP_ID = :rolegroupId ";
        }
        if (accountId != null) {
            // accountId is a single String, so the IN list has one element and works like
            // equality.
            sqlQuery += "  and gar.ACCOUNT_ID in (:accountId) ";
            sqlCount += "  and gar.ACCOUNT_ID in (:accountId) ";
        }
        // ORDER BY is added only after every filter. It goes on the data query alone, since the
        // count does not depend on row order.
        sqlQuery += " ORDER BY gar.ADD_TIME DESC";
        EntityManager em = this.getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery);
        javax.persistence.Query c = em.createNativeQuery(sqlCount);
        if (deleted != null) {
            q.setParameter("deleted", deleted);
            c.setParameter("deleted", deleted);
        }
        if (rolegroupId != null) {
            q.setParameter("rolegroupId", rolegroupId);
            c.setParameter("rolegroupId", rolegroupId);
        }
        if (accountId != null) {
            q.setParameter("accountId", accountId);
            c.setParameter("accountId", accountId);
        }
        // Offset and size from pageable are applied to the data query only, as in
        // auditGrantedAccountRolegroups.
        q.setFirstResult((int)pageable.getOffset());
        q.setMaxResults(pageable.getPageSize());
        // Same count handling as in auditGrantedAccountRolegroups: BigDecimal or BigInteger
        // becomes the total, and anything else leaves 0.
        BigDecimal count = new BigDecimal(0);
        Object cResult = c.getSingleResult();
        if (cResult instanceof BigDecimal) {
            count = (BigDecimal) cResult;
        } else if (cResult instanceof BigInteger) {
            count = new BigDecimal((BigInteger) cResult);
        }
        Long total = count.longValue();
        List<Object[]> list = q.getResultList();
        List<Map> content = new ArrayList<>();
        list.stream().forEach((o) -> {
            Map<Object, Object> m = new LinkedHashMap<>();
            m.put(sqlColumns[0], convertString(o[0]));
            m.put(sqlColumns[1], convertString(o[1]));
            // convertBoolean yields true only when the driver's value prints as "true" in any
            // letter case. Any other text gives false, and null stays null.
            m.put(sqlColumns[2], convertBoolean(o[2]));
            m.put(sqlColumns[3], convertString(o[3]));
            // The add, edit and delete times were formatted by to_char in the SQL, so convertDate
            // can parse them back to Date with its matching pattern.
            m.put(sqlColumns[4], convertDate(o[4]));
            m.put(sqlColumns[5], convertString(o[5]));
            m.put(sqlColumns[6], convertDate(o[6]));
            m.put(sqlColumns[7], convertString(o[7]));
            m.put(sqlColumns[8], convertDate(o[8]));
            m.put(sqlColumns[9], convertString(o[9]));
            m.put(sqlColumns[10], convertString(o[10]));
            // grantExpiredDate is round-tripped the same way, through to_char and then
            // convertDate.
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
        // The total from the count query lets callers page beyond the current slice.
        return new PageImpl(content, pageable, total);
    }


    /**
     * Keeps null as null and turns any other value into String.valueOf text. For example, a
     * numeric id becomes its decimal string.
     */
    default String convertString(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    /**
     * A new SimpleDateFormat is made on each call, so no formatter instance is shared between
     * callers. It expects the text produced by to_char with 'YYYY-MM-DD HH24:MI:SS'. Text it
     * cannot parse prints the stack trace and returns null instead of throwing. parse reads from
     * the start of the string and can stop before the end, so extra trailing characters are
     * ignored.
     */
    default Date convertDate(Object o) {
        try {
            return o == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(o));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null stays null. Otherwise the value's string form goes to Boolean.valueOf, which returns
     * true only for "true" ignoring case.
     */
    default Boolean convertBoolean(Object o) {
        return o == null ? null : Boolean.valueOf(String.valueOf(o));
    }
}
