/*
 * Oracle-specific Spring Data repository for grants that link user groups to rolegroups, served
 * mostly through native SQL. The annotated queries aggregate non-deleted grant rows per group or
 * per rolegroup: they count grants or use LISTAGG to join rolegroup names, grant times, expiry
 * dates and granting account names into comma-separated text. Variants without "BySuperOpera" in
 * their name also keep only rolegroups the operating account holds in TB_MAN_GRANTED_ACCOUNT_ROLE
 * as type 'Rolegroup'. The paged audit method builds its SQL at runtime with the EntityManager
 * from getEM(). It runs a count query with the same filters and turns each positional row into a
 * map through the convert helpers.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository.oracle;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedGroupRolegroupRepository;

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
 * @see GrantedGroupRolegroup
 */
@Repository
public interface GrantedGroupRolegroupOracleJpaRepository extends GrantedGroupRolegroupRepository {


	/**
	 * Returns one row per non-deleted group that has at least one non-deleted grant to a
	 * non-deleted rolegroup. It gives the grant count, the joined names, the latest ADD_TIME and
	 * the lowest granting account name. Groups with no such grant produce no row, and the
	 * operator's own rolegroups are not consulted.
	 */
	@Override
	@Query(value = "select" +
			"   ggr.GROUP_ID as groupId," +
			" count(ggr.ROLEGROUP_ID) as rolegroupCount," +
			"   to_char(LISTAGG( r.name, ',' )) as rolegroupName " +
			"," +
			"  max(ggr.ADD_TIME) as grantDate," +
			"min(ggr.USERNAME) as grantAccount " +
			"from (" +
			"  select granted.GROUP_ID,granted.ROLEGROUP_ID,granted.ADD_TIME,granted.DELETED," +
			"   " +
			" addAccount.NAME AS USERNAME " +
			"  from TB_GRANTED_GROUP_ROLEGROUP granted " +
			"  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT  " +

			" inner join ( select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID  " +

			" where granted.GROUP_ID in (:groupIds)  " +

			" order by granted.ADD_TIME desc) ggr inner join ( select ID,NAME from TB_ROLEGROUP where DELETED=0 ) r on r.ID = ggr.ROLEGROUP_ID where ggr.DELETED=0  group by ggr.GROUP_ID ", nativeQuery = true)
	List<Tuple> statGrantedGroupRolegroupCountBySuperOpera(@Param(value = "groupIds") List<String> groupIds);

	/**
	 * Like the unrestricted count, but a grant counts only if its rolegroup is one the
	 * operateAccount holds. DISTINCT keeps a rolegroup listed twice for that account from doubling
	 * the join. Group rows are not filtered on DELETED here.
	 */
	@Override
	@Query(value = "select" +
			"   ggr.GROUP_ID as groupId," +
			" count(ggr.ROLEGROUP_ID) as rolegroupCount," +
			"   to_char(LISTAGG( manrole.NAME, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as rolegroupName " +
			"," +
			"  max(ggr.ADD_TIME) as grantDate," +
			"  min(ggr.USERNAME) as grantAccount " +
			"from ( " +

			" select granted.GROUP_ID,granted.ROLEGROUP_ID,granted.ADD_TIME,granted.DELETED," +
			"   " +
			" addAccount.NAME AS USERNAME " +
			"  from TB_GRANTED_GROUP_ROLEGROUP granted " +
			"  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT  " +

			" inner join ( select ID from TB_UA_R_GROUP where ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID  " +

			" where granted.GROUP_ID in (:groupIds)  " +

			" order by granted.ADD_TIME desc ) ggr inner join ( " +
			" select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME " +
			" from TB_ROLEGROUP r " +
			" inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID " +
			" where r.DELETED = 0 and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount " +
			") manrole on manrole.ROLE_PK=ggr.ROLEGROUP_ID where ggr.DELETED=0  and ggr.GROUP_ID in (:groupIds)  " +
			"group by ggr.GROUP_ID ", nativeQuery = true)
	List<Tuple> statGrantedGroupRolegroupCount(
			@Param(value = "operateAccount") String operateAccount,
			@Param(value = "groupIds") List<String> groupIds);

	/**
	 * One row per group, restricted to the given rolegroup ids and to rolegroups the
	 * operateAccount holds. The granting account name gets a deleted marker appended when that
	 * account's DELETED is 1.
	 */
	@Override
	@Query(value = "select" +
			"   ggr.GROUP_ID as groupId," +
			"  to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantExpiredDate," +
			"  to_char(LISTAGG( manrole.NAME, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as roleName " +
			"," +
			"  to_char(LISTAGG( ggr.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantDate," +
			"  to_char(LISTAGG( CONCAT(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantAccount " +
			"from ( " +
			" select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLEGROUP_ID," +
			" " +
			" granted.ADD_TIME,granted.GROUP_ID," +
			" " +
			" addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted " +
			" from TB_GRANTED_GROUP_ROLEGROUP granted " +
			" left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT  " +
			"inner join ( select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID  " +
			"where granted.DELETED=0 and granted.GROUP_ID in (:groupIds)) ggr inner join ( " +
			" select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME " +
			" from TB_ROLEGROUP r " +
			" inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID " +
			" where r.DELETED=0 and r.ID in (:rolegroupIds) and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount ) manrole on manrole.ROLE_PK=ggr.ROLEGROUP_ID group by ggr.GROUP_ID ", nativeQuery = true)
	List<Tuple> findGrantedGroupDetail(
			@Param(value = "operateAccount") String operateAccount,
			@Param(value = "groupIds") List<String> groupIds,
			@Param(value = "rolegroupIds") List<String> rolegroupIds);

	/**
	 * Grouped by ROLEGROUP_ID and filtered to a single rolegroupId, so the result has at most one
	 * row, aggregating its grants across the given groups.
	 */
	@Override
	@Query(value = "select " +
			"  ggr.ROLEGROUP_ID as rolegroupId," +
			"  to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLEGROUP_ID )) as grantExpiredDate," +
			"  to_char(LISTAGG( manrole.NAME, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLEGROUP_ID )) as roleName " +
			"," +
			"  to_char(LISTAGG( ggr.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLEGROUP_ID )) as grantDate," +
			"  to_char(LISTAGG( CONCAT(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' )" +
			" WITHIN GROUP ( ORDER BY ggr.ROLEGROUP_ID )) as grantAccount " +
			"from ( " +
			" select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLEGROUP_ID," +
			" " +
			" granted.ADD_TIME,granted.GROUP_ID," +
			" " +
			" addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted " +
			" from TB_GRANTED_GROUP_ROLEGROUP granted " +
			" left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT  " +
			"inner join ( select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID " +
			" " +
			"where granted.DELETED=0 and granted.GROUP_ID in (:groupIds) ) ggr inner join ( " +
			" select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME " +
			" from TB_ROLEGROUP r " +
			" inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID " +
			" where r.DELETED=0 and r.ID = :rolegroupId and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount ) manrole on manrole.ROLE_PK=ggr.ROLEGROUP_ID group by ggr.ROLEGROUP_ID ", nativeQuery = true)
	Tuple findGrantedRolegroupDetail(
			@Param(value = "operateAccount") String operateAccount,
			@Param(value = "rolegroupId") String rolegroupId,
			@Param(value = "groupIds") List<String> groupIds);

	/**
	 * Same output shape as findGrantedGroupDetail without the operator filter. Rolegroups here are
	 * matched by id only, with no DELETED check on TB_ROLEGROUP.
	 */
	@Override
	@Query(value = "select   " +
			"ggr.GROUP_ID as groupId," +
			"  to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantExpiredDate," +
			"  to_char(LISTAGG( r.NAME, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as roleName " +
			"," +
			"  to_char(LISTAGG( ggr.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantDate," +
			"  to_char(LISTAGG( CONCAT(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantAccount " +
			"from ( " +
			" select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLEGROUP_ID," +
			" " +
			" granted.ADD_TIME,granted.GROUP_ID," +
			" " +
			" addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted " +
			" from TB_GRANTED_GROUP_ROLEGROUP granted " +
			" left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT  " +
			"inner join ( select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID " +
			" " +
			"where granted.DELETED=0 and granted.GROUP_ID in (:groupIds)" +
			") ggr " +
			"inner join ( select ID,NAME from TB_ROLEGROUP where ID in (:rolegroupIds) ) r on r.ID=ggr.ROLEGROUP_ID " +
			"group by ggr.GROUP_ID", nativeQuery = true)
	List<Tuple> findGrantedGroupDetailBySuperOpera(
			@Param(value = "groupIds") List<String> groupIds,
			@Param(value = "rolegroupIds") List<String> rolegroupIds);

	/**
	 * Single-rolegroup form without the operator filter. Neither the group nor the rolegroup
	 * subquery checks DELETED, so only the grant row's own DELETED flag is applied.
	 */
	@Override
	@Query(value = "select   " +
			"ggr.ROLEGROUP_ID as rolegroupId," +
			"  to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLEGROUP_ID )) as grantExpiredDate," +
			"  to_char(LISTAGG( r.NAME, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLEGROUP_ID )) as roleName " +
			"," +
			"  to_char(LISTAGG( ggr.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLEGROUP_ID )) as grantDate," +
			"  to_char(LISTAGG( CONCAT(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY ggr.ROLEGROUP_ID )) as grantAccount " +
			"from ( " +
			" select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLEGROUP_ID," +
			" " +
			" granted.ADD_TIME,granted.GROUP_ID," +
			" " +
			" addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted " +
			" from TB_GRANTED_GROUP_ROLEGROUP granted " +
			" left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT  " +
			"inner join ( select ID from TB_UA_R_GROUP where ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID " +
			" " +
			"where granted.DELETED=0 and granted.GROUP_ID in (:groupIds)" +
			") ggr " +
			"inner join ( select ID,NAME from TB_ROLEGROUP where ID = :rolegroupId ) r on r.ID=ggr.ROLEGROUP_ID " +
			"group by ggr.ROLEGROUP_ID", nativeQuery = true)
	Tuple findGrantedRolegroupDetailBySuperOpera(@Param(value = "rolegroupId") String rolegroupId, @Param(value = "groupIds") List<String> groupIds);

	/**
	 * Each null argument drops its filter entirely. groupIdsLen acts only as a switch alongside
	 * groupIds; its value is never read. The named parameters are bound by hand below, not by
	 * Spring Data.
	 */
	@Override
	default Page<Map> auditRolegroupGrantedGroupRolegroups(@Param(value = "deleted") Boolean deleted,
														   @Param(value = "rolegroupId") String rolegroupId,
														   @Param(value = "groupIds") List<String> groupIds,
														   @Param(value = "groupIdsLen") Integer groupIdsLen,
														   @Param(value = "keyword") String keyword,
														   Pageable pageable) {

		// Map keys in the same order as the SELECT list, since row element i is stored under
		// sqlColumns[i].
		String[] sqlColumns = new String[]{
				"id","companyId","deleted","addAccount","addTime","editAccount","editTime",
				"deletedAccount","deletedTime","groupId","rolegroupId","grantExpiredDate",
				"rolegroupName","groupName","groupDescription"
		};
		// Timestamps are rendered as 'YYYY-MM-DD HH24:MI:SS' text so convertDate can parse them
		// back. The inner join drops grants whose rolegroup is deleted, while the left join keeps
		// grants whose group row is missing, with null group name and description. "WHERE 1 = 1"
		// lets every filter start with "and".
		String sqlQuery = "SELECT " +
				" ggr.id AS id,ggr.COMPANY_ID AS companyId,ggr.DELETED AS deleted," +
				" ggr.ADD_ACCOUNT AS addAccount, to_char(ggr.ADD_TIME, 'YYYY-MM-DD HH24:MI:SS') AS addTime," +
				" ggr.EDIT_ACCOUNT AS editAccount, to_char(ggr.EDIT_TIME, 'YYYY-MM-DD HH24:MI:SS') AS editTime," +
				" ggr.DELETE_ACCOUNT AS deletedAccount, to_char(ggr.DELETE_TIME, 'YYYY-MM-DD HH24:MI:SS') AS deletedTime," +
				" ggr.GROUP_ID AS groupId,ggr.ROLEGROUP_ID AS rolegroupId," +
				" to_char(ggr.GRANT_EXPIRED_DATE, 'YYYY-MM-DD HH24:MI:SS') AS grantExpiredDate," +
				" r.NAME AS rolegroupName,rg.NAME AS groupName,rg.DESCRIPTION AS groupDescription" +
				" FROM " +
				" TB_GRANTED_GROUP_ROLEGROUP ggr " +
				" INNER JOIN TB_ROLEGROUP r ON ggr.ROLEGROUP_ID = r.ID AND r.DELETED = 0 " +
				" LEFT JOIN TB_UA_R_GROUP rg ON ggr.GROUP_ID = rg.ID WHERE 1 = 1 ";

		// Uses the same FROM, joins and filters as sqlQuery, so the total matches the rows being
		// paged.
		String sqlCount = "SELECT " +
				"count(1)" +
				" FROM " +
				" TB_GRANTED_GROUP_ROLEGROUP ggr " +
				" INNER JOIN TB_ROLEGROUP r ON ggr.ROLEGROUP_ID = r.ID AND r.DELETED = 0 " +
				" LEFT JOIN TB_UA_R_GROUP rg ON ggr.GROUP_ID = rg.ID WHERE 1 = 1 ";


		// Each condition is appended to both strings here and bound to both queries below. The two
		// null checks must match, because JPA rejects setParameter for a name the query does not
		// contain.
		if (deleted != null) {
			sqlQuery += "and ggr.DELETED = :deleted ";
			sqlCount += "and ggr.DELETED = :deleted ";
		}

		if (rolegroupId != null) {
			sqlQuery += "and ggr.ROLEGROUP_ID = :rolegroupId ";
			sqlCount += "and ggr.ROLEGROUP_ID = :rolegroupId ";
		}

		if (groupIdsLen != null && groupIds != null) {
			sqlQuery += "and ggr.GROUP_ID in (:groupIds) ";
			sqlCount += "and ggr.GROUP_ID in (:groupIds) ";
		}

		// Oracle CONCAT takes two arguments, hence the nesting to build '%keyword%'. Any % or _
		// inside keyword also acts as a wildcard.
		if (keyword != null) {
			sqlQuery += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
			sqlCount += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
		}

		EntityManager em = getEM();
		javax.persistence.Query q = em.createNativeQuery(sqlQuery);
		javax.persistence.Query c = em.createNativeQuery(sqlCount);

		// Binding mirrors the appends above; setting a parameter without its clause, or the
		// reverse, fails at execution.
		if (deleted != null) {
			q.setParameter("deleted", deleted);
			c.setParameter("deleted", deleted);
		}

		if (rolegroupId != null) {
			q.setParameter("rolegroupId", rolegroupId);
			c.setParameter("rolegroupId", rolegroupId);
		}

		if (groupIdsLen != null && groupIds != null) {
			q.setParameter("groupIds", groupIds);
			c.setParameter("groupIds", groupIds);
		}

		if (keyword != null) {
			q.setParameter("keyword", keyword);
			c.setParameter("keyword", keyword);
		}



		// Page 2 with size 20 gives offset 40 and at most 20 rows. The long offset is cast to int.
		q.setFirstResult((int)pageable.getOffset());
		q.setMaxResults(pageable.getPageSize());
		// Oracle returns the count as NUMBER, usually a BigDecimal, while other drivers may give
		// BigInteger. Any other type leaves the total at 0.
		BigDecimal count = new BigDecimal(0);
		Object cResult = c.getSingleResult();
		if (cResult instanceof BigDecimal) {
			count = (BigDecimal) cResult;
		} else if (cResult instanceof BigInteger) {
			count = new BigDecimal(((BigInteger) cResult));
		}
		Long total = count.longValue();
		// The select has several columns, so each row comes back as an Object[] in SELECT order.
		List<Object[]> list = q.getResultList();

		List<Map> content = new ArrayList<>();

		// LinkedHashMap keeps the keys in sqlColumns order for callers that iterate the map.
		list.stream().forEach(o->{
			Map<Object,Object> m = new LinkedHashMap<>();
			m.put(sqlColumns[0],convertString(o[0]));
			m.put(sqlColumns[1],convertString(o[1]));
			// The deleted flag goes through convertBoolean, so only text equal to "true" becomes
			// TRUE.
			m.put(sqlColumns[2],convertBoolean(o[2]));
			m.put(sqlColumns[3],convertString(o[3]));
			// Date columns arrive as the to_char text and are parsed back into Date. A value that
			// fails to parse is stored as null.
			m.put(sqlColumns[4],convertDate(o[4]));
			m.put(sqlColumns[5],convertString(o[5]));
			m.put(sqlColumns[6],convertDate(o[6]));
			m.put(sqlColumns[7],convertString(o[7]));
			m.put(sqlColumns[8],convertDate(o[8]));
			m.put(sqlColumns[9],convertString(o[9]));
			m.put(sqlColumns[10],convertString(o[10]));
			m.put(sqlColumns[11],convertDate(o[11]));
			m.put(sqlColumns[12],convertString(o[12]));
			m.put(sqlColumns[13],convertString(o[13]));
			m.put(sqlColumns[14],convertString(o[14]));
			content.add(m);
		});

		// The total comes from the count query, not the list size, so the page knows how many rows
		// match in all.
		return new PageImpl<>(content,pageable,total);
	}

	/**
	 * Keeps SQL NULL as null instead of letting String.valueOf turn it into the text "null".
	 */
	default String convertString(Object o) {
		return (o == null)?null:String.valueOf(o);
	}
	/**
	 * Each call builds its own SimpleDateFormat, so no formatter instance is shared between
	 * threads, which that class does not support.
	 */
	default Date convertDate(Object o) {
		try {
			// the query formats times with a 24-hour clock
			return (o == null)?null:new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(o));
		} catch (ParseException e) {
			// A parse failure is printed and mapped to null, so one bad value does not abort
			// building the whole page.
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Boolean.valueOf gives TRUE only when the value's text equals "true" ignoring case; every
	 * other non-null value, digits included, gives FALSE.
	 */
	default Boolean convertBoolean(Object o) {
		return (o == null)?null:Boolean.valueOf(String.valueOf(o));
	}
}
