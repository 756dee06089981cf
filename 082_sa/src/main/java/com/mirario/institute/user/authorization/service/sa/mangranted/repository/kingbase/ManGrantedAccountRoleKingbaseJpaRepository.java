/*
 * Reads delegated role and role-group grants from TB_MAN_GRANTED_ACCOUNT_ROLE with native SQL. Two
 * annotated queries find three-account grant chains. The default methods build SQL strings at
 * runtime: each optional filter is appended only for a non-null argument, and the matching
 * parameter is bound under the same check. The stat methods group rows per grantee account to
 * count and list granted role or role-group names. The audit method runs a page query and a count
 * query with identical filters, then maps each positional row into an ordered map through the
 * convert helpers.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.repository.kingbase;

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

@Repository
public interface ManGrantedAccountRoleKingbaseJpaRepository extends ManGrantedAccountRoleRepository {

    /**
     * Self-joins live grants (ADD_TIME set, DELETED = 0) of one role to find grants passed on:
     * man1 is a grant from GRANT_ACCOUNT to ACCOUNT_ID, and man2 is a later grant made by that
     * grantee. If A grants B and then B grants C, the row is grantAccount A, joinId B, accountId
     * C. The WHERE on man2.ADD_TIME is never true for a NULL, so man1 rows with no onward grant
     * drop out.
     */
    @Override
    @Query(value = "select distinct man1.GRANT_ACCOUNT as grantAccount,man2.ACCOUNT_ID as accountId,man1.ACCOUNT_ID as joinId "
            + "from (" +
            "  select GRANT_ACCOUNT,ACCOUNT_ID, ADD_TIME   from TB_MAN_GRANTED_ACCOUNT_ROLE" +
            "   where ADD_TIME is not null     and ROLE_TYPE = :roleType and ROLE_PK = :rolePK and DELETED = 0) man1 left join (" +
            "  select GRANT_ACCOUNT,ACCOUNT_ID, case when ADD_TIME is not null then ADD_TIME else sysdate end as ADD_TIME" +
            "   from TB_MAN_GRANTED_ACCOUNT_ROLE" +
            "   where ADD_TIME is not null     and ROLE_TYPE = :roleType and ROLE_PK = :rolePK and DELETED = 0) man2 on man1.ACCOUNT_ID = man2.GRANT_ACCOUNT " +
            "where man1.ADD_TIME <= man2.ADD_TIME", nativeQuery = true)
    public List<Tuple> manThreeAccountRelated(@Param("rolePK") String rolePK, @Param("roleType") String roleType);

    /**
     * Same chain search, kept only where the last grantee in the chain (man2.ACCOUNT_ID) equals
     * accountId.
     */
    @Override
    @Query(value = "select distinct man1.GRANT_ACCOUNT as grantAccount,man2.ACCOUNT_ID as accountId,man1.ACCOUNT_ID as joinId "
            + "from (" +
            "  select GRANT_ACCOUNT,ACCOUNT_ID, ADD_TIME   from TB_MAN_GRANTED_ACCOUNT_ROLE" +
            "   where ADD_TIME is not null     and ROLE_TYPE = :roleType and ROLE_PK = :rolePK and DELETED = 0) man1 left join (" +
            "  select GRANT_ACCOUNT,ACCOUNT_ID, case when ADD_TIME is not null then ADD_TIME else sysdate end as ADD_TIME" +
            "   from TB_MAN_GRANTED_ACCOUNT_ROLE" +
            "   where ADD_TIME is not null     and ROLE_TYPE = :roleType and ROLE_PK = :rolePK and DELETED = 0) man2 on man1.ACCOUNT_ID = man2.GRANT_ACCOUNT " +
            "where man1.ADD_TIME <= man2.ADD_TIME   and man2.ACCOUNT_ID = :accountId", nativeQuery = true)
    public List<Tuple> manThreeAccountRelated(@Param("accountId") String accountId, @Param("rolePK") String rolePK, @Param("roleType") String roleType);

    /**
     * Per grantee account, counts the roles that operateAccount granted to it and lists their
     * names. Only roles that operateAccount itself holds with CAN_MAN_GRANT = 1 and that are not
     * deleted are counted. A null canGrant or canManGrant leaves that flag unfiltered.
     */
    @Override
    default List<Tuple> statManGrantedAccountRoleCount(@Param("operateAccount") String operateAccount,
                                                       @Param("accountIds") List<String> accountIds,
                                                       @Param("canGrant") Boolean canGrant,
                                                       @Param("canManGrant") Boolean canManGrant) {
        // Role grants made by operateAccount to accounts in accountIds that operateAccount also
        // has a TB_MAN_GRANTED_ACCOUNT row for. USERNAME is the operator's name, taken from the
        // left join on GRANT_ACCOUNT.
        String sqlQuerySubFrom = "  select " +
                "    mangranted.ACCOUNT_ID,mangranted.ROLE_PK,addAccount.USERNAME,   " +
                " mangranted.GRANT_TIME " +
                " from TB_MAN_GRANTED_ACCOUNT_ROLE mangranted  " +
                " inner join (    select ID, ACCOUNT_ID, USERNAME    " +
                " from TB_MAN_GRANTED_ACCOUNT    " +
                " where GRANT_ACCOUNT=:operateAccount and ACCOUNT_ID in (:accountIds) " +
                " ) account on mangranted.ACCOUNT_ID = account.ACCOUNT_ID  " +
                " left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = mangranted.GRANT_ACCOUNT  " +
                " where mangranted.DELETED=0    " +
                " and mangranted.ROLE_TYPE='Role'    " +
                " and mangranted.GRANT_ACCOUNT=:operateAccount ";

        // The base string ends with a space, so each appended clause can start directly with
        // "and".
        if (canGrant != null) {
            sqlQuerySubFrom = sqlQuerySubFrom + "and mangranted.CAN_GRANT = :canGrant ";
        }
        if (canManGrant != null) {
            sqlQuerySubFrom = sqlQuerySubFrom + "and mangranted.CAN_MAN_GRANT = :canManGrant ";
        }

        // If account X was granted R1 and R2, but the operator holds only R1 with CAN_MAN_GRANT =
        // 1, X gets roleCount 1 and roleName R1's name. Every row has GRANT_ACCOUNT equal to
        // operateAccount, so min(USERNAME) just picks that shared name to satisfy GROUP BY.
        String sqlQuery = "select " +
                "  gar.ACCOUNT_ID as accountId, count(gar.ROLE_PK) as roleCount,  " +
                " to_char(LISTAGG(manrole.NAME) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as roleName," +
                "max(gar.GRANT_TIME) as grantTime,min(gar.USERNAME) as grantAccount " +
                "from (" + sqlQuerySubFrom + ") gar " +
                "inner join ( " +
                "  select distinct r.ID,r.NAME  " +
                " from TB_ROLE r  " +
                " inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  " +
                " where r.DELETED=0 and man.DELETED=0   " +
                "  and man.CAN_MAN_GRANT=1   " +
                "  and man.ROLE_TYPE='Role' and man.ACCOUNT_ID = :operateAccount " +
                ") manrole on manrole.ID=gar.ROLE_PK " +
                "group by gar.ACCOUNT_ID";

        EntityManager em = this.getEM();

        // Tuple.class lets callers read columns by their SQL aliases, such as accountId and
        // roleCount.
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);
        q.setParameter("operateAccount", operateAccount);
        // The list is expanded into the IN clause of the subquery.
        q.setParameter("accountIds", accountIds);
        // Guarded by the same null checks as the SQL, so a name is bound only when its clause was
        // appended.
        if (canGrant != null) {
            q.setParameter("canGrant", canGrant);
        }
        if (canManGrant != null) {
            q.setParameter("canManGrant", canManGrant);
        }
        // Returns one tuple per grantee with at least one matching role; the other requested
        // accounts get no row.
        List<Tuple> list = q.getResultList();
        return list;
    }

    // 管理员查看指定人员授角色情况
    @Override
    default List<Tuple> statManGrantedAccountRoleCountBySuperOpera(@Param("operateAccount") String operateAccount,
                                                                   @Param("accountIds") List<String> accountIds,
                                                                   @Param("canGrant") Boolean canGrant,
                                                                   @Param("canManGrant") Boolean canManGrant) {
        // Same grant subquery as statManGrantedAccountRoleCount.
        String sqlQuerySubFrom = "  select " +
                "    mangranted.ACCOUNT_ID,mangranted.ROLE_PK,addAccount.USERNAME,   " +
                " mangranted.GRANT_TIME " +
                " from TB_MAN_GRANTED_ACCOUNT_ROLE mangranted  " +
                " inner join (    select ID, ACCOUNT_ID, USERNAME    " +
                " from TB_MAN_GRANTED_ACCOUNT    " +
                " where GRANT_ACCOUNT=:operateAccount and ACCOUNT_ID in (:accountIds) " +
                " ) account on mangranted.ACCOUNT_ID = account.ACCOUNT_ID  " +
                " left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = mangranted.GRANT_ACCOUNT  " +
                " where mangranted.DELETED=0    " +
                " and mangranted.ROLE_TYPE='Role'    " +
                " and mangranted.GRANT_ACCOUNT=:operateAccount ";

        if (canGrant != null) {
            sqlQuerySubFrom = sqlQuerySubFrom + "and mangranted.CAN_GRANT = :canGrant ";
        }
        if (canManGrant != null) {
            sqlQuerySubFrom = sqlQuerySubFrom + "and mangranted.CAN_MAN_GRANT = :canManGrant ";
        }

        // Joins TB_ROLE directly, so every granted role found there is counted. There is no check
        // on the operator's own CAN_MAN_GRANT rows or on the role's DELETED flag.
        String sqlQuery = "select " +
                "  gar.ACCOUNT_ID as accountId, count(gar.ROLE_PK) as roleCount,  " +
                " to_char(LISTAGG(manrole.NAME) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as roleName," +
                "max(gar.GRANT_TIME) as grantTime,min(gar.USERNAME) as grantAccount " +
                "from (" + sqlQuerySubFrom + ") gar " +
                "inner join TB_ROLE manrole on manrole.ID=gar.ROLE_PK " +
                "group by gar.ACCOUNT_ID";

        EntityManager em = this.getEM();

        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);
        q.setParameter("operateAccount", operateAccount);
        q.setParameter("accountIds", accountIds);
        if (canGrant != null) {
            q.setParameter("canGrant", canGrant);
        }
        if (canManGrant != null) {
            q.setParameter("canManGrant", canManGrant);
        }
        List<Tuple> list = q.getResultList();
        return list;
    }


    // rolegroupCount, rolegroupName
    @Override
    default List<Tuple> statManGrantedAccountRolegroupCount(@Param("operateAccount") String operateAccount,
                                                            @Param("accountIds") List<String> accountIds,
                                                            @Param("canGrant") Boolean canGrant,
                                                            @Param("canManGrant") Boolean canManGrant) {
        // When ROLE_TYPE is Rolegroup, ROLE_PK refers to a TB_ROLEGROUP row instead of a role.
        String sqlQuerySubFrom = "  select " +
                "    mangranted.ACCOUNT_ID,mangranted.ROLE_PK,addAccount.USERNAME,   " +
                " mangranted.GRANT_TIME " +
                " from TB_MAN_GRANTED_ACCOUNT_ROLE mangranted  " +
                " inner join (    select ID, ACCOUNT_ID, USERNAME    " +
                " from TB_MAN_GRANTED_ACCOUNT    " +
                " where GRANT_ACCOUNT=:operateAccount and ACCOUNT_ID in (:accountIds) " +
                " ) account on mangranted.ACCOUNT_ID = account.ACCOUNT_ID  " +
                " left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = mangranted.GRANT_ACCOUNT  " +
                " where mangranted.DELETED=0    " +
                " and mangranted.ROLE_TYPE='Rolegroup'    " +
                " and mangranted.GRANT_ACCOUNT=:operateAccount ";

        if (canGrant != null) {
            sqlQuerySubFrom = sqlQuerySubFrom + "and mangranted.CAN_GRANT = :canGrant ";
        }
        if (canManGrant != null) {
            sqlQuerySubFrom = sqlQuerySubFrom + "and mangranted.CAN_MAN_GRANT = :canManGrant ";
        }

        // Keeps only role groups the operator holds with CAN_MAN_GRANT = 1 and that are not
        // deleted, with output aliases rolegroupCount and rolegroupName.
        String sqlQuery = "select " +
                "  gar.ACCOUNT_ID as accountId, count(gar.ROLE_PK) as rolegroupCount,  " +
                " to_char(LISTAGG(manrolegroup.NAME) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as rolegroupName," +
                "max(gar.GRANT_TIME) as grantTime,min(gar.USERNAME) as grantAccount " +
                "from (" + sqlQuerySubFrom + ") gar " +
                "inner join ( " +
                "  select distinct r.ID,r.NAME  " +
                " from TB_ROLEGROUP r  " +
                " inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  " +
                " where r.DELETED=0 and man.DELETED=0   " +
                "  and man.CAN_MAN_GRANT=1   " +
                "  and man.ROLE_TYPE='Rolegroup' and man.ACCOUNT_ID = :operateAccount " +
                ") manrolegroup on manrolegroup.ID=gar.ROLE_PK " +
                "group by gar.ACCOUNT_ID";

        EntityManager em = this.getEM();

        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);
        q.setParameter("operateAccount", operateAccount);
        q.setParameter("accountIds", accountIds);
        if (canGrant != null) {
            q.setParameter("canGrant", canGrant);
        }
        if (canManGrant != null) {
            q.setParameter("canManGrant", canManGrant);
        }
        List<Tuple> list = q.getResultList();
        return list;
    }

    // 管理员查看指定人员授角色组情况
    @Override
    default List<Tuple> statManGrantedAccountRolegroupCountBySuperOpera(@Param("operateAccount") String operateAccount,
                                                            @Param("accountIds") List<String> accountIds,
                                                            @Param("canGrant") Boolean canGrant,
                                                            @Param("canManGrant") Boolean canManGrant) {
        // Same role-group grant subquery as statManGrantedAccountRolegroupCount.
        String sqlQuerySubFrom = "  select " +
                "    mangranted.ACCOUNT_ID,mangranted.ROLE_PK,addAccount.USERNAME,   " +
                " mangranted.GRANT_TIME " +
                " from TB_MAN_GRANTED_ACCOUNT_ROLE mangranted  " +
                " inner join (    select ID, ACCOUNT_ID, USERNAME    " +
                " from TB_MAN_GRANTED_ACCOUNT    " +
                " where GRANT_ACCOUNT=:operateAccount and ACCOUNT_ID in (:accountIds) " +
                " ) account on mangranted.ACCOUNT_ID = account.ACCOUNT_ID  " +
                " left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = mangranted.GRANT_ACCOUNT  " +
                " where mangranted.DELETED=0    " +
                " and mangranted.ROLE_TYPE='Rolegroup'    " +
                " and mangranted.GRANT_ACCOUNT=:operateAccount ";

        if (canGrant != null) {
            sqlQuerySubFrom = sqlQuerySubFrom + "and mangranted.CAN_GRANT = :canGrant ";
        }
        if (canManGrant != null) {
            sqlQuerySubFrom = sqlQuerySubFrom + "and mangranted.CAN_MAN_GRANT = :canManGrant ";
        }

        // Joins TB_ROLEGROUP directly, without limiting to groups the operator can man-grant.
        String sqlQuery = "select " +
                "  gar.ACCOUNT_ID as accountId, count(gar.ROLE_PK) as rolegroupCount,  " +
                " to_char(LISTAGG(manrolegroup.NAME) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as rolegroupName," +
                "max(gar.GRANT_TIME) as grantTime,min(gar.USERNAME) as grantAccount " +
                "from (" + sqlQuerySubFrom + ") gar " +
                "inner join TB_ROLEGROUP manrolegroup on manrolegroup.ID=gar.ROLE_PK " +
                "group by gar.ACCOUNT_ID";

        EntityManager em = this.getEM();

        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);
        q.setParameter("operateAccount", operateAccount);
        q.setParameter("accountIds", accountIds);
        if (canGrant != null) {
            q.setParameter("canGrant", canGrant);
        }
        if (canManGrant != null) {
            q.setParameter("canManGrant", canManGrant);
        }
        List<Tuple> list = q.getResultList();
        return list;
    }

    /**
     * Returns one page of grant rows with role, role-group, application and business-domain names.
     * Each null argument leaves its filter off. The total comes from a separate count query that
     * uses the same filters.
     */
    @Override
    public default Page<Map> auditManGrantedAccountRoles(@Param("deleted") Boolean deleted,
                                                  @Param("accountId") String accountId,
                                                  @Param("keyword") String keyword,
                                                  @Param("canManGrant") Boolean canManGrant,
                                                  @Param("canGrant") Boolean canGrant,
                                                  Pageable pageable) {

        // The order must match the SELECT list, because rows come back as Object[] and are read by
        // index.
        String[] sqlColumns = {"id", "roleType", "rolePk", "roleName", "roleGroupName", "applicationName", "businessDomainName",
                "grantExpiredDate", "canGrant", "canDataGrant", "canManGrant"};
        // ROLE_PK is left-joined to both TB_ROLE and TB_ROLEGROUP, so only the matching name is
        // non-null. Application and business domain are reached only through the role, so they are
        // null for role-group rows. "WHERE 1 = 1" lets every optional filter begin with "and".
        String sqlQuery = "SELECT  mgar.ID AS id, " +
                " mgar.ROLE_TYPE AS roleType, " +
                " mgar.ROLE_PK AS rolePk, " +
                " r.NAME AS roleName, " +
                " rg.NAME AS roleGroupName, " +
                " a.NAME AS applicationName, " +
                " bd.NAME AS businessDomainName, " +
                " to_char(mgar.GRANT_EXPIRED_DATE, 'YYYY-MM-DD HH24:MI:SS') AS grantExpiredDate, " +
                " mgar.CAN_GRANT AS canGrant, " +
                " mgar.CAN_DATA_GRANT AS canDataGrant, "+
                " mgar.CAN_MAN_GRANT AS canManGrant " +
                " FROM " +
                " TB_MAN_GRANTED_ACCOUNT_ROLE mgar " +
                " LEFT JOIN TB_ROLE r ON mgar.ROLE_PK = r.ID " +
                " LEFT JOIN TB_ROLEGROUP rg ON mgar.ROLE_PK = rg.ID " +
                " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID " +
                " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID " +
                " WHERE 1 = 1  ";
        // Uses the same FROM, joins and filters as sqlQuery, so the total equals the number of
        // rows that paging walks through.
        String sqlCount = "SELECT count(mgar.ID)" +
                " FROM " +
                " TB_MAN_GRANTED_ACCOUNT_ROLE mgar " +
                " LEFT JOIN TB_ROLE r ON mgar.ROLE_PK = r.ID " +
                " LEFT JOIN TB_ROLEGROUP rg ON mgar.ROLE_PK = rg.ID " +
                " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID " +
                " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID " +
                " WHERE 1 = 1  ";

        // Each filter goes onto both strings in the same step, keeping the two queries aligned.
        if (deleted != null) {
            sqlQuery = sqlQuery + "and mgar.DELETED = :deleted ";
            sqlCount = sqlCount + "and mgar.DELETED = :deleted ";
        }
        if (accountId != null) {
            sqlQuery = sqlQuery + "and mgar.ACCOUNT_ID = :accountId ";
            sqlCount = sqlCount + "and mgar.ACCOUNT_ID = :accountId ";
        }
        if (canManGrant != null) {
            sqlQuery = sqlQuery + "and mgar.CAN_MAN_GRANT = :canManGrant ";
            sqlCount = sqlCount + "and mgar.CAN_MAN_GRANT = :canManGrant ";
        }
        if (canGrant != null) {
            sqlQuery = sqlQuery + "and mgar.CAN_GRANT = :canGrant ";
            sqlCount = sqlCount + "and mgar.CAN_GRANT = :canGrant ";
        }
        // Matches either name containing the keyword anywhere: "adm" matches "Sysadmin".
        if (keyword != null) {
            sqlQuery = sqlQuery + "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') or rg.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
            sqlCount = sqlCount + "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') or rg.NAME like CONCAT(CONCAT('%',:keyword),'%') )";
        }

        EntityManager em = this.getEM();

        // No result class is given, so each row is an Object[] in SELECT order.
        javax.persistence.Query q = em.createNativeQuery(sqlQuery);
        javax.persistence.Query c = em.createNativeQuery(sqlCount);

        // Both queries receive the same bindings, under the same null checks as their clauses.
        if (deleted != null) {
            q.setParameter("deleted", deleted);
            c.setParameter("deleted", deleted);
        }
        if (accountId != null) {
            q.setParameter("accountId", accountId);
            c.setParameter("accountId", accountId);
        }
        if (canManGrant != null) {
            q.setParameter("canManGrant", canManGrant);
            c.setParameter("canManGrant", canManGrant);
        }
        if (canGrant != null) {
            q.setParameter("canGrant", canGrant);
            c.setParameter("canGrant", canGrant);
        }
        if (keyword != null) {
            q.setParameter("keyword", keyword);
            c.setParameter("keyword", keyword);
        }
        // Paging applies only to the row query. Page 3 with size 20 gives offset 60, so rows 61 to
        // 80 are returned. The (int) cast truncates offsets beyond Integer.MAX_VALUE.
        q.setFirstResult((int)pageable.getOffset());
        q.setMaxResults(pageable.getPageSize());

        // Expects the driver to return the count as a BigInteger; any other type fails the cast.
        BigDecimal count = new BigDecimal((BigInteger)c.getSingleResult());
        Long total = count.longValue();

        List<Object[]> list = q.getResultList();

        // LinkedHashMap keeps the keys in sqlColumns order for each row.
        List<Map> content = new ArrayList();

        list.stream().forEach(o -> {
            Map<Object, Object> m = new LinkedHashMap<>();
            m.put(sqlColumns[0], convertString(o[0]));
            m.put(sqlColumns[1], convertString(o[1]));
            m.put(sqlColumns[2], convertString(o[2]));
            m.put(sqlColumns[3], convertString(o[3]));
            m.put(sqlColumns[4], convertString(o[4]));
            m.put(sqlColumns[5], convertString(o[5]));
            m.put(sqlColumns[6], convertString(o[6]));
            // grantExpiredDate arrives as text from to_char and is parsed back into a Date.
            m.put(sqlColumns[7], convertDate(o[7]));
            // The three flags go through convertBoolean.
            m.put(sqlColumns[8], convertBoolean(o[8]));
            m.put(sqlColumns[9], convertBoolean(o[9]));
            m.put(sqlColumns[10], convertBoolean(o[10]));
            content.add(m);
        });

        // The page carries the mapped rows, the requested pageable and the filtered total.
        return new PageImpl<>(content, pageable, total);
    }



    /**
     * Null stays null; anything else becomes its String.valueOf text.
     */
    default String convertString(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    /**
     * The pattern matches the to_char format in the audit query. A new SimpleDateFormat per call
     * avoids sharing that non-thread-safe class. Null input gives null.
     */
    default Date convertDate(Object o) {
        try {
            // the value comes from to_char(..., 'YYYY-MM-DD HH24:MI:SS')
            return o == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(o));
        } catch (ParseException e) {
            // Unparsable text is logged here and the method then returns null instead of throwing.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Boolean.valueOf is true only for the text "true" in any letter case, so "TRUE" gives true
     * and "yes" gives false. Null input stays null.
     */
    default Boolean convertBoolean(Object o) {
        return o == null ? null : Boolean.valueOf(String.valueOf(o));
    }

}
