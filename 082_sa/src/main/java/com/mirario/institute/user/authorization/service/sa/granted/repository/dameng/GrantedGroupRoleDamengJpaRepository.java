/*
 * Supplies native SQL for reading group role grants. The annotated queries aggregate, per group or
 * per role, the granted role names, count, grant times, expiry dates and granting accounts into
 * comma-joined strings with LISTAGG, and return them as JPA Tuples. The variants taking
 * operateAccount keep only roles linked to that account in TB_MAN_GRANTED_ACCOUNT_ROLE with
 * ROLE_TYPE 'Role', while the super-operator variants join TB_ROLE directly. Each annotated query
 * keeps only grants with DELETED=0 whose group also has DELETED=0. auditRoleGrantedGroupRoles
 * builds a filtered, paged listing by hand: it grows a data query and a count query in step, binds
 * the same optional parameters to both, then turns each row array into an ordered map through the
 * convert helpers.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository.dameng;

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

/**
 * 团队授权-数据访问层
 * 特殊查询方法-达梦实现
 */
@Repository
public interface GrantedGroupRoleDamengJpaRepository extends GrantedGroupRoleRepository {

	/**
	 * 根据团队id列表，批量查询团队下已授权的角色数量
	 * - 超管使用
	 * @param groupIds
	 * @return
	 */
	@Override
	@Query(value = "select ggr.GROUP_ID as groupId, count(ggr.ROLE_ID) as roleCount, to_char(LISTAGG( r.NAME, ',' )) as roleName, max(ggr.ADD_TIME) as grantDate,min(ggr.USERNAME) as grantAccount \n" +
			" from (\n" +
			"  select granted.GROUP_ID,granted.ROLE_ID,granted.ADD_TIME,granted.DELETED,account.USERNAME  \n" +
			"  from TB_GRANTED_GROUP_ROLE granted  \n" +
			"  inner join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID  \n" +
			"  inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID  \n" +
			"  where granted.GROUP_ID in (:groupIds) " +
			") ggr inner join TB_ROLE r on r.ID = ggr.ROLE_ID where ggr.DELETED=0 and r.DELETED=0 group by ggr.GROUP_ID",
			nativeQuery = true)
	List<Tuple> statGrantedGroupRoleCountBySuperOpera(@Param("groupIds") List<String> groupIds);

	/**
	 * 根据团队id列表，批量查询团队下已授权的角色数量
	 * - 非超管使用
	 * @param operateAccount
	 * @param groupIds
	 * @return
	 */
	@Override
	@Query(value = "select ggr.GROUP_ID as groupId, count(ggr.ROLE_ID) as roleCount, to_char(LISTAGG( manrole.NAME, ',' )) as roleName, max(ggr.ADD_TIME) as grantDate,min(ggr.USERNAME) as grantAccount \n" +
			"from (\n" +
			" select granted.GROUP_ID,granted.ROLE_ID,granted.ADD_TIME,granted.DELETED,account.USERNAME  \n" +
			" from TB_GRANTED_GROUP_ROLE granted  \n" +
			" inner join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID  \n" +
			" inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID \n" +
			" where granted.GROUP_ID in (:groupIds) \n" +
			") ggr inner join (\n" +
			"  select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  \n" +
			"  from TB_ROLE r  \n" +
			"  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  \n" +
			"  where r.DELETED = 0 and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount) manrole \n" +
			"on manrole.ROLE_PK=ggr.ROLE_ID where ggr.DELETED=0 group by ggr.GROUP_ID ",
			nativeQuery = true)
	List<Tuple> statGrantedGroupRoleCount(@Param("operateAccount") String operateAccount, @Param("groupIds") List<String> groupIds);

	/**
	 * 根据团队id和角色id列表，查询团队授权角色的详情
	 * - 非超管使用
	 * @param operateAccount
	 * @param groupIds
	 * @param roleIds
	 * @return
	 */
	@Override
	@Query(value = "select   ggr.GROUP_ID as groupId,  to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' )) as grantExpiredDate,  to_char(LISTAGG( manrole.NAME, ',' )) as roleName ,  to_char(LISTAGG( ggr.ADD_TIME, ',' )) as grantDate,  to_char(LISTAGG( CONCAT(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' )) as grantAccount from (  select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLE_ID,    granted.ADD_TIME,granted.GROUP_ID,account.NAME AS USERNAME,account.DELETED AS accountDeleted   from TB_GRANTED_GROUP_ROLE granted   inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID   left join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID   where granted.GROUP_ID in (:groupIds) ) ggr inner join (   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  from TB_ROLE r   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID   where r.ID in (:roleIds) and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount) manrole on manrole.ROLE_PK=ggr.ROLE_ID where ggr.DELETED=0 group by ggr.GROUP_ID", nativeQuery = true)
	List<Tuple> findGrantedGroupDetail(@Param("operateAccount") String operateAccount, @Param("groupIds") List<String> groupIds, @Param("roleIds") List<String> roleIds);

	/**
	 * 根据团队id和角色id，查询团队授权角色的详情
	 * - 非超管使用
	 * @param operateAccount
	 * @param roleId
	 * @param groupIds
	 * @return
	 */
	@Override
	@Query(value = "select   ggr.ROLE_ID as roleId,  to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' )) as grantExpiredDate,  to_char(LISTAGG( manrole.NAME, ',' )) as roleName ,  to_char(LISTAGG( ggr.ADD_TIME, ',' )) as grantDate,  to_char(LISTAGG( CONCAt(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' )) as grantAccount from (  select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLE_ID,   granted.ADD_TIME,granted.GROUP_ID,account.NAME AS USERNAME,account.DELETED AS accountDeleted   from TB_GRANTED_GROUP_ROLE granted   inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID   left join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID   where granted.GROUP_ID in (:groupIds) ) ggr inner join (   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME   from TB_ROLE r   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID   where r.ID = :roleId and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount ) manrole on manrole.ROLE_PK=ggr.ROLE_ID where ggr.DELETED=0 group by ggr.ROLE_ID", nativeQuery = true)
	Tuple findGrantedRoleDetail(@Param("operateAccount") String operateAccount, @Param("roleId") String roleId, @Param("groupIds") List<String> groupIds);

	/**
	 * 根据团队id和角色id列表，查询团队授权角色的详情
	 * - 超管使用
	 * @param groupIds
	 * @param roleIds
	 * @return
	 */
	@Override
	@Query(value = "select   ggr.GROUP_ID as groupId,  to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' )) as grantExpiredDate,  to_char(LISTAGG( r.NAME, ',' )) as roleName ,  to_char(LISTAGG( ggr.ADD_TIME, ',' )) as grantDate,  to_char(LISTAGG( CONCAT(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' )) as grantAccount from (  select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLE_ID,    granted.ADD_TIME,granted.GROUP_ID,account.NAME AS USERNAME,account.DELETED AS accountDeleted   from TB_GRANTED_GROUP_ROLE granted   inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID   left join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID   where granted.GROUP_ID in (:groupIds) ) ggr inner join (select ID,NAME from TB_ROLE where DELETED=0 and ID in (:roleIds)) r on r.ID=ggr.ROLE_ID where ggr.DELETED=0 group by ggr.GROUP_ID", nativeQuery = true)
	List<Tuple> findGrantedGroupDetailBySuperOpera(@Param("groupIds") List<String> groupIds, @Param("roleIds") List<String> roleIds);

	/**
	 * 根据团队id和角色id，查询团队授权角色的详情
	 * - 超管使用
	 * @param roleId
	 * @param groupIds
	 * @return
	 */
	@Override
	@Query(value = "select   ggr.ROLE_ID as roleId,  to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' )) as grantExpiredDate,  to_char(LISTAGG( r.NAME, ',' )) as roleName ,  to_char(LISTAGG( ggr.ADD_TIME, ',' )) as grantDate,  to_char(LISTAGG( CONCAT(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' )) as grantAccount from (  select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLE_ID,    granted.ADD_TIME,granted.GROUP_ID,account.NAME AS USERNAME,account.DELETED AS accountDeleted   from TB_GRANTED_GROUP_ROLE granted   inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID   left join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID   where granted.GROUP_ID in (:groupIds) ) ggr inner join (select ID,NAME from TB_ROLE where DELETED=0) r on r.ID=ggr.ROLE_ID where r.ID = :roleId and ggr.DELETED=0 group by ggr.ROLE_ID", nativeQuery = true)
	Tuple findGrantedRoleDetailBySuperOpera(@Param("roleId") String roleId, @Param("groupIds") List<String> groupIds);

	/**
	 * 【覆写】在接口层面实现该方法
	 * -根据条件组合，分页查询团队授权记录
	 * 
	 * @param deleted
	 * @param roleId
	 * @param groupIds
	 * @param groupIdsLen
	 * @param keyword
	 * @param pageable
	 * @return 分页结果
	 */
	@Override
	default Page<Map> auditRoleGrantedGroupRoles(@Param("deleted") Boolean deleted, @Param("roleId") String roleId,
											 @Param("groupIds") List<String> groupIds, @Param("groupIdsLen") Integer groupIdsLen,
											 @Param("keyword") String keyword, Pageable pageable) {

	// These names are the map keys for each result row, and their order must match the select list
	// position by position, since row value o[i] is stored under sqlColumns[i]; adding or moving a
	// column means editing this array, the select list and the mapping loop together.
	String[] sqlColumns = new String[] {"id","companyId","deleted","addAccount","addTime","editAccount","editTime","deletedAccount","deletedTime","groupId","roleId","grantExpiredDate","roleName","systemName","groupName","groupDescription","applicationName","businessDomainName"};
	// Timestamps are rendered by to_char as 'YYYY-MM-DD HH24:MI:SS' text so that convertDate can
	// parse them back with the matching Java pattern. The trailing "WHERE 1 = 1" lets every
	// optional filter be appended starting with "and". Roles whose DELETED is not 0 are dropped by
	// the inner join, while application, system, business domain and group are left joins, so
	// their names come back null when no match exists.
	String sqlQuery = "SELECT  ggr.id AS id,ggr.COMPANY_ID AS companyId,ggr.DELETED AS deleted, ggr.ADD_ACCOUNT AS addAccount, to_char(ggr.ADD_TIME, 'YYYY-MM-DD HH24:MI:SS') AS addTime, ggr.EDIT_ACCOUNT AS editAccount, to_char(ggr.EDIT_TIME, 'YYYY-MM-DD HH24:MI:SS') AS editTime, ggr.DELETE_ACCOUNT AS deletedAccount, to_char(ggr.DELETE_TIME, 'YYYY-MM-DD HH24:MI:SS') AS deletedTime, ggr.GROUP_ID AS groupId,ggr.ROLE_ID AS roleId,  to_char(ggr.GRANT_EXPIRED_DATE, 'YYYY-MM-DD HH24:MI:SS') AS grantExpiredDate, r.NAME AS roleName,rs.NAME AS systemName,rg.NAME AS groupName,rg.DESCRIPTION AS groupDescription,  a.NAME AS applicationName, rbd.NAME AS businessDomainName FROM  TB_GRANTED_GROUP_ROLE ggr  INNER JOIN TB_ROLE r ON ggr.ROLE_ID = r.ID AND r.DELETED = 0  LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID  LEFT JOIN TB_UA_R_SYSTEM rs ON a.SYSTEM_ID = rs.ID AND a.BUSINESS_DOMAIN_ID = rs.BUSINESS_DOMAIN_ID  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN rbd ON a.BUSINESS_DOMAIN_ID = rbd.ID  LEFT JOIN TB_UA_R_GROUP rg ON ggr.GROUP_ID = rg.ID WHERE 1 = 1 ";
	// Repeats the data query's FROM clause and joins exactly, so that with the same filters
	// appended it counts the rows the pages are cut from; a change to one join must be copied to
	// the other.
	String sqlCount = "SELECT count(1) FROM  TB_GRANTED_GROUP_ROLE ggr  INNER JOIN TB_ROLE r ON ggr.ROLE_ID = r.ID AND r.DELETED = 0  LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID  LEFT JOIN TB_UA_R_SYSTEM rs ON a.SYSTEM_ID = rs.ID AND a.BUSINESS_DOMAIN_ID = rs.BUSINESS_DOMAIN_ID  LEFT JOIN TB_UA_R_BUSINESS_DOMAIN rbd ON a.BUSINESS_DOMAIN_ID = rbd.ID  LEFT JOIN TB_UA_R_GROUP rg ON ggr.GROUP_ID = rg.ID WHERE 1 = 1 ";
	//拼接where sqlQuery
	if (deleted != null) {
		// A null deleted adds no filter on the flag, so deleted and active grants are both
		// returned.
		sqlQuery += "and ggr.DELETED = :deleted ";
		sqlCount += "and ggr.DELETED = :deleted ";
	}
	if (roleId != null) {
		sqlQuery += "and ggr.ROLE_ID = :roleId ";
		sqlCount += "and ggr.ROLE_ID = :roleId ";
	}
	if (groupIdsLen != null && groupIds != null) {
		// The group filter is applied only when both groupIdsLen and groupIds are non-null; the
		// value of groupIdsLen is not otherwise read.
		sqlQuery += "and ggr.GROUP_ID in (:groupIds) ";
		sqlCount += "and ggr.GROUP_ID in (:groupIds) ";
	}
	// An empty keyword still adds the filter and becomes '%%', which matches every non-null role
	// name, so it differs from a null keyword only by dropping rows whose role name is null.
	if (keyword != null) {
		// The nested CONCAT wraps the keyword in '%' on both sides, so it matches any role name
		// containing it; for example, "adm" matches "sysadmin". A '%' or '_' inside the keyword
		// acts as a LIKE wildcard.
		sqlQuery += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
		sqlCount += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
	}

	// Both native queries are created from the EntityManager returned by getEM().
	EntityManager em = getEM();
	javax.persistence.Query q = em.createNativeQuery(sqlQuery);
	javax.persistence.Query c = em.createNativeQuery(sqlCount);
	// Each parameter is bound only under the same condition that appended its placeholder, because
	// JPA's setParameter throws IllegalArgumentException for a name the query does not contain;
	// these conditions must stay in step with the ones above.
	if (deleted != null) {
		q.setParameter("deleted", deleted);
		c.setParameter("deleted", deleted);
	}
	if (roleId != null) {
		q.setParameter("roleId", roleId);
		c.setParameter("roleId", roleId);
	}
	if (groupIdsLen != null && groupIds != null) {
		q.setParameter("groupIds", groupIds);
		c.setParameter("groupIds", groupIds);
	}
	if (keyword != null) {
		q.setParameter("keyword", keyword);
		c.setParameter("keyword", keyword);
	}
	// Only the data query is paged, and the count stays whole. Spring Data's offset is page number
	// times size, so page 2 with size 20 starts at row 40; the long offset is narrowed to int
	// here.
	q.setFirstResult((int)pageable.getOffset());
	// Caps the rows fetched at the page size; the last page may return fewer.
	q.setMaxResults(pageable.getPageSize());

	// The count query's single result is cast to BigInteger, then passed through BigDecimal to
	// reach a long total for the page.
	BigDecimal count = new BigDecimal((BigInteger) c.getSingleResult());
	Long total = count.longValue();
	// A native query with several select items returns each row as an Object[] in select-list
	// order, which the index-based mapping below relies on.
	List<Object[]> list =  q.getResultList();
	List<Map> content = new ArrayList();

	// Each row becomes a LinkedHashMap so that iteration follows the sqlColumns order. Indexes 4,
	// 6, 8 and 11 hold the to_char timestamp texts and go through convertDate, index 2 holds the
	// DELETED flag and goes through convertBoolean, and the rest are kept as strings.
	list.stream().forEach((o) -> {
		Map m = new LinkedHashMap();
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
		content.add(m);
	});
		// PageImpl pairs this page's maps with the unpaged total, so the total page count follows
		// from the total and the pageable's size.
		return new PageImpl<>(content, pageable, total);
	}

	/**
	 * Keeps null as null instead of String.valueOf's "null" text; any other value, numbers
	 * included, becomes its string form.
	 */
	default String convertString(Object o) {
		return o == null ? null : String.valueOf(o);
	}

	/**
	 * Parses text in the 'yyyy-MM-dd HH:mm:ss' pattern that mirrors the SQL to_char format. A new
	 * SimpleDateFormat is built on each call and interprets the text in the JVM's default time
	 * zone.
	 */
	default Date convertDate(Object o) {
		try {
			return o == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(o));
		} catch (ParseException e) {
			// Text that does not fit the pattern prints a stack trace and falls through to return
			// null instead of throwing, so the caller sees the same result as for a null column.
			e.printStackTrace();
		}
		return null;
	}

	default Boolean convertBoolean(Object o) {
		// Boolean.valueOf(String) gives true only for the text "true" in any letter case, and
		// false for every other non-null text; a null column stays null.
		return o == null ? null : Boolean.valueOf(String.valueOf(o));
	}
}
