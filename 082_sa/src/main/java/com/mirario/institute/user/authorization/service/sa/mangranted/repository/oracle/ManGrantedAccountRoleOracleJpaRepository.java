/*
 * Runs Oracle native SQL over the man-granted account role table. It finds three-account grant
 * chains, totals per account the roles or rolegroups an operator granted, pages an audit listing,
 * and counts grant holders by business domain or system. Fixed queries are declared with @Query
 * and bound by Spring Data. The dynamic ones are default methods that append optional filters to
 * SQL text and then bind the matching parameters under the same null checks, using the
 * EntityManager from getEM(). Callers read the results as Tuple rows by alias, as ordered maps, or
 * as GrantStatsStat rows.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.repository.oracle;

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

@Repository
public interface ManGrantedAccountRoleOracleJpaRepository extends ManGrantedAccountRoleRepository {

    /**
     * Self-joins the grants of one role to find chains: man1 is a grant from GRANT_ACCOUNT to
     * joinId, and man2 is a later or same-time grant made by joinId. For example, if A grants B
     * first and B then grants C, the row is (grantAccount A, accountId C, joinId B). The WHERE on
     * man2.ADD_TIME drops man1 rows with no man2 match, because a comparison with null is not
     * true, so the left join acts as an inner join. DISTINCT collapses repeated grant rows.
     */
    @Override
    @Query(value = "select distinct " +
            "man1.GRANT_ACCOUNT as grantAccount," +
            "man2.ACCOUNT_ID as accountId," +
            "man1.ACCOUNT_ID as joinId" +
            " from (" +
            "  select GRANT_ACCOUNT,ACCOUNT_ID, ADD_TIME " +
            "  from TB_MAN_GRANTED_ACCOUNT_ROLE " +
            "  where ADD_TIME is not null" +
            "    and ROLE_TYPE = :roleType and ROLE_PK = :rolePK and DELETED = 0" +
            ") man1 left join (" +
            " select GRANT_ACCOUNT,ACCOUNT_ID, case when ADD_TIME is not null then ADD_TIME else sysdate end as ADD_TIME " +
            "  from TB_MAN_GRANTED_ACCOUNT_ROLE " +
            "  where ADD_TIME is not null" +
            "    and ROLE_TYPE = :roleType and ROLE_PK = :rolePK and DELETED = 0" +
            ") man2 on man1.ACCOUNT_ID = man2.GRANT_ACCOUNT" +
            " where man1.ADD_TIME <= man2.ADD_TIME", nativeQuery = true)
    List<Tuple> manThreeAccountRelated(@Param("rolePK")String rolePK, @Param("roleType")String roleType);

    /**
     * Same chain search as the two-argument overload, narrowed to chains that end at the given
     * accountId, for example only rows (A, C, B) when accountId is C.
     */
    @Override
    @Query(value = "select distinct " +
            "man1.GRANT_ACCOUNT as grantAccount," +
            "man2.ACCOUNT_ID as accountId," +
            "man1.ACCOUNT_ID as joinId" +
            " from (" +
            "  select GRANT_ACCOUNT,ACCOUNT_ID, ADD_TIME " +
            "  from TB_MAN_GRANTED_ACCOUNT_ROLE " +
            "  where ADD_TIME is not null" +
            "    and ROLE_TYPE = :roleType and ROLE_PK = :rolePK and DELETED = 0" +
            ") man1 left join (" +
            " select GRANT_ACCOUNT,ACCOUNT_ID, case when ADD_TIME is not null then ADD_TIME else sysdate end as ADD_TIME " +
            "  from TB_MAN_GRANTED_ACCOUNT_ROLE " +
            "  where ADD_TIME is not null" +
            "    and ROLE_TYPE = :roleType and ROLE_PK = :rolePK and DELETED = 0" +
            ") man2 on man1.ACCOUNT_ID = man2.GRANT_ACCOUNT" +
            " where man1.ADD_TIME <= man2.ADD_TIME" +
            "   and man2.ACCOUNT_ID = :accountId", nativeQuery = true)
    List<Tuple> manThreeAccountRelated(@Param("accountId")String accountId,@Param("rolePK")String rolePK, @Param("roleType")String roleType);

    /**
     * Builds gar from the operator's non-deleted 'Role' grants to accounts listed in accountIds
     * that also appear in TB_MAN_GRANTED_ACCOUNT under this operator. The outer query then keeps
     * only roles that are not deleted and that the operator itself holds with CAN_MAN_GRANT=1, and
     * groups by account. For example, if an account was granted roles R1 and R2 but the operator
     * can man-grant only R1, then roleCount is 1. LISTAGG has no delimiter, so several names are
     * joined with no separator.
     */
    @Override
    default List<Tuple> statManGrantedAccountRoleCount(@Param("operateAccount")String operateAccount
            , @Param("accountIds")List<String> accountIds, @Param("canGrant")Boolean canGrant, @Param("canManGrant")Boolean canManGrant){

        // USERNAME comes from a left join on the granting account, so it is null when that account
        // row is absent and the grant is still counted.
        String sqlQuerySubFrom = "  select " +
                "    mangranted.ACCOUNT_ID,mangranted.ROLE_PK,addAccount.USERNAME, " +
                "    mangranted.GRANT_TIME " +
                "  from TB_MAN_GRANTED_ACCOUNT_ROLE mangranted " +
                "  inner join (" +
                "    select ID, ACCOUNT_ID, USERNAME " +
                "    from TB_MAN_GRANTED_ACCOUNT " +
                "    where GRANT_ACCOUNT=:operateAccount and ACCOUNT_ID in (:accountIds) " +
                "  ) account on mangranted.ACCOUNT_ID = account.ACCOUNT_ID " +
                "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = mangranted.GRANT_ACCOUNT " +
                "  where mangranted.DELETED=0 " +
                "    and mangranted.ROLE_TYPE='Role' " +
                "    and mangranted.GRANT_ACCOUNT=:operateAccount ";
        // A null flag means no filter on that column. Each placeholder appended here must be bound
        // in the matching block near the end of the method, and nowhere else.
        if (canGrant != null) {
            sqlQuerySubFrom += "and mangranted.CAN_GRANT = :canGrant ";
        }

        if (canManGrant != null) {
            sqlQuerySubFrom += "and mangranted.CAN_MAN_GRANT = :canManGrant ";
        }
        // All gar rows share one GRANT_ACCOUNT, so min(USERNAME) just picks that operator's name,
        // and max(GRANT_TIME) is the latest grant to the account.
        String sqlQuery = "select " +
                "  gar.ACCOUNT_ID as accountId, count(gar.ROLE_PK) as roleCount, " +
                "  to_char(LISTAGG(manrole.NAME) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as roleName," +
                "max(gar.GRANT_TIME) as grantTime,min(gar.USERNAME) as grantAccount " +
                "from" +
                " (" + sqlQuerySubFrom + ") gar " +
                "inner join (" +
                "  select distinct r.ID,r.NAME " +
                "  from TB_ROLE r " +
                "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID " +
                "  where r.DELETED=0 and man.DELETED=0 " +
                "    and man.CAN_MAN_GRANT=1 " +
                "    and man.ROLE_TYPE='Role' and man.ACCOUNT_ID = :operateAccount " +
                ") manrole on manrole.ID=gar.ROLE_PK " +
                "group by gar.ACCOUNT_ID";
        // A native query with Tuple.class lets callers read columns by the aliases accountId,
        // roleCount, roleName, grantTime and grantAccount.
        EntityManager em = getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);
        q.setParameter("operateAccount",operateAccount);
        // The list is bound whole so that the provider expands it into the IN clause.
        q.setParameter("accountIds",accountIds);
        // Binds a flag only when its clause was appended above; binding a name that is absent from
        // the SQL, or leaving a placeholder unbound, makes the query fail.
        if (canGrant!=null){
            q.setParameter("canGrant",canGrant);
        }
        if (canManGrant!=null){
            q.setParameter("canManGrant",canManGrant);
        }
        // Yields one row per account that has at least one matching role, so accounts in
        // accountIds with no such grant are simply absent.
        List<Tuple> list = q.getResultList();
        return list;
    };

    /**
     * Same subquery and aggregation as statManGrantedAccountRoleCount, but gar joins TB_ROLE
     * directly. It makes no check on the operator's own CAN_MAN_GRANT grants or on the role's
     * DELETED flag, so each granted role that exists in TB_ROLE is counted.
     */
    @Override
    default List<Tuple> statManGrantedAccountRoleCountBySuperOpera(@Param("operateAccount")String operateAccount
            , @Param("accountIds")List<String> accountIds, @Param("canGrant")Boolean canGrant, @Param("canManGrant")Boolean canManGrant){
        String sqlQuerySubFrom = "  select " +
                "    mangranted.ACCOUNT_ID,mangranted.ROLE_PK,addAccount.USERNAME, " +
                "    mangranted.GRANT_TIME " +
                "  from TB_MAN_GRANTED_ACCOUNT_ROLE mangranted " +
                "  inner join (" +
                "    select ID, ACCOUNT_ID, USERNAME " +
                "    from TB_MAN_GRANTED_ACCOUNT " +
                "    where GRANT_ACCOUNT=:operateAccount and ACCOUNT_ID in (:accountIds) " +
                "  ) account on mangranted.ACCOUNT_ID = account.ACCOUNT_ID " +
                "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = mangranted.GRANT_ACCOUNT " +
                "  where mangranted.DELETED=0 " +
                "    and mangranted.ROLE_TYPE='Role' " +
                "    and mangranted.GRANT_ACCOUNT=:operateAccount ";
        // Optional flag filters follow the same rule as above: append only when non-null, and bind
        // exactly the same set.
        if (canGrant != null) {
            sqlQuerySubFrom += "and mangranted.CAN_GRANT = :canGrant ";
        }

        if (canManGrant != null) {
            sqlQuerySubFrom += "and mangranted.CAN_MAN_GRANT = :canManGrant ";
        }
        String sqlQuery = "select " +
                "  gar.ACCOUNT_ID as accountId, count(gar.ROLE_PK) as roleCount, " +
                "  to_char(LISTAGG(manrole.NAME) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as roleName," +
                "max(gar.GRANT_TIME) as grantTime,min(gar.USERNAME) as grantAccount " +
                "from" +
                " (" + sqlQuerySubFrom + ") gar " +
                "inner join TB_ROLE manrole on manrole.ID=gar.ROLE_PK " +
                "group by gar.ACCOUNT_ID";
        // Column aliases match those of the non-super role query, so callers can read both results
        // the same way.
        EntityManager em = getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);
        q.setParameter("operateAccount",operateAccount);
        q.setParameter("accountIds",accountIds);
        if (canGrant!=null){
            q.setParameter("canGrant",canGrant);
        }
        if (canManGrant!=null){
            q.setParameter("canManGrant",canManGrant);
        }
        List<Tuple> list = q.getResultList();
        return list;
    };

    /**
     * Rolegroup counterpart of statManGrantedAccountRoleCount. It filters ROLE_TYPE='Rolegroup'
     * and keeps only rolegroups the operator holds with CAN_MAN_GRANT=1, and the aliases are
     * rolegroupCount and rolegroupName instead of roleCount and roleName.
     */
    @Override
    default List<Tuple> statManGrantedAccountRolegroupCount(@Param("operateAccount")String operateAccount
            , @Param("accountIds")List<String> accountIds, @Param("canGrant")Boolean canGrant, @Param("canManGrant")Boolean canManGrant){
        String sqlQuerySubFrom = "  select " +
                "    mangranted.ACCOUNT_ID,mangranted.ROLE_PK,addAccount.USERNAME, " +
                "    mangranted.GRANT_TIME " +
                "  from TB_MAN_GRANTED_ACCOUNT_ROLE mangranted " +
                "  inner join (" +
                "    select ID, ACCOUNT_ID, USERNAME " +
                "    from TB_MAN_GRANTED_ACCOUNT " +
                "    where GRANT_ACCOUNT=:operateAccount and ACCOUNT_ID in (:accountIds) " +
                "  ) account on mangranted.ACCOUNT_ID = account.ACCOUNT_ID " +
                "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = mangranted.GRANT_ACCOUNT " +
                "  where mangranted.DELETED=0 " +
                "    and mangranted.ROLE_TYPE='Rolegroup' " +
                "    and mangranted.GRANT_ACCOUNT=:operateAccount ";
        // Null flags add no condition; the bindings below mirror these two checks.
        if (canGrant != null) {
            sqlQuerySubFrom += "and mangranted.CAN_GRANT = :canGrant ";
        }

        if (canManGrant != null) {
            sqlQuerySubFrom += "and mangranted.CAN_MAN_GRANT = :canManGrant ";
        }
        // ROLE_PK holds a rolegroup id for these rows, which is why it is joined to TB_ROLEGROUP
        // and not TB_ROLE.
        String sqlQuery = "select " +
                "  gar.ACCOUNT_ID as accountId, count(gar.ROLE_PK) as rolegroupCount, " +
                "  to_char(LISTAGG(manrolegroup.NAME) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as rolegroupName," +
                "max(gar.GRANT_TIME) as grantTime,min(gar.USERNAME) as grantAccount " +
                "from" +
                " (" + sqlQuerySubFrom + ") gar " +
                "inner join (" +
                "  select distinct r.ID,r.NAME " +
                "  from TB_ROLEGROUP r " +
                "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID " +
                "  where r.DELETED=0 and man.DELETED=0 " +
                "    and man.CAN_MAN_GRANT=1 " +
                "    and man.ROLE_TYPE='Rolegroup' and man.ACCOUNT_ID = :operateAccount " +
                ") manrolegroup on manrolegroup.ID=gar.ROLE_PK " +
                "group by gar.ACCOUNT_ID";
        EntityManager em = getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);
        q.setParameter("operateAccount",operateAccount);
        q.setParameter("accountIds",accountIds);
        if (canGrant!=null){
            q.setParameter("canGrant",canGrant);
        }
        if (canManGrant!=null){
            q.setParameter("canManGrant",canManGrant);
        }
        List<Tuple> list = q.getResultList();
        return list;
    };

    /**
     * Rolegroup counterpart of the super-operator role query. gar is joined straight to
     * TB_ROLEGROUP, with no check of the operator's own man-grant rights or of rolegroup deletion.
     */
    @Override
    default List<Tuple> statManGrantedAccountRolegroupCountBySuperOpera(@Param("operateAccount")String operateAccount
            , @Param("accountIds")List<String> accountIds, @Param("canGrant")Boolean canGrant, @Param("canManGrant")Boolean canManGrant){
        String sqlQuerySubFrom = "  select " +
                "    mangranted.ACCOUNT_ID,mangranted.ROLE_PK,addAccount.USERNAME, " +
                "    mangranted.GRANT_TIME " +
                "  from TB_MAN_GRANTED_ACCOUNT_ROLE mangranted " +
                "  inner join (" +
                "    select ID, ACCOUNT_ID, USERNAME " +
                "    from TB_MAN_GRANTED_ACCOUNT " +
                "    where GRANT_ACCOUNT=:operateAccount and ACCOUNT_ID in (:accountIds) " +
                "  ) account on mangranted.ACCOUNT_ID = account.ACCOUNT_ID " +
                "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID = mangranted.GRANT_ACCOUNT " +
                "  where mangranted.DELETED=0 " +
                "    and mangranted.ROLE_TYPE='Rolegroup' " +
                "    and mangranted.GRANT_ACCOUNT=:operateAccount ";
        if (canGrant != null) {
            sqlQuerySubFrom += "and mangranted.CAN_GRANT = :canGrant ";
        }

        if (canManGrant != null) {
            sqlQuerySubFrom += "and mangranted.CAN_MAN_GRANT = :canManGrant ";
        }
        // Grouping by account yields one row per account that has at least one granted rolegroup
        // present in TB_ROLEGROUP.
        String sqlQuery = "select " +
                "  gar.ACCOUNT_ID as accountId, count(gar.ROLE_PK) as rolegroupCount, " +
                "  to_char(LISTAGG(manrolegroup.NAME) WITHIN GROUP ( ORDER BY gar.ACCOUNT_ID )) as rolegroupName," +
                "max(gar.GRANT_TIME) as grantTime,min(gar.USERNAME) as grantAccount " +
                "from" +
                " (" + sqlQuerySubFrom + ") gar " +
                "inner join TB_ROLEGROUP manrolegroup on manrolegroup.ID=gar.ROLE_PK " +
                "group by gar.ACCOUNT_ID";
        EntityManager em = getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery, Tuple.class);
        q.setParameter("operateAccount",operateAccount);
        q.setParameter("accountIds",accountIds);
        if (canGrant!=null){
            q.setParameter("canGrant",canGrant);
        }
        if (canManGrant!=null){
            q.setParameter("canManGrant",canManGrant);
        }
        List<Tuple> list = q.getResultList();
        return list;
    };

    /**
     * Pages a listing of grant rows, each labelled with its role or rolegroup name and, through
     * the role's application, an application and business domain name. Both queries share the same
     * joins and start with WHERE 1 = 1, so every optional filter can be appended as an "and"
     * clause. ROLE_PK is joined to both TB_ROLE and TB_ROLEGROUP, so at most one name is filled.
     * Application and domain come only through the role, so they are null for rolegroup rows.
     */
    @Override
    default Page<Map> auditManGrantedAccountRoles(@Param("deleted")Boolean deleted, @Param("accountId")String accountId
            , @Param("keyword")String keyword, @Param("canManGrant")Boolean canManGrant, @Param("canGrant")Boolean canGrant, Pageable pageable){

        // Keys are in SELECT order, and index i of this array names column o[i] of each result
        // row.
        String[] sqlColumns = new String[]{
                "id","roleType","rolePk","roleName","roleGroupName","applicationName","businessDomainName"
                ,"grantExpiredDate","canGrant","canDataGrant","canManGrant"
        };
        String sqlQuery = "SELECT " +
                " mgar.ID AS id, " +
                " mgar.ROLE_TYPE AS roleType, " +
                " mgar.ROLE_PK AS rolePk, " +
                " r.NAME AS roleName, " +
                " rg.NAME AS roleGroupName, " +
                " a.NAME AS applicationName, " +
                " bd.NAME AS businessDomainName, " +
                " to_char(mgar.GRANT_EXPIRED_DATE, 'YYYY-MM-DD HH24:MI:SS') AS grantExpiredDate, " +
                " mgar.CAN_GRANT AS canGrant, " +
                " mgar.CAN_DATA_GRANT AS canDataGrant, " +
                " mgar.CAN_MAN_GRANT AS canManGrant " +
                " FROM " +
                " TB_MAN_GRANTED_ACCOUNT_ROLE mgar " +
                " LEFT JOIN TB_ROLE r ON mgar.ROLE_PK = r.ID " +
                " LEFT JOIN TB_ROLEGROUP rg ON mgar.ROLE_PK = rg.ID " +
                " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID " +
                " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID " +
                " WHERE 1 = 1 ";
        // The count uses the same joins as the data query, so the page total matches the rows that
        // can be paged through.
        String sqlCount = "SELECT count(mgar.ID) FROM " +
                " TB_MAN_GRANTED_ACCOUNT_ROLE mgar " +
                " LEFT JOIN TB_ROLE r ON mgar.ROLE_PK = r.ID " +
                " LEFT JOIN TB_ROLEGROUP rg ON mgar.ROLE_PK = rg.ID " +
                " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID " +
                " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID " +
                " WHERE 1 = 1 ";

        // Each filter is appended to both the data and the count SQL, so the total reflects the
        // same filtering.
        if(deleted != null) {
            sqlQuery += "and mgar.DELETED = :deleted ";
            sqlCount += "and mgar.DELETED = :deleted ";
        }
        if (accountId != null) {
            sqlQuery += "and mgar.ACCOUNT_ID = :accountId ";
            sqlCount += "and mgar.ACCOUNT_ID = :accountId ";
        }
        if (canManGrant != null) {
            sqlQuery += "and mgar.CAN_MAN_GRANT = :canManGrant ";
            sqlCount += "and mgar.CAN_MAN_GRANT = :canManGrant ";
        }
        if (canGrant != null) {
            sqlQuery += "and mgar.CAN_GRANT = :canGrant ";
            sqlCount += "and mgar.CAN_GRANT = :canGrant ";
        }
        if (keyword != null) {
            // Matches the keyword anywhere in the role or rolegroup name. CONCAT is nested because
            // Oracle's CONCAT takes two arguments. The count clause has no trailing space, which
            // is fine only because nothing is appended after it.
            sqlQuery += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') or rg.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
            sqlCount += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') or rg.NAME like CONCAT(CONCAT('%',:keyword),'%') )";
        }
        EntityManager em = getEM();
        // No result class is given, so each data row comes back as an Object[] in SELECT order.
        javax.persistence.Query q = em.createNativeQuery(sqlQuery);
        javax.persistence.Query c = em.createNativeQuery(sqlCount);
        // Bindings repeat the five null checks above, so each query gets exactly the parameters
        // its text contains.
        if(deleted != null) {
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

        // Paging applies only to the data query; the count stays unpaged. The long offset is
        // narrowed to int because setFirstResult takes an int.
        q.setFirstResult((int)pageable.getOffset());
        q.setMaxResults(pageable.getPageSize());

        // Oracle usually returns count() as BigDecimal, and some setups return BigInteger. Any
        // other result type leaves count at 0, so the page reports a total of zero.
        BigDecimal count = new BigDecimal(0);
        Object cResult = c.getSingleResult();
        if (cResult instanceof BigDecimal) {
            count = (BigDecimal)cResult;
        } else if (cResult instanceof BigInteger) {
            count = new BigDecimal((BigInteger)cResult);
        }
        Long total = count.longValue();

        // Each row becomes an ordered map keyed by sqlColumns, so the JSON field order follows the
        // SELECT.
        List<Object[]> list = q.getResultList();
        List<Map> content = new ArrayList<>();
        list.stream().forEach(o -> {
            Map<Object, Object> m = new LinkedHashMap<>();
            m.put(sqlColumns[0],convertString(o[0]));
            m.put(sqlColumns[1],convertString(o[1]));
            m.put(sqlColumns[2],convertString(o[2]));
            m.put(sqlColumns[3],convertString(o[3]));
            m.put(sqlColumns[4],convertString(o[4]));
            m.put(sqlColumns[5],convertString(o[5]));
            m.put(sqlColumns[6],convertString(o[6]));
            // grantExpiredDate was formatted to text by to_char in SQL and is parsed back here
            // into a Date.
            m.put(sqlColumns[7],convertDate(o[7]));
            m.put(sqlColumns[8],convertBoolean(o[8]));
            m.put(sqlColumns[9],convertBoolean(o[9]));
            m.put(sqlColumns[10],convertBoolean(o[10]));
            content.add(m);
        });

        // The unchecked PageImpl carries the mapped rows, the caller's pageable and the separately
        // counted total.
        return new PageImpl(content, pageable, total);
    }
    
    /**
     * Keeps null as null instead of turning it into the text "null", which String.valueOf would
     * do.
     */
    default String convertString(Object o) {
        return o==null?null:String.valueOf(o);
    }
    
    /**
     * A new SimpleDateFormat is created per call because the class is not thread-safe. Text that
     * fails to parse prints a stack trace and yields null, so one bad value blanks that field
     * instead of failing the page.
     */
    default Date convertDate(Object o) {
        try {
            return o==null?null:new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(String.valueOf(o));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Boolean.valueOf(String) gives true only for the text "true" in any case; any other non-null
     * text gives false.
     */
    default Boolean convertBoolean(Object o) {
        return o==null?null:Boolean.valueOf(String.valueOf(o));
    }

	/**
	 * Counts distinct accounts that hold at least one role or rolegroup grant, where both the
	 * account and the granted role or rolegroup are not deleted. UNION removes duplicate
	 * ACCOUNT_IDs, so an account holding both a role and a rolegroup counts once. A null canGrant
	 * or canManGrant makes its "is null OR" test true, which turns that filter off.
	 */
	@Override
	@Query(value = "SELECT count(1) FROM "
            + " ( "
            + "  SELECT mgar.ACCOUNT_ID FROM TB_MAN_GRANTED_ACCOUNT_ROLE mgar  "
            + "  INNER JOIN TB_UA_R_ACCOUNT a ON mgar.ACCOUNT_ID = a.ID AND a.DELETED = 0 "
            + " INNER JOIN TB_ROLEGROUP rg ON mgar.ROLE_PK = rg.ID AND rg.DELETED = 0  "
            + " WHERE mgar.ROLE_TYPE = 'Rolegroup' "
            + "  AND ( :canGrant is null OR mgar.CAN_GRANT = :canGrant) "
            + " AND ( :canManGrant is null OR mgar.CAN_MAN_GRANT = :canManGrant) "
            + " UNION "
            + " SELECT mgar.ACCOUNT_ID FROM TB_MAN_GRANTED_ACCOUNT_ROLE mgar  "
            + "  INNER JOIN TB_UA_R_ACCOUNT a ON mgar.ACCOUNT_ID = a.ID AND a.DELETED = 0 "
            + " INNER JOIN TB_ROLE r ON mgar.ROLE_PK = r.ID AND r.DELETED = 0  "
            + " WHERE mgar.ROLE_TYPE = 'Role' "
            + "  AND ( :canGrant is null OR mgar.CAN_GRANT = :canGrant) "
            + " AND ( :canManGrant is null OR mgar.CAN_MAN_GRANT = :canManGrant) "
            + " ) tmp " 
		, nativeQuery = true)
	Integer getManGrantedAccountRoleCount(@Param("canGrant") Integer canGrant, @Param("canManGrant") Integer canManGrant);
	
	
	/**
	 * Counts, for each business domain name, the distinct accounts holding non-deleted role grants
	 * in applications of that domain, largest first, with columns aliased stat and num. The domain
	 * is left-joined, so applications with no domain are grouped under a null name. An account
	 * with roles in two domains is counted once in each. The inner join to TB_UA_APPLICATION drops
	 * roles whose application is missing.
	 */
	@Override
	@Query(value = "SELECT "
			+ " tmp.NAME stat, "
			+ " count(DISTINCT tmp.ACCOUNT_ID) num"
		    + " FROM ( "
		    + " SELECT urbd.NAME, mgar.ACCOUNT_ID "
			+ " FROM TB_MAN_GRANTED_ACCOUNT_ROLE mgar "
			+ " INNER JOIN TB_ROLE r ON mgar.ROLE_PK = r.ID AND mgar.ROLE_TYPE = 'Role' "
			+ " INNER JOIN TB_UA_R_ACCOUNT ura ON mgar.ACCOUNT_ID = ura.ID "
			+ " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID "
			+ " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID "
			+ " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
			+ " WHERE mgar.DELETED = 0 "
			+ "  AND ( :canGrant is null OR mgar.CAN_GRANT = :canGrant) "
			+ " AND ( :canManGrant is null OR mgar.CAN_MAN_GRANT = :canManGrant) "
			+ " ) tmp "
			+ " GROUP BY "
			+ " tmp.NAME "
			+ " ORDER BY num DESC"
		, nativeQuery = true)
    List<GrantStatsStat> statManGrantedAccountByBusinessDomain(@Param("canGrant") Integer canGrant, @Param("canManGrant") Integer canManGrant);

	/**
	 * Counts distinct accounts per system name, in the same way as the domain statistic, with
	 * optional business domain, single system and system-list filters. Each filter is off when its
	 * gating parameter is null. The IN list is gated by systemIdsLen and not by systemIds itself,
	 * so a non-null systemIdsLen is what turns the list filter on. Systems absent from
	 * TB_UA_R_SYSTEM are grouped under a null name.
	 */
	@Override
	@Query(value = "SELECT "
			+ " tmp.NAME stat, "
			+ " count(DISTINCT tmp.ACCOUNT_ID) num"
		    + " FROM ( "
			+ " SELECT urs.NAME, mgar.ACCOUNT_ID "
			+ " FROM TB_MAN_GRANTED_ACCOUNT_ROLE mgar "
			+ " INNER JOIN TB_ROLE r ON mgar.ROLE_PK = r.ID AND mgar.ROLE_TYPE = 'Role' "
			+ " INNER JOIN TB_UA_R_ACCOUNT ura ON mgar.ACCOUNT_ID = ura.ID "
			+ " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID "
			+ " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID "
			+ " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
			+ " WHERE mgar.DELETED = 0 "
			+ "  AND ( :canGrant is null OR mgar.CAN_GRANT = :canGrant) "
			+ " AND ( :canManGrant is null OR mgar.CAN_MAN_GRANT = :canManGrant) "
			+ " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) "
			+ "  AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) "
			+ " AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) "
			+ " ) tmp "
			+ " GROUP BY "
			+ " tmp.NAME "
			+ " ORDER BY num DESC"
		, nativeQuery = true)
    List<GrantStatsStat> statManGrantedAccountBySystem(@Param("canGrant") Integer canGrant, @Param("canManGrant") Integer canManGrant,
            @Param("businessDomainId") String businessDomainId, @Param("systemId") String systemId, @Param("systemIds")List<String> systemIds, @Param("systemIdsLen")Integer systemIdsLen);

}
