/*
 * Runs Oracle native SQL over group-role grant rows in TB_GRANTED_GROUP_ROLE and returns per-group
 * or per-role summaries as JPA Tuples, plus one paged audit listing built by hand. Each query
 * method has two forms: the plain one limits roles to those that the operating account is linked
 * to in TB_MAN_GRANTED_ACCOUNT_ROLE with ROLE_TYPE 'Role', and the BySuperOpera form applies no
 * such limit. In every annotated query, grants count only if their group is not deleted and is in
 * groupIds. auditRoleGrantedGroupRoles adds optional filters to matching data and count queries,
 * runs both through the EntityManager from getEM(), and maps rows to maps through the convert
 * helpers, whose date pattern matches the SQL to_char format.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository.oracle;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedGroupRoleRepository;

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
public interface GrantedGroupRoleOracleJpaRepository extends GrantedGroupRoleRepository {

	/**
	 * Returns one row per group: the count of non-deleted roles, their names joined with commas,
	 * the latest ADD_TIME, and the alphabetically smallest username of the adding accounts, which
	 * is not necessarily the latest granter. A grant whose ADD_ACCOUNT has no account row is
	 * dropped by the inner join. Example: group G holding roles A and B, added by users li and
	 * wang, gives roleCount 2, roleName A,B in some order, and grantAccount li. Because LISTAGG
	 * orders by GROUP_ID, which is the same within a group, the order of names is not fixed.
	 */
	@Override
	@Query(value =
			  "select "
			+ "ggr.GROUP_ID as groupId, "
			+ "count(ggr.ROLE_ID) as roleCount, "
			+ "to_char(LISTAGG( r.NAME, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as roleName, "
			+ "max(ggr.ADD_TIME) as grantDate,"
			+ "min(ggr.USERNAME) as grantAccount "
			+ " from ("
			+ "  select granted.GROUP_ID,granted.ROLE_ID,granted.ADD_TIME,granted.DELETED,account.USERNAME  "
			+ " from TB_GRANTED_GROUP_ROLE granted  "
			+ " inner join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID  "
			+ " inner join (  "
			+ "   select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) "
			+ " ) grp on granted.GROUP_ID = grp.ID  "
			+ " where granted.GROUP_ID in (:groupIds)"
			+ " )"
			+ " ggr inner join TB_ROLE r on r.ID = ggr.ROLE_ID "
			+ "where ggr.DELETED=0 and r.DELETED=0 "
			+ "group by ggr.GROUP_ID",nativeQuery = true)
	public List<Tuple> statGrantedGroupRoleCountBySuperOpera(
			@Param("groupIds") List<String> groupIds
	);
	
	
	/**
	 * Same aggregation as statGrantedGroupRoleCountBySuperOpera, but a role counts only if it is
	 * linked to operateAccount as a 'Role' and is not deleted. The DISTINCT in the manrole
	 * subquery keeps repeated links of one role to the account from multiplying grant rows and
	 * inflating roleCount.
	 */
	@Override
	@Query(value =
			  "select "
			+ "ggr.GROUP_ID as groupId, "
			+ "count(ggr.ROLE_ID) as roleCount, "
			+ "to_char(LISTAGG( manrole.NAME, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as roleName, "
			+ "max(ggr.ADD_TIME) as grantDate,"
			+ "min(ggr.USERNAME) as grantAccount"
			+ " from ("
			+ "  select granted.GROUP_ID,granted.ROLE_ID,granted.ADD_TIME,granted.DELETED,account.USERNAME  "
			+ " from TB_GRANTED_GROUP_ROLE granted  "
			+ " inner join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID  "
			+ " inner join (  "
			+ "   select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) "
			+ " ) grp on granted.GROUP_ID = grp.ID  "
			+ " where granted.GROUP_ID in (:groupIds)"
			+ " )"
			+ " ggr inner join ("
			+ "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  "
			+ "   from TB_ROLE r  "
			+ "   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  "
			+ "   where r.DELETED = 0 and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount "
			+ ") manrole on manrole.ROLE_PK=ggr.ROLE_ID "
			+ "where ggr.DELETED=0 group by ggr.GROUP_ID ",nativeQuery = true)
	public List<Tuple> statGrantedGroupRoleCount(
			@Param("operateAccount") String operateAccount,
			@Param("groupIds") List<String> groupIds
	);	

	/**
	 * Returns one row per group with four comma-joined lists: expiry dates, role names, grant
	 * times and granter names, limited to roleIds and to roles linked to operateAccount. The left
	 * join keeps grants whose adding account row is missing. The CASE appends the literal
	 * parenthesised marker to a granter whose account has DELETED=1. Dates inside LISTAGG are
	 * converted to text implicitly, so their format follows the Oracle session date setting rather
	 * than an explicit pattern.
	 */
	@Override
	@Query(value =	
			  "select  "
			+ " ggr.GROUP_ID as groupId, "
			+ " to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantExpiredDate, "
			+ " to_char(LISTAGG( manrole.NAME, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as roleName , "
			+ " to_char(LISTAGG( ggr.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantDate, "
			+ " to_char(LISTAGG( CONCAT(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END) "
			+ ", ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantAccount "
			+ "from ( "
			+ " select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLE_ID,   "
			+ " granted.ADD_TIME,granted.GROUP_ID,account.NAME AS USERNAME,account.DELETED AS accountDeleted  "
			+ " from TB_GRANTED_GROUP_ROLE granted  "
			+ " inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds)) grp on granted.GROUP_ID = grp.ID  "
			+ " left join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID  "
			+ " where granted.GROUP_ID in (:groupIds) "
			+ ") ggr inner join ( "
			+ "  select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME "
			+ " from TB_ROLE r  "
			+ " inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  "
			+ " where r.ID in (:roleIds) and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount"
			+ ") manrole on manrole.ROLE_PK=ggr.ROLE_ID "
			+ "where ggr.DELETED=0 "
			+ "group by ggr.GROUP_ID  ",nativeQuery = true)
	public List<Tuple> findGrantedGroupDetail(
			@Param("operateAccount") String operateAccount,
			@Param("groupIds") List<String> groupIds,
			@Param("roleIds") List<String> roleIds
	);

	/**
	 * Groups by ROLE_ID while the role subquery allows only roleId, so the result is at most one
	 * row, which is why the return type is a single Tuple. Each list has one entry per grant of
	 * that role among groupIds. Example: role R granted to groups G1 and G2 gives one row whose
	 * lists each have two entries.
	 */
	@Override
	@Query(value =	
			  "select  "
			+ " ggr.ROLE_ID as roleId, "
			+ " to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLE_ID )) as grantExpiredDate, "
			+ " to_char(LISTAGG( manrole.NAME, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLE_ID )) as roleName , "
			+ " to_char(LISTAGG( ggr.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLE_ID )) as grantDate, "
			+ " to_char(LISTAGG( CONCAt(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END) "
			+ ", ',' ) WITHIN GROUP ( ORDER BY ggr.ROLE_ID )) as grantAccount "
			+ "from ( "
			+ " select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLE_ID,   "
			+ " granted.ADD_TIME,granted.GROUP_ID,account.NAME AS USERNAME,account.DELETED AS accountDeleted  "
			+ " from TB_GRANTED_GROUP_ROLE granted  "
			+ " inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds)) grp on granted.GROUP_ID = grp.ID  "
			+ " left join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID  "
			+ " where granted.GROUP_ID in (:groupIds) "
			+ ") ggr inner join ( "
			+ "  select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME "
			+ " from TB_ROLE r  "
			+ " inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  "
			+ " where r.ID = :roleId and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount "
			+ ") manrole on manrole.ROLE_PK=ggr.ROLE_ID "
			+ "where ggr.DELETED=0 "
			+ "group by ggr.ROLE_ID  ",nativeQuery = true)
	public Tuple findGrantedRoleDetail(
			@Param("operateAccount") String operateAccount,
			@Param("roleId") String roleId,
			@Param("groupIds") List<String> groupIds
	);

	/**
	 * Unrestricted version of findGrantedGroupDetail: any non-deleted role whose ID is in roleIds
	 * counts, with no check against an operating account.
	 */
	@Override
	@Query(value =	
			  "select  "
			+ " ggr.GROUP_ID as groupId, "
			+ " to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantExpiredDate, "
			+ " to_char(LISTAGG( r.NAME, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as roleName , "
			+ " to_char(LISTAGG( ggr.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantDate, "
			+ " to_char(LISTAGG( CONCAT(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END) "
			+ ", ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantAccount "
			+ "from ( "
			+ " select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLE_ID,   "
			+ " granted.ADD_TIME,granted.GROUP_ID,account.NAME AS USERNAME,account.DELETED AS accountDeleted  "
			+ " from TB_GRANTED_GROUP_ROLE granted  "
			+ " inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds)) grp on granted.GROUP_ID = grp.ID  "
			+ " left join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID  "
			+ " where granted.GROUP_ID in (:groupIds) "
			+ ") ggr inner join (select ID,NAME from TB_ROLE where DELETED=0 and ID in (:roleIds)) r on r.ID=ggr.ROLE_ID "
			+ "where ggr.DELETED=0 "
			+ "group by ggr.GROUP_ID  ",nativeQuery = true)
	public List<Tuple> findGrantedGroupDetailBySuperOpera(
			@Param("groupIds") List<String> groupIds,
			@Param("roleIds") List<String> roleIds
	);
	
	/**
	 * Unrestricted version of findGrantedRoleDetail. The roleId filter sits in the outer WHERE
	 * instead of the role subquery, but it still allows one role, so at most one row comes back.
	 */
	@Override
	@Query(value =	
			  "select  "
			+ " ggr.ROLE_ID as roleId, "
			+ " to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLE_ID )) as grantExpiredDate, "
			+ " to_char(LISTAGG( r.NAME, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLE_ID )) as roleName , "
			+ " to_char(LISTAGG( ggr.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLE_ID )) as grantDate, "
			+ " to_char(LISTAGG( CONCAT(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END) "
			+ ", ',' ) WITHIN GROUP ( ORDER BY ggr.ROLE_ID )) as grantAccount "
			+ "from ( "
			+ " select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLE_ID,   "
			+ " granted.ADD_TIME,granted.GROUP_ID,account.NAME AS USERNAME,account.DELETED AS accountDeleted  "
			+ " from TB_GRANTED_GROUP_ROLE granted  "
			+ " inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds)) grp on granted.GROUP_ID = grp.ID  "
			+ " left join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID  "
			+ " where granted.GROUP_ID in (:groupIds) "
			+ ") ggr inner join (select ID,NAME from TB_ROLE where DELETED=0) r on r.ID=ggr.ROLE_ID "
			+ "where r.ID = :roleId and ggr.DELETED=0 "
			+ "group by ggr.ROLE_ID  ",nativeQuery = true)
	public Tuple findGrantedRoleDetailBySuperOpera(@Param("roleId") String roleId,	@Param("groupIds") List<String> groupIds);

	@Override
	default Page<Map> auditRoleGrantedGroupRoles(@Param("deleted") Boolean deleted, @Param("roleId") String roleId,
			@Param("groupIds") List<String> groupIds,@Param("groupIdsLen") Integer groupIdsLen, 
			@Param("keyword") String keyword, Pageable pageable) {
		// Keys for the result maps, in the same order as the SELECT columns; the row mapper reads
		// o[i] and sqlColumns[i] together, so adding or moving a column means changing both the
		// list and the SELECT.
		String[] sqlColumns = new String[] {
				"id",
				"companyId",
				"deleted",
				"addAccount",
				"addTime",
				"editAccount",
				"editTime",
				"deletedAccount",
				"deletedTime",

				"groupId",
				"roleId",

				"grantExpiredDate",
				
				"roleName",
				"systemName",

				"groupName", // group
				"groupDescription",

				"applicationName", // application
				"businessDomainName",

		};

		// to_char turns each date into text in the yyyy-MM-dd HH:mm:ss form that convertDate
		// parses. The inner role join drops grants of deleted roles. The left joins keep a grant
		// even when its application, system, domain or group row is missing, leaving those names
		// null. WHERE 1 = 1 lets every optional filter be appended with a leading and.
		String sqlQuery = "SELECT "
				+ " ggr.id AS id,"
				+ "ggr.COMPANY_ID AS companyId,"
				+ "ggr.DELETED AS deleted,"
				+ " ggr.ADD_ACCOUNT AS addAccount,"
				+ " to_char(ggr.ADD_TIME, 'YYYY-MM-DD HH24:MI:SS') AS addTime," 
				+ " ggr.EDIT_ACCOUNT AS editAccount,"
				+ " to_char(ggr.EDIT_TIME, 'YYYY-MM-DD HH24:MI:SS') AS editTime," 
				+ " ggr.DELETE_ACCOUNT AS deletedAccount,"
				+ " to_char(ggr.DELETE_TIME, 'YYYY-MM-DD HH24:MI:SS') AS deletedTime,"

				+ " ggr.GROUP_ID AS groupId,"
				+ "ggr.ROLE_ID AS roleId, "
				+ " to_char(ggr.GRANT_EXPIRED_DATE, 'YYYY-MM-DD HH24:MI:SS') AS grantExpiredDate, "
				
				+ "r.NAME AS roleName,"
				+ "rs.NAME AS systemName,"

				+ "rg.NAME AS groupName, "
				+ "rg.DESCRIPTION AS groupDescription, "

				+ " a.NAME AS applicationName, "
				+ "rbd.NAME AS businessDomainName"
				
				+ " FROM "
				+ " TB_GRANTED_GROUP_ROLE ggr "
				+ " INNER JOIN TB_ROLE r ON ggr.ROLE_ID = r.ID AND r.DELETED = 0 "
				+ " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID "
				+ " LEFT JOIN TB_UA_R_SYSTEM rs ON a.SYSTEM_ID = rs.ID AND a.BUSINESS_DOMAIN_ID = rs.BUSINESS_DOMAIN_ID "
				+ " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN rbd ON a.BUSINESS_DOMAIN_ID = rbd.ID "
				+ " LEFT JOIN TB_UA_R_GROUP rg ON ggr.GROUP_ID = rg.ID "
				+ "WHERE 1 = 1 ";

		// Must keep the same joins and WHERE clauses as sqlQuery; any difference makes the page
		// total disagree with the listed rows.
		String sqlCount = "SELECT count(1) FROM "
				+ " TB_GRANTED_GROUP_ROLE ggr "
				+ " INNER JOIN TB_ROLE r ON ggr.ROLE_ID = r.ID AND r.DELETED = 0 "
				+ " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID "
				+ " LEFT JOIN TB_UA_R_SYSTEM rs ON a.SYSTEM_ID = rs.ID AND a.BUSINESS_DOMAIN_ID = rs.BUSINESS_DOMAIN_ID "
				+ " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN rbd ON a.BUSINESS_DOMAIN_ID = rbd.ID "
				+ " LEFT JOIN TB_UA_R_GROUP rg ON ggr.GROUP_ID = rg.ID "
				+ "WHERE 1 = 1 ";

		// A null argument adds no condition; each condition goes into both strings together.
		if (deleted != null) {
			sqlQuery += "and ggr.DELETED = :deleted ";
			sqlCount += "and ggr.DELETED = :deleted ";
		}
		if (roleId != null) {
			sqlQuery += "and ggr.ROLE_ID = :roleId ";
			sqlCount += "and ggr.ROLE_ID = :roleId ";
		}
		// The group filter applies only when both groupIdsLen and groupIds are non-null; the value
		// of groupIdsLen is used nowhere else.
		if (groupIdsLen != null && groupIds != null) {
			sqlQuery += "and ggr.GROUP_ID in (:groupIds) ";
			sqlCount += "and ggr.GROUP_ID in (:groupIds) ";
		}
		// Matches the keyword anywhere in the role name. The keyword is bound as a parameter, so
		// any % or _ inside it still acts as a LIKE wildcard.
		if (keyword != null) {
			sqlQuery += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
			sqlCount += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
		}

		EntityManager em = getEM();

		javax.persistence.Query query = em.createNativeQuery(sqlQuery);
		javax.persistence.Query countQuery = em.createNativeQuery(sqlCount);

		// Binding must repeat the conditions above exactly: under JPA, binding a name absent from
		// the SQL throws, and a placeholder left unbound makes the query fail.
		if (deleted != null) {
			query.setParameter("deleted", deleted);
			countQuery.setParameter("deleted", deleted);
		}
		if (roleId != null) {
			query.setParameter("roleId", roleId);
			countQuery.setParameter("roleId", roleId);
		}
		if (groupIdsLen != null && groupIds != null) {
			query.setParameter("groupIds", groupIds);
			countQuery.setParameter("groupIds", groupIds);
		}
		if (keyword != null) {
			query.setParameter("keyword", keyword);
			countQuery.setParameter("keyword", keyword);
		}

		// Paging applies only to the data query. Example: page 2 with size 20 gives first result
		// 40 and at most 20 rows. The long offset is cast to int.
		query.setFirstResult((int) pageable.getOffset());
		query.setMaxResults(pageable.getPageSize());

		// Starts at zero so that a count of any type other than BigDecimal or BigInteger leaves
		// the total at 0.
		BigDecimal count = new BigDecimal(0);

		Object cResult = countQuery.getSingleResult();
		if (cResult instanceof BigDecimal) {
			count = (BigDecimal) cResult;
		} else if (cResult instanceof BigInteger) {
			count = new BigDecimal((BigInteger) cResult);
		}
		Long total = count.longValue();

		// Without a result class, each native row comes back as an Object[] in SELECT column
		// order.
		List<Object[]> list = query.getResultList();
		List<Map> content = new ArrayList<>();
		list.stream().forEach(o -> {
			Map<Object, Object> row = new LinkedHashMap<>();
			row.put(sqlColumns[0], convertString(o[0])); // ggr.id
			row.put(sqlColumns[1], convertString(o[1]));// ggr.COMPANY_ID
			row.put(sqlColumns[2], convertBoolean(o[2])); // ggr.DELETED
			row.put(sqlColumns[3], convertString(o[3]));// ggr.ADD_ACCOUNT
			row.put(sqlColumns[4], convertDate(o[4]));// ggr.ADD_TIME
			row.put(sqlColumns[5], convertString(o[5]));// ggr.EDIT_ACCOUNT
			row.put(sqlColumns[6], convertDate(o[6]));// ggr.EDIT_TIME
			row.put(sqlColumns[7], convertString(o[7]));// ggr.DELETE_ACCOUNT
			row.put(sqlColumns[8], convertDate(o[8]));// ggr.DELETE_TIME

			row.put(sqlColumns[9], convertString(o[9]));// ggr.GROUP_ID
			row.put(sqlColumns[10], convertString(o[10]));// ggr.ROLE_ID

			row.put(sqlColumns[11], convertDate(o[11]));// ggr.GRANT_EXPIRED_DATE
			
			row.put(sqlColumns[12], convertString(o[12]));// r.NAME
			row.put(sqlColumns[13], convertString(o[13]));// rs.NAME

			row.put(sqlColumns[14], convertString(o[14]));// rg.NAME
			row.put(sqlColumns[15], convertString(o[15]));// rg.DESCRIPTION

			row.put(sqlColumns[16], convertString(o[16]));// a.NAME
			row.put(sqlColumns[17], convertString(o[17]));// rbd.NAME
			
			content.add(row);
		});

		// Total comes from the count query, not from the size of this page.
		return new PageImpl<>(content, pageable, total);
	}

	/**
	 * Keeps null as null; any other value becomes its String.valueOf text.
	 */
	public default String convertString(Object o) {
		return o == null ? null : String.valueOf(o);
	}

	/**
	 * A new SimpleDateFormat is made on each call because that class is not thread-safe. Text that
	 * does not parse prints a stack trace and returns null instead of failing the whole page.
	 */
	public default Date convertDate(Object o) {
		try {
			return o == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(o));
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Boolean.valueOf gives true only for the text true in any letter case; any other text gives
	 * false, and null stays null.
	 */
	public default Boolean convertBoolean(Object o) {
		return o == null ? null : Boolean.valueOf(String.valueOf(o));
	}

}
