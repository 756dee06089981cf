/*
 * Runs the native-SQL queries behind the man-granted account/role repository. Annotated queries
 * find chains of repeated grants and count or group granted accounts. The default methods build
 * their SQL at run time in one pattern: a filtering subquery is assembled, clauses are appended
 * only for non-null flags, the same flags are bound under the same null checks on a query from the
 * inherited getEM(), and the result list is returned as is. The paging method also runs a separate
 * count query with the same filters, and turns each Object[] row into an ordered map through
 * convertString, convertDate and convertBoolean.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.repository.dameng;

import com.mirario.institute.user.authorization.service.sa.grantstats.model.GrantStatsStat;
import com.mirario.institute.user.authorization.service.sa.mangranted.repository.ManGrantedAccountRoleRepository;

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
 * The two manThreeAccountRelated overloads self-join the active grants of one role: a row a→b
 * pairs with a row b→c when the first was added no later than the second, giving grantAccount a,
 * accountId c and joinId b. Pairs with no matching second row are dropped by the where clause, and
 * the second overload keeps only chains ending at accountId. getManGrantedAccountRoleCount unions
 * the account ids holding live role-group or role grants on live accounts, so UNION counts each
 * account once. In all the annotated queries a null flag disables its filter, and
 * statManGrantedAccountBySystem applies the systemIds list only when systemIdsLen is non-null.
 */
@Repository
public interface ManGrantedAccountRoleDamengJpaRepository extends ManGrantedAccountRoleRepository {

    /** 授权关系进行重复授权查询, 根据传递的rolePk和roleType查询出被重复授权的账号, 不分页 */
    @Override
    @Query(value = "select distinct man1.GRANT_ACCOUNT as grantAccount,man2.ACCOUNT_ID as accountId,man1.ACCOUNT_ID as joinId " +
            " from ( " +
            " select GRANT_ACCOUNT,ACCOUNT_ID, ADD_TIME " +
            "  from TB_MAN_GRANTED_ACCOUNT_ROLE " +
            "  where ADD_TIME is not null " +
            "    and ROLE_TYPE = :roleType and ROLE_PK = :rolePK and DELETED = 0) man1 left join ( " +
            " select GRANT_ACCOUNT,ACCOUNT_ID, case when ADD_TIME is not null then ADD_TIME else sysdate end as ADD_TIME " +
            "  from TB_MAN_GRANTED_ACCOUNT_ROLE " +
            "  where ADD_TIME is not null " +
            "    and ROLE_TYPE = :roleType and ROLE_PK = :rolePK and DELETED = 0) man2 on man1.ACCOUNT_ID = man2.GRANT_ACCOUNT " +
            "where man1.ADD_TIME <= man2.ADD_TIME", nativeQuery = true)
    List<Tuple> manThreeAccountRelated(@Param("rolePK") String rolePK, @Param("roleType") String roleType);

    /** 授权关系进行重复授权查询, 根据传递的rolePk和roleType和accountId查询出被重复授权的账号 */
    @Override
    @Query(value = "select distinct man1.GRANT_ACCOUNT as grantAccount,man2.ACCOUNT_ID as accountId,man1.ACCOUNT_ID as joinId " +
            " from ( " +
            " select GRANT_ACCOUNT,ACCOUNT_ID, ADD_TIME " +
            "  from TB_MAN_GRANTED_ACCOUNT_ROLE " +
            "  where ADD_TIME is not null " +
            "    and ROLE_TYPE = :roleType and ROLE_PK = :rolePK and DELETED = 0) man1 left join ( " +
            " select GRANT_ACCOUNT,ACCOUNT_ID, case when ADD_TIME is not null then ADD_TIME else sysdate end as ADD_TIME " +
            "  from TB_MAN_GRANTED_ACCOUNT_ROLE " +
            "  where ADD_TIME is not null " +
            "    and ROLE_TYPE = :roleType and ROLE_PK = :rolePK and DELETED = 0) man2 on man1.ACCOUNT_ID = man2.GRANT_ACCOUNT " +
            "where man1.ADD_TIME <= man2.ADD_TIME " +
            "  and man2.ACCOUNT_ID = :accountId", nativeQuery = true)
    List<Tuple> manThreeAccountRelated(@Param("accountId") String accountId,
                                   @Param("rolePK") String rolePK, @Param("roleType") String roleType);


    /** 按账号统计授权的角色数量 */
    @Override
    default List<Tuple> statManGrantedAccountRoleCount(@Param("operateAccount") String operateAccount,
                                                       @Param("accountIds") List<String> accountIds,
                                                       @Param("canGrant") Boolean canGrant,
                                                       @Param("canManGrant") Boolean canManGrant){

        // Picks the live 'Role' grants that operateAccount made to accounts in accountIds which
        // also appear under operateAccount in TB_MAN_GRANTED_ACCOUNT, plus the granter's USERNAME.
        // The left join keeps a grant whose granter has no TB_UA_R_ACCOUNT row, with USERNAME
        // null.
        String sqlQuerySubFrom = "" +
                "  select " +
                "    mangranted.ACCOUNT_ID,mangranted.ROLE_PK,addAccount.USERNAME, " +
                "   mangranted.GRANT_TIME " +
                "  from TB_MAN_GRANTED_ACCOUNT_ROLE mangranted " +
                "  inner join ( " +
                "   select ID, ACCOUNT_ID, USERNAME " +
                "    from TB_MAN_GRANTED_ACCOUNT " +
                "    where GRANT_ACCOUNT=:operateAccount and ACCOUNT_ID in (:accountIds) " +
                " ) account on mangranted.ACCOUNT_ID = account.ACCOUNT_ID " +
                "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = mangranted.GRANT_ACCOUNT " +
                "  where mangranted.DELETED=0 " +
                "    and mangranted.ROLE_TYPE='Role' " +
                "    and mangranted.GRANT_ACCOUNT=:operateAccount ";

        // Each appended clause ends in a space so the next fragment stays separate; a null flag
        // leaves that column unfiltered.
        if (canGrant != null) {
            sqlQuerySubFrom += "and mangranted.CAN_GRANT = :canGrant ";
        }

        // Every named parameter appended here must be bound below under the same condition, or the
        // query and its parameters disagree.
        if (canManGrant != null) {
            sqlQuerySubFrom += "and mangranted.CAN_MAN_GRANT = :canManGrant ";
        }

        // Groups per account: roleCount counts grants, roleName is the LISTAGG of role names,
        // grantTime the latest GRANT_TIME and grantAccount the lowest USERNAME. The inner join
        // keeps only live roles that operateAccount itself holds with CAN_MAN_GRANT=1. So an
        // account granted R1 and R2, where the operator can manage only R1, gets roleCount 1.
        // DISTINCT in manrole keeps two operator rows for one role from doubling the count.
        String sqlQuery = "select " +
                "  gar.ACCOUNT_ID as accountId, count(gar.ROLE_PK) as roleCount, " +
                "  to_char(LISTAGG(manrole.NAME)) as roleName,max(gar.GRANT_TIME) as grantTime," +
                "min(gar.USERNAME) as grantAccount from (" + sqlQuerySubFrom + ") gar " +
                "inner join ( " +
                "  select distinct r.ID,r.NAME " +
                "  from TB_ROLE r " +
                "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID " +
                "  where r.DELETED=0 and man.DELETED=0 " +
                "    and man.CAN_MAN_GRANT=1 " +
                "    and man.ROLE_TYPE='Role' and man.ACCOUNT_ID = :operateAccount) manrole on manrole.ID=gar.ROLE_PK group by gar.ACCOUNT_ID";

        // The EntityManager comes from the inherited getEM(), so the query runs in whatever
        // persistence context that method supplies.
        EntityManager em = getEM();
        // Tuple.class lets callers read each column by its alias, such as accountId or roleCount.
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);

        q.setParameter("operateAccount", operateAccount);
        // The list fills the IN (:accountIds) clause of the subquery.
        q.setParameter("accountIds", accountIds);

        // Bound only when the matching clause was appended above.
        if (canGrant != null) {
           q.setParameter("canGrant", canGrant);
        }

        if (canManGrant != null) {
           q.setParameter("canManGrant", canManGrant);
        }

        // One tuple per account with at least one matching grant; accounts with none are absent,
        // not returned with zero.
        List<Tuple> list = q.getResultList();
        return list;
    }


    /**
     * Same as statManGrantedAccountRoleCount, but grants are joined straight to TB_ROLE, so a
     * granted role counts whether or not the operator holds it and whatever its DELETED flag.
     */
    @Override
    default List<Tuple> statManGrantedAccountRoleCountBySuperOpera(@Param("operateAccount") String operateAccount,
                                                                   @Param("accountIds") List<String> accountIds,
                                                                   @Param("canGrant") Boolean canGrant,
                                                                   @Param("canManGrant") Boolean canManGrant) {
        // Text matches the subquery of statManGrantedAccountRoleCount, with the same optional
        // filters.
        String sqlQuerySubFrom = "" +
                "  select " +
                "    mangranted.ACCOUNT_ID,mangranted.ROLE_PK,addAccount.USERNAME, " +
                "   mangranted.GRANT_TIME " +
                "  from TB_MAN_GRANTED_ACCOUNT_ROLE mangranted " +
                "  inner join ( " +
                "   select ID, ACCOUNT_ID, USERNAME " +
                "    from TB_MAN_GRANTED_ACCOUNT " +
                "    where GRANT_ACCOUNT=:operateAccount and ACCOUNT_ID in (:accountIds) " +
                " ) account on mangranted.ACCOUNT_ID = account.ACCOUNT_ID " +
                "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = mangranted.GRANT_ACCOUNT " +
                "  where mangranted.DELETED=0 " +
                "    and mangranted.ROLE_TYPE='Role' " +
                "    and mangranted.GRANT_ACCOUNT=:operateAccount ";

        if (canGrant != null) {
            sqlQuerySubFrom += "and mangranted.CAN_GRANT = :canGrant ";
        }

        if (canManGrant != null) {
            sqlQuerySubFrom += "and mangranted.CAN_MAN_GRANT = :canManGrant ";
        }

        // A grant whose ROLE_PK has no TB_ROLE row is still dropped by this inner join.
        String sqlQuery = "select " +
                "  gar.ACCOUNT_ID as accountId, count(gar.ROLE_PK) as roleCount, " +
                "  to_char(LISTAGG(manrole.NAME)) as roleName,max(gar.GRANT_TIME) as grantTime," +
                "min(gar.USERNAME) as grantAccount from (" + sqlQuerySubFrom + ") gar " +
                "inner join TB_ROLE manrole on manrole.ID=gar.ROLE_PK group by gar.ACCOUNT_ID";

        // Parameters below mirror the clauses built above, one for one.
        EntityManager em = getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);

        q.setParameter("operateAccount", operateAccount);
        // Fills IN (:accountIds) in the subquery, as in the non-super variant.
        q.setParameter("accountIds", accountIds);

        // Bound only when its clause was appended.
        if (canGrant != null) {
            q.setParameter("canGrant", canGrant);
        }

        if (canManGrant != null) {
            q.setParameter("canManGrant", canManGrant);
        }

        // One tuple per account with at least one matching role grant.
        List<Tuple> list = q.getResultList();
        return list;
    }


    /** 按账号统计授权的角色组数量 */
    @Override
    default List<Tuple> statManGrantedAccountRolegroupCount(@Param("operateAccount") String operateAccount,
                                                            @Param("accountIds") List<String> accountIds,
                                                            @Param("canGrant") Boolean canGrant,
                                                            @Param("canManGrant") Boolean canManGrant){

        // Same subquery as the role statistics but for ROLE_TYPE 'Rolegroup'; the outer query
        // returns rolegroupCount and rolegroupName instead of role columns.
        String sqlQuerySubFrom = "" +
                "  select " +
                "    mangranted.ACCOUNT_ID,mangranted.ROLE_PK,addAccount.USERNAME, " +
                "   mangranted.GRANT_TIME " +
                "  from TB_MAN_GRANTED_ACCOUNT_ROLE mangranted " +
                "  inner join ( " +
                "   select ID, ACCOUNT_ID, USERNAME " +
                "    from TB_MAN_GRANTED_ACCOUNT " +
                "    where GRANT_ACCOUNT=:operateAccount and ACCOUNT_ID in (:accountIds) " +
                " ) account on mangranted.ACCOUNT_ID = account.ACCOUNT_ID " +
                "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = mangranted.GRANT_ACCOUNT " +
                "  where mangranted.DELETED=0 " +
                "    and mangranted.ROLE_TYPE='Rolegroup' " +
                "    and mangranted.GRANT_ACCOUNT=:operateAccount ";

        // A null flag leaves CAN_GRANT unfiltered; bound below under the same check.
        if (canGrant != null) {
            sqlQuerySubFrom += "and mangranted.CAN_GRANT = :canGrant ";
        }

        // A null flag leaves CAN_MAN_GRANT unfiltered; bound below under the same check.
        if (canManGrant != null) {
            sqlQuerySubFrom += "and mangranted.CAN_MAN_GRANT = :canManGrant ";
        }

        // Keeps only live role groups that operateAccount holds with CAN_MAN_GRANT=1; DISTINCT
        // stops duplicate operator rows from multiplying a group's count.
        String sqlQuery = "select " +
                "  gar.ACCOUNT_ID as accountId, count(gar.ROLE_PK) as rolegroupCount, " +
                "  to_char(LISTAGG(manrolegroup.NAME)) as rolegroupName,max(gar.GRANT_TIME) as grantTime," +
                "min(gar.USERNAME) as grantAccount from (" + sqlQuerySubFrom + ") gar " +
                "inner join ( " +
                "  select distinct r.ID,r.NAME " +
                "  from TB_ROLEGROUP r " +
                "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID " +
                "  where r.DELETED=0 and man.DELETED=0 " +
                "    and man.CAN_MAN_GRANT=1 " +
                "    and man.ROLE_TYPE='Rolegroup' and man.ACCOUNT_ID = :operateAccount ) manrolegroup on manrolegroup.ID=gar.ROLE_PK group by gar.ACCOUNT_ID";

        // Built like the role statistics, so callers read tuples by alias.
        EntityManager em = getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);

        // operateAccount appears in the subquery and in the manrolegroup filter, and one binding
        // covers both.
        q.setParameter("operateAccount", operateAccount);
        q.setParameter("accountIds", accountIds);

        // Bound only when the clause was appended above.
        if (canGrant != null) {
            q.setParameter("canGrant", canGrant);
        }

        if (canManGrant != null) {
            q.setParameter("canManGrant", canManGrant);
        }

        // One tuple per account holding at least one matching role-group grant.
        List<Tuple> list = q.getResultList();
        return list;
    }

    /**
     * Role-group counterpart of statManGrantedAccountRoleCountBySuperOpera: every granted group
     * found in TB_ROLEGROUP counts, not only those the operator holds.
     */
    @Override
    default List<Tuple> statManGrantedAccountRolegroupCountBySuperOpera(@Param("operateAccount") String operateAccount,
                                                                        @Param("accountIds") List<String> accountIds,
                                                                        @Param("canGrant") Boolean canGrant,
                                                                        @Param("canManGrant") Boolean canManGrant) {
        // Same text as the subquery of statManGrantedAccountRolegroupCount.
        String sqlQuerySubFrom = "" +
                "  select " +
                "    mangranted.ACCOUNT_ID,mangranted.ROLE_PK,addAccount.USERNAME, " +
                "   mangranted.GRANT_TIME " +
                "  from TB_MAN_GRANTED_ACCOUNT_ROLE mangranted " +
                "  inner join ( " +
                "   select ID, ACCOUNT_ID, USERNAME " +
                "    from TB_MAN_GRANTED_ACCOUNT " +
                "    where GRANT_ACCOUNT=:operateAccount and ACCOUNT_ID in (:accountIds) " +
                " ) account on mangranted.ACCOUNT_ID = account.ACCOUNT_ID " +
                "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = mangranted.GRANT_ACCOUNT " +
                "  where mangranted.DELETED=0 " +
                "    and mangranted.ROLE_TYPE='Rolegroup' " +
                "    and mangranted.GRANT_ACCOUNT=:operateAccount ";

        // A null flag leaves CAN_GRANT unfiltered.
        if (canGrant != null) {
            sqlQuerySubFrom += "and mangranted.CAN_GRANT = :canGrant ";
        }

        // A null flag leaves CAN_MAN_GRANT unfiltered.
        if (canManGrant != null) {
            sqlQuerySubFrom += "and mangranted.CAN_MAN_GRANT = :canManGrant ";
        }

        // The inner join drops grants whose ROLE_PK is not in TB_ROLEGROUP.
        String sqlQuery = "select " +
                "  gar.ACCOUNT_ID as accountId, count(gar.ROLE_PK) as rolegroupCount, " +
                "  to_char(LISTAGG(manrolegroup.NAME)) as rolegroupName,max(gar.GRANT_TIME) as grantTime," +
                "min(gar.USERNAME) as grantAccount from (" + sqlQuerySubFrom + ") gar " +
                "inner join TB_ROLEGROUP manrolegroup on manrolegroup.ID=gar.ROLE_PK group by gar.ACCOUNT_ID";

        // Returns tuples read by alias, like the other statistics methods.
        EntityManager em = getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);

        // One operateAccount binding serves both uses in the subquery.
        q.setParameter("operateAccount", operateAccount);
        q.setParameter("accountIds", accountIds);

        // Bound only when its clause was appended.
        if (canGrant != null) {
            q.setParameter("canGrant", canGrant);
        }

        // Bound only when its clause was appended.
        if (canManGrant != null) {
            q.setParameter("canManGrant", canManGrant);
        }

        // One tuple per account with at least one matching grant.
        List<Tuple> list = q.getResultList();
        return list;
    }

    /** 分页查询授权列表 */
    @Override
    default Page<Map> auditManGrantedAccountRoles(@Param("deleted") Boolean deleted,
                                                  @Param("accountId") String accountId,
                                                  @Param("keyword") String keyword,
                                                  @Param("canManGrant") Boolean canManGrant,
                                                  @Param("canGrant") Boolean canGrant,
                                                  Pageable pageable) {

        // Map keys in select-column order; row index i goes under sqlColumns[i]. Adding a column
        // means changing the select, this array and the mapping loop together.
        String[] sqlColumns = { "id", "roleType", "rolePk", "roleName", "roleGroupName", "applicationName", "businessDomainName", "grantExpiredDate",
                "canGrant", "canDataGrant", "canManGrant" };

        // ROLE_PK is left-joined to both TB_ROLE and TB_ROLEGROUP, so the table lacking that key
        // gives a null name. Application and domain come only through the role, so role-group rows
        // get null applicationName and businessDomainName. The expiry date is rendered as text in
        // the pattern convertDate parses.
        String sqlQuery = "SELECT " +
                "  mgar.ID AS id, " +
                "  mgar.ROLE_TYPE AS roleType, " +
                "  mgar.ROLE_PK AS rolePk, " +
                "  r.NAME AS roleName, " +
                "  rg.NAME AS roleGroupName, " +
                "  a.NAME AS applicationName, " +
                "  bd.NAME AS businessDomainName, " +
                "  to_char(mgar.GRANT_EXPIRED_DATE, 'YYYY-MM-DD HH24:MI:SS') AS grantExpiredDate, " +
                "  mgar.CAN_GRANT AS canGrant, " +
                "  mgar.CAN_DATA_GRANT AS canDataGrant, " +
                "  mgar.CAN_MAN_GRANT AS canManGrant " +
                "  FROM " +
                "  TB_MAN_GRANTED_ACCOUNT_ROLE mgar " +
                "  LEFT JOIN TB_ROLE r ON mgar.ROLE_PK = r.ID " +
                "  LEFT JOIN TB_ROLEGROUP rg ON mgar.ROLE_PK = rg.ID " +
                "  LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID " +
                "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID " +
                "  WHERE 1 = 1  ";

        // Counts over the same joins and filters so the page total matches the rows paged; WHERE 1
        // = 1 lets each optional filter begin with "and".
        String sqlCount = "SELECT count(mgar.ID) FROM " +
                "  TB_MAN_GRANTED_ACCOUNT_ROLE mgar  " +
                "  LEFT JOIN TB_ROLE r ON mgar.ROLE_PK = r.ID  " +
                "  LEFT JOIN TB_ROLEGROUP rg ON mgar.ROLE_PK = rg.ID " +
                "  LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID " +
                "  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID " +
                "  WHERE 1 = 1  ";


        // Each filter is appended to both strings so the data and count queries stay in step.
        if (deleted != null) {
            sqlQuery += "and mgar.DELETED = :deleted ";
            sqlCount += "and mgar.DELETED = :deleted ";
        }
        // Restricts to grants held by one account when accountId is given.
        if (accountId != null) {
            sqlQuery += "and mgar.ACCOUNT_ID = :accountId ";
            sqlCount += "and mgar.ACCOUNT_ID = :accountId ";
        }
        // A null canManGrant leaves that column unfiltered in both queries.
        if (canManGrant != null) {
            sqlQuery += "and mgar.CAN_MAN_GRANT = :canManGrant ";
            sqlCount += "and mgar.CAN_MAN_GRANT = :canManGrant ";
        }
        // A null canGrant leaves that column unfiltered in both queries.
        if (canGrant != null) {
            sqlQuery += "and mgar.CAN_GRANT = :canGrant ";
            sqlCount += "and mgar.CAN_GRANT = :canGrant ";
        }
        // The nested CONCAT builds '%keyword%', so keyword matches a substring of either the role
        // or role-group name; "adm" matches "sysadmin".
        if (keyword != null) {
            sqlQuery += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') or rg.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
            sqlCount += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') or rg.NAME like CONCAT(CONCAT('%',:keyword),'%') )";
        }

        // Both queries come from one EntityManager.
        EntityManager em = getEM();
        // With no result class and several columns, each row comes back as Object[].
        javax.persistence.Query q = em.createNativeQuery(sqlQuery);
        // Returns a single scalar row.
        javax.persistence.Query c = em.createNativeQuery(sqlCount);

        // Bindings repeat the conditions that appended each clause, on both queries.
        if (deleted != null) {
            q.setParameter("deleted", deleted);
            c.setParameter("deleted", deleted);
        }
        // Bound on both queries so their rows and total agree.
        if (accountId != null) {
            q.setParameter("accountId", accountId);
            c.setParameter("accountId", accountId);
        }
        // Bound on both queries so their rows and total agree.
        if (canManGrant != null) {
            q.setParameter("canManGrant", canManGrant);
            c.setParameter("canManGrant", canManGrant);
        }
        // Bound on both queries so their rows and total agree.
        if (canGrant != null) {
            q.setParameter("canGrant", canGrant);
            c.setParameter("canGrant", canGrant);
        }
        // Bound on both queries so their rows and total agree.
        if (keyword != null) {
            q.setParameter("keyword", keyword);
            c.setParameter("keyword", keyword);
        }

        // The offset is page times size, narrowed from long to int; page 2 of size 20 starts at
        // row 40, and at most 20 rows come back.
        q.setFirstResult((int)pageable.getOffset());
        q.setMaxResults(pageable.getPageSize());

        // Relies on the driver giving a BigInteger for count(mgar.ID), then narrows it to a long
        // for the page total.
        BigDecimal count = (BigDecimal) new BigDecimal((BigInteger)c.getSingleResult());
        Long total = count.longValue();

        // Holds only the current page's rows, while total covers all matches.
        List<Object[]> list = q.getResultList();
        List<Map> content = new ArrayList<>();
        // A LinkedHashMap keeps keys in sqlColumns order; text columns pass through convertString,
        // the expiry text through convertDate and the flags through convertBoolean.
        list.stream().forEach(o -> {
            Map<Object, Object> m = new LinkedHashMap<>();
            m.put(sqlColumns[0], convertString(o[0]));
            m.put(sqlColumns[1], convertString(o[1]));
            m.put(sqlColumns[2], convertString(o[2]));
            m.put(sqlColumns[3], convertString(o[3]));
            m.put(sqlColumns[4], convertString(o[4]));
            m.put(sqlColumns[5], convertString(o[5]));
            m.put(sqlColumns[6], convertString(o[6]));
            m.put(sqlColumns[7], convertDate(o[7]));
            m.put(sqlColumns[8], convertBoolean(o[8]));
            m.put(sqlColumns[9], convertBoolean(o[9]));
            m.put(sqlColumns[10], convertBoolean(o[10]));
            content.add(m);
        });
        // PageImpl takes the page content, the request and the full total, from which it works out
        // the page count.
        Page<Map> page = new PageImpl<>(content, pageable, total);
        return page;
    }

    /**
     * Null stays null; any other value becomes its String.valueOf text, so a numeric ID 15 becomes
     * "15".
     */
    default String convertString(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    /**
     * Parses text shaped as yyyy-MM-dd HH:mm:ss, matching the to_char pattern of the paging query.
     * A new SimpleDateFormat per call shares no formatter state between threads.
     */
    default Date convertDate(Object o) {
        try {
            return o == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(o));
        } catch (ParseException e) {
            // Unparseable text is printed and mapped to null, so one bad date does not fail the
            // whole page.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null stays null; otherwise true only for the text "true" in any case, and any other text
     * gives false.
     */
    default Boolean convertBoolean(Object o) {
        return o == null ? null : Boolean.valueOf(String.valueOf(o));
    }

    /** 授权账号总数 */
    @Override
    @Query(
            value = "SELECT count(1) FROM " +
                    " ( " +
                    "   SELECT mgar.ACCOUNT_ID FROM TB_MAN_GRANTED_ACCOUNT_ROLE mgar " +
                    "   INNER JOIN TB_UA_R_ACCOUNT a ON mgar.ACCOUNT_ID = a.ID AND a.DELETED = 0 " +
                    "   INNER JOIN TB_ROLEGROUP rg ON mgar.ROLE_PK = rg.ID AND rg.DELETED = 0 " +
                    "   WHERE mgar.ROLE_TYPE = 'Rolegroup' " +
                    "   AND ( :canGrant is null OR mgar.CAN_GRANT = :canGrant) " +
                    "   AND ( :canManGrant is null OR mgar.CAN_MAN_GRANT = :canManGrant) " +

                    "   UNION " +

                    "   SELECT mgar.ACCOUNT_ID FROM TB_MAN_GRANTED_ACCOUNT_ROLE mgar " +
                    "   INNER JOIN TB_UA_R_ACCOUNT a ON mgar.ACCOUNT_ID = a.ID AND a.DELETED = 0 " +
                    "   INNER JOIN TB_ROLE r ON mgar.ROLE_PK = r.ID AND r.DELETED = 0 " +
                    "   WHERE mgar.ROLE_TYPE = 'Role' " +
                    "   AND ( :canGrant is null OR mgar.CAN_GRANT = :canGrant) " +
                    "   AND ( :canManGrant is null OR mgar.CAN_MAN_GRANT = :canManGrant) " +
                    ") tmp ",
            nativeQuery = true
    )
    Integer getManGrantedAccountRoleCount(@Param("canGrant") Integer canGrant,
                                          @Param("canManGrant") Integer canManGrant);


    /** 按业务域统计授权账号数 */
    @Override
    @Query(
            value = "SELECT " +
                    " tmp.NAME stat, " +
                    " count(DISTINCT tmp.ACCOUNT_ID) num " +
                    "FROM ( " +
                    "SELECT urbd.NAME, mgar.ACCOUNT_ID " +
                    " FROM TB_MAN_GRANTED_ACCOUNT_ROLE mgar " +
                    " INNER JOIN TB_ROLE r ON mgar.ROLE_PK = r.ID AND mgar.ROLE_TYPE = 'Role' " +
                    " INNER JOIN TB_UA_R_ACCOUNT ura ON mgar.ACCOUNT_ID = ura.ID " +
                    " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID " +
                    " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
                    " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
                    "WHERE mgar.DELETED = 0 " +
                    "  AND ( :canGrant is null OR mgar.CAN_GRANT = :canGrant) " +
                    " AND ( :canManGrant is null OR mgar.CAN_MAN_GRANT = :canManGrant) " +
                    ") tmp " +
                    "GROUP BY " +
                    " tmp.NAME " +
                    "ORDER BY num DESC",
            nativeQuery = true
    )
    List<GrantStatsStat> statManGrantedAccountByBusinessDomain(
            @Param("canGrant") Integer canGrant,
            @Param("canManGrant") Integer canManGrant);

    /** 按系统统计授权账号数 */
    @Override
    @Query(
            value = "SELECT " +
                    " tmp.NAME stat, " +
                    " count(DISTINCT tmp.ACCOUNT_ID) num " +
                    "FROM ( " +
                    "SELECT urs.NAME, mgar.ACCOUNT_ID " +
                    " FROM TB_MAN_GRANTED_ACCOUNT_ROLE mgar " +
                    " INNER JOIN TB_ROLE r ON mgar.ROLE_PK = r.ID AND mgar.ROLE_TYPE = 'Role' " +
                    " INNER JOIN TB_UA_R_ACCOUNT ura ON mgar.ACCOUNT_ID = ura.ID " +
                    " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID " +
                    " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
                    " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
                    "WHERE mgar.DELETED = 0 " +
                    "  AND ( :canGrant is null OR mgar.CAN_GRANT = :canGrant) " +
                    " AND ( :canManGrant is null OR mgar.CAN_MAN_GRANT = :canManGrant) " +
                    " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
                    " AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) " +
                    " AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) " +
                    ") tmp " +
                    "GROUP BY " +
                    " tmp.NAME " +
                    "ORDER BY num DESC",
            nativeQuery = true
    )
    List<GrantStatsStat> statManGrantedAccountBySystem(@Param("canGrant") Integer canGrant,
                                         @Param("canManGrant") Integer canManGrant,
                                         @Param("businessDomainId") String businessDomainId,
                                         @Param("systemId") String systemId,
                                         @Param("systemIds") List<String> systemIds,
                                         @Param("systemIdsLen") Integer systemIdsLen);

}
