/*
 * Dameng-dialect native SQL behind a Spring Data repository for account-to-rolegroup grants. Most
 * methods are declared with @Query, so Spring Data runs the SQL and hands back Tuple rows. Two
 * default methods build their SQL by hand through the EntityManager from getEM(), run a paired
 * count query, and turn each Object[] row into a LinkedHashMap using the convert helpers at the
 * end. Every query leaves out rows with DELETED other than 0 where it filters on that flag. The
 * plain variants allow only rolegroups the operating account holds in TB_MAN_GRANTED_ACCOUNT_ROLE
 * with ROLE_TYPE 'Rolegroup', while the SuperOpera variants take any rolegroup that is not
 * deleted.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository.dameng;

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

@Repository
public interface GrantedAccountRolegroupDamengJpaRepository extends GrantedAccountRolegroupRepository {

	/**
	 * Returns one row per account that has at least one live grant on a rolegroup the operator
	 * manages; accounts with none are left out by the inner joins. GRANT_DATE takes DELETE_TIME if
	 * it is set, otherwise EDIT_TIME, otherwise ADD_TIME, so a grant edited but never deleted
	 * counts by its edit time, and max() keeps the latest per account. grantAccount is the
	 * smallest username among the accounts that added the grants. The DISTINCT in mangroup stops
	 * duplicate management rows from multiplying the count.
	 */
	@Override
	@Query(value = "select "
			+ "  gar.ACCOUNT_ID as accountId, count(gar.ROLEGROUP_ID) as rolegroupCount,  "
			+ " to_char(LISTAGG( mangroup.NAME, ',' )) as rolegroupName "
			+ ", max(gar.GRANT_DATE) as grantDate,  min(gar.USERNAME) as grantAccount"
			+ " from "
			+ " ("
			+ " select granted.ACCOUNT_ID,granted.ROLEGROUP_ID,granted.DELETED,addAccount.USERNAME,"
			+ "    case when granted.DELETE_TIME is not null then granted.DELETE_TIME else case when granted.EDIT_TIME is not null then granted.EDIT_TIME else granted.ADD_TIME end end as GRANT_DATE "
			+ " from TB_GRANTED_ACCOUNT_ROLEGROUP granted  "
			+ "	left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID"
			+ "	inner join ("
			+ "		select ID,USERNAME from TB_UA_R_ACCOUNT "
			+ "		where DELETED=0 and ID in (:accountIds) "
			+ " ) account on granted.ACCOUNT_ID = account.ID  "
			+ " where granted.DELETED=0 order by granted.ADD_TIME desc"
			+ ") gar "
			+ "inner join ( "
			+ "  select distinct man.ROLE_TYPE, man.ROLE_PK, rg.NAME "
			+ "  from TB_MAN_GRANTED_ACCOUNT_ROLE man "
			+ "  inner join TB_ROLEGROUP rg on rg.id = man.ROLE_PK "
			+ "  where rg.DELETED=0 and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount "
			+ ") mangroup on mangroup.ROLE_PK=gar.ROLEGROUP_ID "
			+ "group by gar.ACCOUNT_ID", nativeQuery = true)
	List<Tuple> statGrantedAccountRolegroupCount(@Param("operateAccount")String operateAccount, @Param("accountIds")List<String> accountIds);

	/**
	 * Same per-account statistics as statGrantedAccountRolegroupCount, but any rolegroup that is
	 * not deleted counts, not only those the operator manages.
	 */
	@Override
	@Query(value = "select "
			+ "  gar.ACCOUNT_ID as accountId, count(gar.ROLEGROUP_ID) as rolegroupCount,  "
			+ " to_char(LISTAGG( rg.NAME, ',' )) as rolegroupName "
			+ ", max(gar.GRANT_DATE) as grantDate,  min(gar.USERNAME) as grantAccount"
			+ " from "
			+ " ("
			+ " select granted.ACCOUNT_ID,granted.ROLEGROUP_ID,granted.DELETED,addAccount.USERNAME,"
			+ "    case when granted.DELETE_TIME is not null then granted.DELETE_TIME else case when granted.EDIT_TIME is not null then granted.EDIT_TIME else granted.ADD_TIME end end as GRANT_DATE "
			+ " from TB_GRANTED_ACCOUNT_ROLEGROUP granted  "
			+ "	left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID"
			+ "	inner join ("
			+ "		select ID, USERNAME from TB_UA_R_ACCOUNT "
			+ "		where DELETED=0  "
			+ "     and ID in (:accountIds) "
			+ " ) account on granted.ACCOUNT_ID = account.ID  "
			+ " where granted.DELETED=0 order by granted.ADD_TIME desc"
			+ ") gar "
			+ "inner join (select ID,NAME from TB_ROLEGROUP where DELETED = 0) rg on rg.id = gar.ROLEGROUP_ID "
			+ "group by gar.ACCOUNT_ID", nativeQuery = true)
	List<Tuple> statGrantedAccountRolegroupCountBySuperOpera(@Param("accountIds")List<String> accountIds);

	/**
	 * For each listed account, joins its live grants on the given rolegroups that the operator
	 * also manages into comma-separated lists, with one entry per grant. The grantAccount entry is
	 * the adding account's NAME, with a fixed suffix appended when that account has DELETED=1.
	 * Grants whose adding account is missing stay in the result because of the left join, but
	 * grants to deleted or unlisted accounts drop out.
	 */
	@Override
	@Query(value =  "select "
			+ "  gar.ACCOUNT_ID as accountId,  to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' )) as grantExpiredDate,  "
			+ " to_char(LISTAGG( mangroup.NAME, ',' )) as roleName "
			+ ", to_char(LISTAGG( gar.ADD_TIME, ',' )) as grantDate, "
			+ " to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' )) as grantAccount"
			+ " from ("
			+ " select granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLEGROUP_ID,   "
			+ "   addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted  "
			+ " from (   "
			+ "   select ACCOUNT_ID,GRANT_EXPIRED_DATE,ADD_TIME,ROLEGROUP_ID,ADD_ACCOUNT     "
			+ "     from TB_GRANTED_ACCOUNT_ROLEGROUP    "
			+ "    where DELETED=0 and ROLEGROUP_ID in (:rolegroupIds)"
			+ "  ) granted  "
			+ "  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID  "
			+ "  inner join ("
			+ " select ID from TB_UA_R_ACCOUNT where DELETED=0 and ID in (:accountIds)"
			+ ") account on granted.ACCOUNT_ID = account.ID"
			+ ") gar "
			+ "inner join (  "
			+ "  select distinct man.ROLE_TYPE,man.ROLE_PK,rg.NAME   "
			+ "  from TB_MAN_GRANTED_ACCOUNT_ROLE man   "
			+ "  inner join TB_ROLEGROUP rg on rg.id = man.ROLE_PK  "
			+ "  where rg.DELETED=0 and rg.ID in (:rolegroupIds) and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount"
			+ ") mangroup on mangroup.ROLE_PK=gar.ROLEGROUP_ID "
			+ "group by gar.ACCOUNT_ID ", nativeQuery = true)
	List<Tuple> findGrantedAccountDetail(@Param("operateAccount")String operateAccount, @Param("accountIds")List<String> accountIds, @Param("rolegroupIds")List<String> rolegroupIds);

	/**
	 * Grouped by ROLEGROUP_ID under a single rolegroupId filter, so at most one row comes back and
	 * the result is one Tuple. accountIds is bound twice, once to limit the grants and once to
	 * keep only accounts that are not deleted.
	 */
	@Override
	@Query(value =  "select "
			+ "  gar.ROLEGROUP_ID as rolegroupId,  to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' )) as grantExpiredDate,  "
			+ " to_char(LISTAGG( mangroup.NAME, ',' )) as roleName "
			+ ", to_char(LISTAGG( gar.ADD_TIME, ',' )) as grantDate, "
			+ " to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' )) as grantAccount"
			+ " from ("
			+ " select granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLEGROUP_ID,    "
			+ "    addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted   "
			+ " from (    "
			+ "  select ACCOUNT_ID,GRANT_EXPIRED_DATE,ADD_TIME,ROLEGROUP_ID,ADD_ACCOUNT    "
			+ "    from TB_GRANTED_ACCOUNT_ROLEGROUP    "
			+ "    where DELETED = 0 and ROLEGROUP_ID = :rolegroupId and ACCOUNT_ID in (:accountIds)  "
			+ "  ) granted   "
			+ "  left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID   "
			+ "  inner join (   "
			+ "   select ID from TB_UA_R_ACCOUNT where DELETED = 0 and ID in (:accountIds)  "
			+ "  ) account on granted.ACCOUNT_ID = account.ID "
			+ ") gar "
			+ "inner join ( "
			+ " select distinct man.ROLE_TYPE,man.ROLE_PK,rg.NAME  "
			+ "  from TB_MAN_GRANTED_ACCOUNT_ROLE man  "
			+ "  inner join TB_ROLEGROUP rg on rg.id = man.ROLE_PK  "
			+ "  where rg.DELETED=0 and rg.ID = :rolegroupId and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount"
			+ ") mangroup on mangroup.ROLE_PK=gar.ROLEGROUP_ID "
			+ "group by gar.ROLEGROUP_ID ", nativeQuery = true)
	Tuple findGrantedRolegroupDetail(@Param("operateAccount")String operateAccount, @Param("rolegroupId")String rolegroupId, @Param("accountIds")List<String> accountIds);

	/**
	 * Per-account detail like findGrantedAccountDetail without the operator check: the rolegroup
	 * only has to be in rolegroupIds and not deleted. The grants are also filtered by accountIds
	 * before the account join.
	 */
	@Override
	@Query(value =  "select "
			+ "  gar.ACCOUNT_ID as accountId,  to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' )) as grantExpiredDate,  "
			+ " to_char(LISTAGG( r.NAME, ',' )) as roleName "
			+ ", to_char(LISTAGG( gar.ADD_TIME, ',' )) as grantDate, "
			+ " to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' )) as grantAccount"
			+ " from ("
			+ " select granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLEGROUP_ID,   "
			+ "   addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted  "
			+ " from ( "
			+ "   select ACCOUNT_ID,GRANT_EXPIRED_DATE,ADD_TIME,ROLEGROUP_ID,ADD_ACCOUNT    "
			+ "    from TB_GRANTED_ACCOUNT_ROLEGROUP    "
			+ "    where DELETED = 0 and ROLEGROUP_ID in (:rolegroupIds) and ACCOUNT_ID in(:accountIds)"
			+ "   ) granted  "
			+ "   left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID  "
			+ "   inner join ( "
			+ "    select ID from TB_UA_R_ACCOUNT where DELETED = 0 and ID in (:accountIds)"
			+ "  ) account on granted.ACCOUNT_ID = account.ID"
			+ ") gar "
			+ "inner join (select ID,NAME from TB_ROLEGROUP where DELETED = 0 and ID in (:rolegroupIds)) r on r.ID = gar.ROLEGROUP_ID "
			+ "group by gar.ACCOUNT_ID", nativeQuery = true)
	List<Tuple> findGrantedAccountDetailBySuperOpera(@Param("accountIds")List<String> accountIds, @Param("rolegroupIds")List<String> rolegroupIds);

	/**
	 * Single-rolegroup detail like findGrantedRolegroupDetail without the operator check, so at
	 * most one Tuple for rolegroupId across the listed accounts.
	 */
	@Override
	@Query(value =  "select "
			+ "  gar.ROLEGROUP_ID as rolegroupId,  to_char(LISTAGG( gar.GRANT_EXPIRED_DATE, ',' )) as grantExpiredDate,  "
			+ " to_char(LISTAGG( r.NAME, ',' )) as roleName "
			+ ", to_char(LISTAGG( gar.ADD_TIME, ',' )) as grantDate, "
			+ " to_char(LISTAGG( CONCAT(gar.USERNAME,CASE WHEN gar.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' )) as grantAccount"
			+ " from ("
			+ " select granted.ACCOUNT_ID,granted.GRANT_EXPIRED_DATE,granted.ADD_TIME,granted.ROLEGROUP_ID,   "
			+ "   addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted  "
			+ " from (  "
			+ "   select ACCOUNT_ID,GRANT_EXPIRED_DATE,ADD_TIME,ROLEGROUP_ID,ADD_ACCOUNT    "
			+ "    from TB_GRANTED_ACCOUNT_ROLEGROUP    "
			+ "    where DELETED = 0 and ROLEGROUP_ID = :rolegroupId and ACCOUNT_ID in (:accountIds)"
			+ "   ) granted  "
			+ "   left join TB_UA_R_ACCOUNT addAccount on granted.ADD_ACCOUNT = addAccount.ID  "
			+ "   inner join ("
			+ "    select ID from TB_UA_R_ACCOUNT where DELETED = 0 and ID in (:accountIds)"
			+ "  ) account on granted.ACCOUNT_ID = account.ID"
			+ ") gar "
			+ "inner join (select ID,NAME from TB_ROLEGROUP where DELETED = 0 and ID = :rolegroupId) r on r.ID = gar.ROLEGROUP_ID "
			+ "group by gar.ROLEGROUP_ID", nativeQuery = true)
	Tuple findGrantedRolegroupDetailBySuperOpera(@Param("rolegroupId")String rolegroupId, @Param("accountIds")List<String> accountIds);

	/**
	 * Pages the grants with their rolegroup name and description. Each null argument drops its
	 * filter, so with all three null every grant on a rolegroup that is not deleted is listed. The
	 * keyword is matched as a substring of the rolegroup name, and any % or _ inside it acts as a
	 * LIKE wildcard because it is bound into the pattern.
	 */
	@Override
	default Page<Map> auditGrantedAccountRolegroups(@Param("deleted") Boolean deleted,
			@Param("accountId") String accountId, 
			@Param("keyword") String keyword,
			Pageable pageable) {
		// Index i in each result row maps to sqlColumns[i], so this order must follow the SELECT
		// list below.
		String[] sqlColumns = new String[]{"id","roleGroupId","roleGroupName","roleGroupDescription","grantExpiredDate"};
		// The 1 = 1 predicate lets each optional filter be added as "and ..." without tracking
		// whether it is the first condition.
		String sqlQuery = "SELECT "
				+ " gar.ID AS id,"
				+ " gar.ROLEGROUP_ID AS roleGroupId,"
				+ " r.NAME AS roleGroupName,"
				+ " r.DESCRIPTION AS roleGroupDescription,"
				+ " to_char(gar.GRANT_EXPIRED_DATE, 'YYYY-MM-DD HH24:MI:SS') AS grantExpiredDate "
				+ "FROM "
				+ " TB_GRANTED_ACCOUNT_ROLEGROUP gar "
				+ " INNER JOIN TB_ROLEGROUP r ON gar.ROLEGROUP_ID = r.ID AND r.DELETED = 0 "
				+ "WHERE 1 = 1 ";
		// The count uses the same join and the same optional filters as the data query, so total
		// matches the unpaged row set.
		String sqlCount = "SELECT count(gar.ID) FROM "
				+ " TB_GRANTED_ACCOUNT_ROLEGROUP gar "
				+ " INNER JOIN TB_ROLEGROUP r ON gar.ROLEGROUP_ID = r.ID AND r.DELETED = 0 "
				+ "WHERE 1 = 1 ";

		// Each clause added here must be paired with the setParameter guarded by the same null
		// check below. JPA rejects binding a name that is not in the SQL and fails to run with a
		// named parameter left unbound.
		if (deleted != null) {
			sqlQuery += "and gar.DELETED = :deleted ";
			sqlCount += "and gar.DELETED = :deleted ";
		}
		if (accountId != null) {
			sqlQuery += "and gar.ACCOUNT_ID = :accountId ";
			sqlCount += "and gar.ACCOUNT_ID = :accountId ";
		}
		if (keyword != null) {
			sqlQuery += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
			sqlCount += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
		}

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
		// Offset comes from the Pageable, for example page 3 of size 20 gives offset 60 and max
		// 20, which returns rows 61 to 80. The cast to int assumes the offset fits in an int.
		q.setFirstResult((int)pageable.getOffset());
		q.setMaxResults(pageable.getPageSize());
		// The cast assumes the driver returns the count as a BigInteger; any other numeric type
		// throws ClassCastException here.
		BigDecimal count = new BigDecimal((BigInteger)c.getSingleResult());
		Long total = count.longValue();

		List<Object[]> list = q.getResultList();
		List<Map> content = new ArrayList<Map>();
		// Each row becomes an insertion-ordered map keyed by sqlColumns; grantExpiredDate, which
		// the SQL formatted to text, is parsed back to a Date.
		list.stream().forEach(o->{
			Map<Object,Object> m = new LinkedHashMap<Object,Object>();
			m.put(sqlColumns[0], convertString(o[0]));
			m.put(sqlColumns[1], convertString(o[1]));
			m.put(sqlColumns[2], convertString(o[2]));
			m.put(sqlColumns[3], convertString(o[3]));
			m.put(sqlColumns[4], convertDate(o[4]));
			content.add(m);
		});
		// The page total comes from the count query, not from the size of content, so later pages
		// still report the full total.
		return new PageImpl(content,pageable,total);
	}

	/**
	 * Groups the roles of one rolegroup by application and returns per application its
	 * comma-joined role names and role count, plus the application and business-domain names.
	 * Because TB_ROLE is left-joined, a rolegroup-role link with no matching role gives a null
	 * application group whose count(r.NAME) is 0.
	 */
	@Override
	@Query(value = "SELECT "
			+ " tmp.applicationId, "
			+ " a.NAME AS applicationName, "
			+ " bd.ID AS businessDomainId, "
			+ " bd.NAME AS businessDomainName, "
			+ " tmp.roleGroupRoles, "
			+ " tmp.roleGroupRoleCount "
			+ "FROM "
			+ " ( "
			+ " SELECT "
			+ "  to_char(LISTAGG( r.NAME, ',' )) AS roleGroupRoles, "
			+ "  count(r.NAME) AS roleGroupRoleCount,"
			+ "  r.APPLICATION_ID AS applicationId "
			+ "  FROM "
			+ "  TB_ROLEGROUP_ROLE rr "
			+ "  LEFT JOIN TB_ROLE r ON r.ID = rr.ROLE_ID "
			+ "  WHERE "
			+ "  rr.ROLEGROUP_ID = :roleGroupId "
			+ "  GROUP BY "
			+ "  r.APPLICATION_ID "
			+ " ) tmp LEFT JOIN TB_UA_APPLICATION a ON tmp.applicationId = a.APPLICATION_ID "
			+ "LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID ", 
			nativeQuery = true)
	Page<Map> auditGrantedAccountRolegroupsDetail(@Param("roleGroupId") String roleGroupId, Pageable pageable);

	/**
	 * Pages grants with account and rolegroup details, newest ADD_TIME first. Null arguments drop
	 * their filters. The rolegroup is left-joined, so a grant whose rolegroup row is missing still
	 * appears with a null rolegroupName. The account is inner-joined, so a grant without an
	 * account row is left out. Neither joined table is filtered on DELETED.
	 */
	@Override
	default Page<Map> auditRolegroupGrantedAccountRolegroups(@Param("deleted") Boolean deleted,
			@Param("rolegroupId") String rolegroupId,
			@Param("accountId") String accountId,
			Pageable pageable) {
		// Twenty keys, indexes 0 to 19, in the same order as the SELECT list below; the mapping
		// loop reads o[0] through o[19] against them.
		String[] sqlColumns = new String[]{
				"id","companyId","deleted",
				"addAccount","addTime",
				"editAccount","editTime",
				"deletedAccount","deletedTime",
				"accountId","rolegroupId","grantExpiredDate",
				"rolegroupName","accountName","userName","genderName",
				"identityTypeId","identityTypeName",
				"organizationId","organizationName"
		};
		String sqlQuery = "SELECT "
				+ " gar.id AS id, gar.COMPANY_ID AS companyId, gar.DELETED AS deleted, "
				+ " gar.ADD_ACCOUNT AS addAccount, to_char(gar.ADD_TIME, 'YYYY-MM-DD HH24:MI:SS') AS addTime, "
				+ " gar.EDIT_ACCOUNT AS editAccount, to_char(gar.EDIT_TIME, 'YYYY-MM-DD HH24:MI:SS') AS editTime, "
				+ " gar.DELETE_ACCOUNT AS deletedAccount, to_char(gar.DELETE_TIME, 'YYYY-MM-DD HH24:MI:SS') AS deletedTime, "
				+ " gar.ACCOUNT_ID AS accountId, gar.ROLEGROUP_ID AS rolegroupId, to_char(gar.GRANT_EXPIRED_DATE, 'YYYY-MM-DD HH24:MI:SS') AS grantExpiredDate, "
				+ " r.NAME AS rolegroupName, ra.NAME AS accountName, ra.USERNAME AS userName, ra.GENDER_NAME AS genderName, "
				+ " ra.IDENTITY_TYPE_ID AS identityTypeId, ra.IDENTITY_TYPE_NAME AS identityTypeName, "
				+ " ra.ORGANIZATION_ID AS organizationId, ra.ORGANIZATION_NAME AS organizationName "
				+ "FROM "
				+ " TB_GRANTED_ACCOUNT_ROLEGROUP gar "
				+ " LEFT JOIN TB_ROLEGROUP r ON gar.ROLEGROUP_ID = r.ID "
				+ " INNER JOIN TB_UA_R_ACCOUNT ra ON gar.ACCOUNT_ID = ra.ID "
				+ "WHERE 1 = 1 ";
		// The count shares the joins and filters of the data query but has no ORDER BY, which does
		// not change the number of rows.
		String sqlCount = "SELECT count(1) FROM "
				+ " TB_GRANTED_ACCOUNT_ROLEGROUP gar "
				+ " LEFT JOIN TB_ROLEGROUP r ON gar.ROLEGROUP_ID = r.ID "
				+ " INNER JOIN TB_UA_R_ACCOUNT ra ON gar.ACCOUNT_ID = ra.ID "
				+ "WHERE 1 = 1 ";

		if (deleted != null) {
			sqlQuery += "  and gar.DELETED = :deleted ";
			sqlCount += "  and gar.DELETED = :deleted ";
		}
		if (rolegroupId != null) {
			sqlQuery += "  and gar.ROLEGROUP_ID = :rolegroupId ";
			sqlCount += "  and gar.ROLEGROUP_ID = :rolegroupId ";
		}
		// accountId is a single String bound into IN (...), so it matches that one account id.
		if (accountId != null) {
			sqlQuery += "  and gar.ACCOUNT_ID in (:accountId) ";
			sqlCount += "  and gar.ACCOUNT_ID in (:accountId) ";
		}
		// Added only to the data query after all filters, since ORDER BY must come last.
		sqlQuery += " ORDER BY gar.ADD_TIME DESC";

		EntityManager em = getEM();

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
		q.setFirstResult((int)pageable.getOffset());
		q.setMaxResults(pageable.getPageSize());
		// Same BigInteger assumption for the count as in auditGrantedAccountRolegroups.
		BigDecimal count = new BigDecimal((BigInteger)c.getSingleResult());
		Long total = count.longValue();

		List<Object[]> list = q.getResultList();
		List<Map> content = new ArrayList<Map>();
		list.stream().forEach(o->{
			Map<Object,Object> m = new LinkedHashMap<Object,Object>();
			m.put(sqlColumns[0], convertString(o[0]));
			m.put(sqlColumns[1], convertString(o[1]));
			// deleted goes through convertBoolean, so it becomes true only if the driver's value
			// prints as "true".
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
		return new PageImpl(content,pageable,total);
	}





	/**
	 * Keeps null as null, because String.valueOf on a null Object would give the text "null".
	 */
	default String convertString(Object o) {
		return o == null ? null : String.valueOf(o);
	}
	/**
	 * Parses text with a new SimpleDateFormat on each call, since that class is not thread-safe to
	 * share. parse(String) reads from the start and ignores trailing characters, so text with
	 * fractional seconds after the seconds field still parses.
	 */
	default Date convertDate(Object o) {
		try {
			// values come from to_char(..., 'YYYY-MM-DD HH24:MI:SS'), so parse the 24-hour clock
			return o == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(o));
		} catch (ParseException e) {
			// A value that cannot be parsed is reported only on the error stream and falls through
			// to return null, so callers see the same null as for a missing date.
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Boolean.valueOf gives true only for the text "true" in any letter case; any other non-null
	 * value, including "1", gives false.
	 */
	default Boolean convertBoolean(Object o) {
		return o == null ? null : Boolean.valueOf(String.valueOf(o));
	}

}
