/*
 * Reads and removes the group-to-role grant rows of TB_GRANTED_GROUP_ROLE, and most of its queries
 * skip rows whose DELETED flag is set. The MySQL native queries come in pairs. One member joins
 * TB_MAN_GRANTED_ACCOUNT_ROLE to keep only 'Role' entries held by operateAccount, and its
 * BySuperOpera twin leaves that join out. Paged finders return bare ids, while the statistic and
 * detail queries take id lists, such as one page of those ids, and return Tuple rows read by
 * column alias. auditRoleGrantedGroupRoles makes each filter optional: a null argument turns its
 * if() branch into 1=1, and groupIdsLen alone, null or not, switches the groupIds test on or off.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedGroupRole;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.Tuple;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

/**
 * Spring Data creates no repository instance for this interface itself, only for interfaces that
 * extend it. The selectSame* queries keep an id only when its count of distinct partner ids over
 * undeleted links equals num. For example, with groupIds [g1, g2] and num 2, a role linked to both
 * counts 2 and is returned, while one linked only to g1 counts 1 and is dropped. So num must equal
 * the number of distinct ids in the list; one duplicate with num set to the list size empties the
 * result. Their keyword goes to LIKE unchanged, so callers add any % themselves, unlike
 * auditRoleGrantedGroupRoles, which wraps it.
 */
@NoRepositoryBean
public interface GrantedGroupRoleRepository extends BaseJpaRepository<GrantedGroupRole> {
	
	/**
	 * Turns a filter map into a Specification over the keys deleted, groupId and roleId. Each key
	 * is matched to the GrantedGroupRole attribute of the same name through the repository's
	 * buildEqualBoolean and buildEqualString helpers. Nothing is read from the map at this point;
	 * reading happens inside toPredicate.
	 */
	default Specification<GrantedGroupRole> convertToSpec(Map<String, Object> mapBean) {
		// The anonymous class captures the mapBean reference, not its entries. Entries added or
		// changed after convertToSpec returns still affect every later query built from this
		// Specification.
		Specification<GrantedGroupRole> spec = new Specification<GrantedGroupRole>() {

			// Fixes the serialization version ID of this anonymous class, which is Serializable
			// through Specification, so the ID does not depend on the computed default.
			private static final long serialVersionUID = 5887728118623881735L;

			// Invoked each time a query is built from this Specification, possibly more than once
			// for one logical lookup. It therefore keeps no state between calls and derives
			// everything from root, criteriaBuilder and the captured map.
			@Override
			public Predicate toPredicate(Root<GrantedGroupRole> root,
					CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
				
				// A fresh list on every call, so predicates from one query never leak into another
				// built from the same Specification.
				List<Predicate> predicates = new ArrayList<>();
				
				// With a null map no helper runs, the list stays empty and the resulting query is
				// unfiltered, soft-deleted rows included.
				if(mapBean != null) {
					// The key and the attribute name are the same string here. The second argument
					// must follow the GrantedGroupRole field name, and the first is what callers
					// put in the map.
					buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
					// groupId and roleId go through the string helper, whereas deleted above goes
					// through the Boolean one.
					buildEqualString(root, criteriaBuilder, predicates, mapBean, "groupId", "groupId");
					// These three keys are the only map entries read, so any other entry in the
					// map has no effect on the query.
					buildEqualString(root, criteriaBuilder, predicates, mapBean, "roleId", "roleId");
				}
				// and() of zero predicates is a conjunction that is always true, so an empty list
				// matches every row. Otherwise every collected predicate must hold: two predicates
				// p1 and p2 give p1 AND p2, never OR. The toArray call sizes the array exactly to
				// the list.
				return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
			}
			
		};
		return spec;
	}
	
	/**
	 * 从授权组表筛选组与角色对应关系，并与分配权限的管理员所分配的角色关系表
	 * 相匹配，过滤出群组共有的角色ID分页列表
	 * @param operateAccount 当前操作分配权限的管理员Id
	 * @param groupIds 权限组Id
	 * @param num 权限组数量
	 * @param pageable 分页参数
	 * @return
	 */
	@Query(nativeQuery = true, value = 
			"select ggr.ROLE_ID "
			+ "from (select ROLE_ID,GROUP_ID from TB_GRANTED_GROUP_ROLE where GROUP_ID in (:groupIds) and DELETED=0 ) ggr "
			+ "inner join ("
			+ "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME "
			+ "   from TB_ROLE r "
			+ "   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID "
			+ "   where r.DELETED = 0 and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount) manrole on manrole.ROLE_PK=ggr.ROLE_ID "
			+ "inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds)) grp on ggr.GROUP_ID = grp.ID "
			+ "group by ggr.ROLE_ID having count(distinct ggr.GROUP_ID)=:num",
			countQuery = "select count(ggr.ROLE_ID) "
					+ "from (select ROLE_ID,GROUP_ID from TB_GRANTED_GROUP_ROLE where GROUP_ID in (:groupIds) and DELETED=0 ) ggr "
					+ "inner join ("
					+ "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME "
					+ "   from TB_ROLE r "
					+ "   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID "
					+ "   where r.DELETED = 0 and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount) manrole on manrole.ROLE_PK=ggr.ROLE_ID "
					+ "inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds)) grp on ggr.GROUP_ID = grp.ID "
					+ "group by ggr.ROLE_ID having count(distinct ggr.GROUP_ID)=:num")
	Page<String> selectSameRoleIds(@Param("operateAccount") String operateAccount,
			@Param("groupIds") List<String> groupIds, @Param("num") int num, Pageable pageable);
	
	/**
	 * 超级管理员，从授权组表筛选组与角色对应关系，
	 * 过滤出群组共有的角色ID分页列表
	 * 
	 * @param groupIds 权限组Id
	 * @param num 权限组数量
	 * @param pageable 分页参数
	 * @return
	 */
	@Query(nativeQuery = true, value = 
			"select ggr.ROLE_ID "
			+ "from (select ROLE_ID,GROUP_ID from TB_GRANTED_GROUP_ROLE where GROUP_ID in (:groupIds) and DELETED=0 ) ggr "
			+ "inner join (select ID from TB_ROLE where DELETED = 0) r on ggr.ROLE_ID=r.ID "
			+ "inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds)) grp on ggr.GROUP_ID = grp.ID "
			+ "group by ggr.ROLE_ID having count(distinct ggr.GROUP_ID)=:num",
			countQuery = "select count(ggr.ROLE_ID) "
					+ "from (select ROLE_ID,GROUP_ID from TB_GRANTED_GROUP_ROLE where GROUP_ID in (:groupIds) and DELETED=0 ) ggr "
					+ "inner join (select ID from TB_ROLE where DELETED = 0) r on ggr.ROLE_ID=r.ID "
					+ "inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds)) grp on ggr.GROUP_ID = grp.ID "
					+ "group by ggr.ROLE_ID having count(distinct ggr.GROUP_ID)=:num")
	Page<String> selectSameRoleIdsBySuperOpera(@Param("groupIds") List<String> groupIds, @Param("num") int num, Pageable pageable);
	
	/**
	 * 从授权组表筛选组与角色对应关系，并与分配权限的管理员所分配的角色关系表
	 * 相匹配，过滤出群组共有的角色ID分页列表
	 * @param operateAccount 当前操作分配权限的管理员Id
	 * @param groupIds 权限组Id
	 * @param keyword 角色名称、编码或描述关键字
	 * @param num 权限组数量
	 * @param pageable 分页参数
	 * @return
	 */
	@Query(nativeQuery = true, value = 
			"select ggr.ROLE_ID "
			+ "from (select ROLE_ID,GROUP_ID from TB_GRANTED_GROUP_ROLE where GROUP_ID in (:groupIds) and DELETED=0 ) ggr "
			+ "inner join ("
			+ "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME "
			+ "   from TB_ROLE r "
			+ "   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID "
			+ "   where r.DELETED = 0 and man.ROLE_TYPE = 'Role'"
			+ "     and (r.NAME like :keyword or r.CODE like :keyword or r.DESCRIPTION like :keyword)"
			+ "     and man.ACCOUNT_ID = :operateAccount) manrole on manrole.ROLE_PK=ggr.ROLE_ID "
			+ "inner join ("
			+ "  select ID from TB_UA_R_GROUP where DELETED=0 and ID in "
			+ "  (:groupIds)) grp on ggr.GROUP_ID = grp.ID "
			+ "group by ggr.ROLE_ID having count(distinct ggr.GROUP_ID)=:num",
			countQuery = "select count(ggr.ROLE_ID) "
					+ "from (select ROLE_ID,GROUP_ID from TB_GRANTED_GROUP_ROLE where GROUP_ID in (:groupIds) and DELETED=0 ) ggr "
					+ "inner join ("
					+ "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME "
					+ "   from TB_ROLE r "
					+ "   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID "
					+ "   where r.DELETED = 0 and man.ROLE_TYPE = 'Role'"
					+ "     and (r.NAME like :keyword or r.CODE like :keyword or r.DESCRIPTION like :keyword)"
					+ "     and man.ACCOUNT_ID = :operateAccount) manrole on manrole.ROLE_PK=ggr.ROLE_ID "
					+ "inner join ("
					+ "  select ID from TB_UA_R_GROUP where DELETED=0 and ID in "
					+ "  (:groupIds)) grp on ggr.GROUP_ID = grp.ID "
					+ "group by ggr.ROLE_ID having count(distinct ggr.GROUP_ID)=:num")
	Page<String> selectSameRoleIds(@Param("operateAccount") String operateAccount,
			@Param("groupIds") List<String> groupIds, @Param("keyword") String keyword, @Param("num") int num, Pageable pageable);
	
	/**
	 * 超级管理员，从授权组表筛选组与角色对应关系中选取匹配关键字的角色，
	 * 过滤出群组共有的角色ID分页列表
	 * @param groupIds 权限组Id
	 * @param keyword 角色名称、编码或描述关键字
	 * @param num 权限组数量
	 * @param pageable 分页参数
	 * @return
	 */
	@Query(nativeQuery = true, value = 
			"select ggr.ROLE_ID "
			+ "from (select ROLE_ID,GROUP_ID from TB_GRANTED_GROUP_ROLE where GROUP_ID in (:groupIds) and DELETED=0 ) ggr "
			+ "inner join (  select ID from TB_ROLE   where DELETED = 0     and (NAME like :keyword or CODE like :keyword or DESCRIPTION like :keyword)) r on ggr.ROLE_ID=r.ID "
			+ "inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds)) grp on ggr.GROUP_ID = grp.ID "
			+ "group by ggr.ROLE_ID having count(distinct ggr.GROUP_ID)=:num",
			countQuery = "select count(ggr.ROLE_ID) "
					+ "from (select ROLE_ID,GROUP_ID from TB_GRANTED_GROUP_ROLE where GROUP_ID in (:groupIds) and DELETED=0 ) ggr "
					+ "inner join (  select ID from TB_ROLE   where DELETED = 0     and (NAME like :keyword or CODE like :keyword or DESCRIPTION like :keyword)) r on ggr.ROLE_ID=r.ID "
					+ "inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds)) grp on ggr.GROUP_ID = grp.ID "
					+ "group by ggr.ROLE_ID having count(distinct ggr.GROUP_ID)=:num")
	Page<String> selectSameRoleIdsBySuperOpera(@Param("groupIds") List<String> groupIds, @Param("keyword") String keyword,
			@Param("num") int num, Pageable pageable);
	
	
	@Query("select t from GrantedGroupRole t where t.groupId=:groupId")
	List<GrantedGroupRole> selectGrantedGroupRoles(@Param("groupId") String grpuoId);
	
	/**
	 * JPQL bulk delete of every row with this group and role pair, whatever its DELETED flag. It
	 * physically removes rows instead of setting the flag that the other queries test. As a bulk
	 * statement it acts on the table directly, so GrantedGroupRole instances already loaded in the
	 * persistence context are not updated by it. A pair with no matching row leaves the table
	 * unchanged.
	 */
	@Query("delete from GrantedGroupRole where groupId=:groupId and roleId=:roleId")
	void delete(@Param("groupId") String groupId, @Param("roleId") String roleId);
	
	/**
	 * 统计被分配群组所属角色数量
	 * @param groupIds 分页过后的群组Id列表
	 * @return
	 */
	@Query(nativeQuery = true, value = 
			"select ggr.GROUP_ID as groupId, count(ggr.ROLE_ID) as roleCount, group_concat(r.NAME) as roleName, max(ggr.ADD_TIME) as grantDate,any_value(ggr.USERNAME) as grantAccount  "
			+ "from (  select granted.GROUP_ID,granted.ROLE_ID,granted.ADD_TIME,granted.DELETED,account.USERNAME   "
			+ "from TB_GRANTED_GROUP_ROLE granted   inner join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID   "
			+ "inner join (    select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds)  ) grp on granted.GROUP_ID = grp.ID   "
			+ "where granted.GROUP_ID in (:groupIds) ) ggr "
			+ "inner join TB_ROLE r on r.ID = ggr.ROLE_ID where ggr.DELETED=0 and r.DELETED=0 group by ggr.GROUP_ID")
	List<Tuple> statGrantedGroupRoleCountBySuperOpera(@Param("groupIds") List<String> groupIds);
	
	/**
	 * 在所属角色与当前用户所分配的匹配角色下,统计被分配群组所属角色数量
	 * @param operateAccount 当前操作分配权限的管理员Id
	 * @param groupIds 分页过后的群组Id列表
	 * @return
	 */
	@Query(nativeQuery = true, value = 
			"select ggr.GROUP_ID as groupId, count(ggr.ROLE_ID) as roleCount, group_concat(manrole.NAME) as roleName, max(ggr.ADD_TIME) as grantDate,any_value(ggr.USERNAME) as grantAccount "
			+ "from (  select granted.GROUP_ID,granted.ROLE_ID,granted.ADD_TIME,granted.DELETED,account.USERNAME   "
			+ "from TB_GRANTED_GROUP_ROLE granted   inner join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID   "
			+ "inner join (    select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds)  ) grp on granted.GROUP_ID = grp.ID   "
			+ "where granted.GROUP_ID in (:groupIds) ) ggr "
			+ "inner join ("
			+ "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME "
			+ "   from TB_ROLE r "
			+ "   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID "
			+ "   where r.DELETED = 0 and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount) manrole on manrole.ROLE_PK=ggr.ROLE_ID "
			+ "where ggr.DELETED=0 group by ggr.GROUP_ID ")
	List<Tuple> statGrantedGroupRoleCount(@Param("operateAccount") String operateAccount, @Param("groupIds") List<String> groupIds);
	
		
	/**
	 * 在所属角色与当前用户所分配的匹配角色下,筛选同时拥有全部指定角色的群组ID分页列表
	 * @param operateAccount 当前操作分配权限的管理员Id
	 * @param groupIds 角色Id 
	 * @param num 角色ID数量
	 * @param pageable 分页参数
	 * @return
	 */
	@Query(nativeQuery = true, value = 
			"select granted.GROUP_ID from TB_GRANTED_GROUP_ROLE granted "
			+ "inner join TB_UA_R_GROUP grp on granted.GROUP_ID = grp.ID "
			+ "inner join ("
			+ "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME "
			+ "   from TB_ROLE r "
			+ "   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID "
			+ "   where r.ID in (:roleIds) and man.ROLE_TYPE = 'Role' "
			+ "     and man.ACCOUNT_ID = :operateAccount) manrole on manrole.ROLE_PK=granted.ROLE_ID "
			+ "where granted.DELETED=0 and granted.ROLE_ID in (:roleIds) group by granted.GROUP_ID having count(distinct granted.ROLE_ID)=:num",
			countQuery = "select count(granted.GROUP_ID) from TB_GRANTED_GROUP_ROLE granted "
					+ "inner join TB_UA_R_GROUP grp on granted.GROUP_ID = grp.ID "
					+ "inner join ("
					+ "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME "
					+ "   from TB_ROLE r "
					+ "   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID "
					+ "   where r.ID in (:roleIds) and man.ROLE_TYPE = 'Role' "
					+ "     and man.ACCOUNT_ID = :operateAccount) manrole on manrole.ROLE_PK=granted.ROLE_ID "
					+ "where granted.DELETED=0 and granted.ROLE_ID in (:roleIds) group by granted.GROUP_ID having count(distinct granted.ROLE_ID)=:num")
	Page<String> selectSameGroupIds(@Param("operateAccount") String operateAccount,
			@Param("roleIds") List<String> groupIds, @Param("num") int num, Pageable pageable);
	
	/**
	 * 超级管理员根据角色查找群组
	 * @param groupIds 角色Id 
	 * @param num 角色ID数量
	 * @param pageable 分页参数
	 * @return
	 */
	@Query(nativeQuery = true, value = 
			"select granted.GROUP_ID from TB_GRANTED_GROUP_ROLE granted "
			+ "inner join TB_UA_R_GROUP grp on granted.GROUP_ID = grp.ID "
			+ "inner join (select ID from TB_ROLE where ID in (:roleIds)) r on r.ID = granted.ROLE_ID "
			+ "where granted.DELETED=0 group by granted.GROUP_ID having count(distinct granted.ROLE_ID)=:num",
			countQuery = "select count(granted.GROUP_ID) from TB_GRANTED_GROUP_ROLE granted "
					+ "inner join TB_UA_R_GROUP grp on granted.GROUP_ID = grp.ID "
					+ "inner join (select ID from TB_ROLE where ID in (:roleIds)) r on r.ID = granted.ROLE_ID "
					+ "where granted.DELETED=0 group by granted.GROUP_ID having count(distinct granted.ROLE_ID)=:num")
	Page<String> selectSameGroupIdsBySuperOpera(@Param("roleIds") List<String> groupIds, @Param("num") int num, Pageable pageable);
	
	/**
	 * 在所属角色与当前用户所分配的匹配角色下,按群组关键字筛选同时拥有全部指定角色的群组ID分页列表
	 * @param operateAccount 当前操作分配权限的管理员Id
	 * @param groupIds 角色Id 
	 * @param keyword 群组名称或描述关键字
	 * @param num 角色ID数量
	 * @param pageable 分页参数
	 * @return
	 */
	@Query(nativeQuery = true, value = 
			"select granted.GROUP_ID from TB_GRANTED_GROUP_ROLE granted "
			+ "inner join (select ID from TB_UA_R_GROUP where DELETED=0 and (NAME like :keyword or DESCRIPTION like :keyword) ) grp on granted.GROUP_ID = grp.ID "
			+ "inner join ("
			+ "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  "
			+ "from TB_ROLE r   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID   "
			+ "where r.ID in (:roleIds) and man.ROLE_TYPE = 'Role'  "
			+ " and man.ACCOUNT_ID = :operateAccount) manrole on manrole.ROLE_PK=granted.ROLE_ID "
			+ "where granted.DELETED=0 group by granted.GROUP_ID having count(distinct granted.ROLE_ID)=:num",
			
			countQuery = "select count(granted.GROUP_ID) "
					+ "from TB_GRANTED_GROUP_ROLE granted "
					+ "inner join (select ID from TB_UA_R_GROUP where DELETED=0 and (NAME like :keyword or DESCRIPTION like :keyword) ) grp on granted.GROUP_ID = grp.ID "
					+ "inner join ("
					+ "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  "
					+ "from TB_ROLE r   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID   "
					+ "where r.ID in (:roleIds) and man.ROLE_TYPE = 'Role'  "
					+ " and man.ACCOUNT_ID = :operateAccount) manrole on manrole.ROLE_PK=granted.ROLE_ID "
					+ "where granted.DELETED=0 group by granted.GROUP_ID having count(distinct granted.ROLE_ID)=:num")
	Page<String> selectSameGroupIds(@Param("operateAccount") String operateAccount,
			@Param("roleIds") List<String> groupIds, @Param("keyword") String keyword, @Param("num") int num, Pageable pageable);
	
	
	/**
	 * 超级管理员根据角色与群组关键字查找群组
	 * @param groupIds 角色Id 
	 * @param keyword 群组名称或描述关键字
	 * @param num 角色ID数量
	 * @param pageable 分页参数
	 * @return
	 */
	@Query(nativeQuery = true, value = 
			"select granted.GROUP_ID from TB_GRANTED_GROUP_ROLE granted "
			+ "inner join (select ID from TB_UA_R_GROUP where DELETED=0 and (NAME like :keyword or DESCRIPTION like :keyword) ) grp on granted.GROUP_ID = grp.ID "
			+ "inner join (select ID from TB_ROLE where DELETED=0 and ID in (:roleIds)) r on r.ID = granted.ROLE_ID "
			+ "where granted.DELETED=0 "
			+ " group by granted.GROUP_ID having count(distinct granted.ROLE_ID)=:num",
			
			countQuery = "select count(granted.GROUP_ID) "
					+ "from TB_GRANTED_GROUP_ROLE granted "
					+ "inner join (select ID from TB_UA_R_GROUP where DELETED=0 and (NAME like :keyword or DESCRIPTION like :keyword) ) grp on granted.GROUP_ID = grp.ID "
					+ "inner join (select ID from TB_ROLE where DELETED=0 and ID in (:roleIds)) r on r.ID = granted.ROLE_ID "
					+ "where granted.DELETED=0 "
					+ " group by granted.GROUP_ID having count(distinct granted.ROLE_ID)=:num")
	Page<String> selectSameGroupIdsBySuperOpera(@Param("roleIds") List<String> groupIds, @Param("keyword") String keyword,
			@Param("num") int num, Pageable pageable);
	
	/**
	 * Role-side counterpart of selectGrantedGroupRoles. It returns every grant row for one role,
	 * soft-deleted ones included, without checking whether the linked group or role is deleted.
	 * The statGrantedRoleGroupCount queries, by contrast, count only undeleted links to undeleted
	 * groups. An unknown role id yields an empty list.
	 */
	@Query("select t from GrantedGroupRole t where t.roleId=:roleId")
	List<GrantedGroupRole> selectGrantedRoleGroups(@Param("roleId") String roleId);
	
	/**
	 * 统计角色被分配群组数量
	 * @param operateAccount
	 * @return
	 */
	@Query(nativeQuery = true, value = 
			"select ggr.ROLE_ID as roleId, count(ggr.GROUP_ID) as groupCount "
			+ "from (  select distinct ROLE_ID,GROUP_ID "
			+ "  from TB_GRANTED_GROUP_ROLE granted   "
			+ "inner join (select ID from TB_UA_R_GROUP where DELETED = 0) g on granted.GROUP_ID = g.ID   "
			+ "where granted.DELETED=0) ggr inner join ("
			+ "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME   "
			+ "from TB_ROLE r   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID   "
			+ "where man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount) manrole on manrole.ROLE_PK=ggr.ROLE_ID group by ggr.ROLE_ID")
	List<Tuple> statGrantedRoleGroupCount(@Param("operateAccount") String operateAccount);
	
	/**
	 * 超级管理员统计角色被分配群组数量
	 * @return
	 */
	@Query(nativeQuery = true, value = 
			"select r.ID as roleId, count(ggr.GROUP_ID) as groupCount "
			+ "from (  select distinct ROLE_ID,GROUP_ID "
			+ "  from TB_GRANTED_GROUP_ROLE granted   "
			+ "inner join (select ID from TB_UA_R_GROUP where DELETED = 0) g on granted.GROUP_ID = g.ID   "
			+ "where granted.DELETED=0 ) ggr inner join TB_ROLE r on ggr.ROLE_ID =r.ID group by r.ID")
	List<Tuple> statGrantedRoleGroupCountBySuperOpera();
	
	/**
	 * 在所属群组与当前用户所分配的匹配的默认全部角色，统计角色被分配群组数量
	 * @param operateAccount
	 * @return
	 */
	@Query(nativeQuery = true, value = 
			"select ggr.ROLE_ID as roleId, count(ggr.GROUP_ID) as groupCount "
			+ "from (  select distinct ROLE_ID,GROUP_ID "
			+ "  from TB_GRANTED_GROUP_ROLE granted   "
			+ "inner join (select ID from TB_UA_R_GROUP where DELETED = 0) g on granted.GROUP_ID = g.ID   "
			+ "where granted.DELETED=0 and granted.ROLE_ID in (:roleIds) ) ggr inner join ("
			+ "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME   "
			+ "from TB_ROLE r   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID   "
			+ "where man.ROLE_TYPE = 'Role' and r.ID in (:roleIds) and man.ACCOUNT_ID = :operateAccount ) manrole on manrole.ROLE_PK=ggr.ROLE_ID group by ggr.ROLE_ID")
	List<Tuple> statGrantedRoleGroupCount(@Param("operateAccount") String operateAccount,@Param("roleIds") List<String> roleIds);
	
	/**
	 * 超级管理员在分页过后的角色列表下，统计角色被分配群组数量
	 * @param roleIds
	 * @return
	 */
	@Query(nativeQuery = true, value = 
			"select r.ID as roleId, count(ggr.GROUP_ID) as groupCount "
			+ "from (  select distinct ROLE_ID,GROUP_ID "
			+ "  from TB_GRANTED_GROUP_ROLE granted   "
			+ "inner join (select ID from TB_UA_R_GROUP where DELETED = 0) g on granted.GROUP_ID = g.ID   "
			+ "where granted.DELETED=0 and granted.ROLE_ID in (:roleIds) ) ggr inner join "
			+ "(select ID from TB_ROLE where ID in (:roleIds)) r on ggr.ROLE_ID =r.ID group by r.ID")
	List<Tuple> statGrantedRoleGroupCountBySuperOpera(@Param("roleIds") List<String> roleIds);
	
	/**
	 * 在所角色与当前用户所分配的匹配，群组列表下，统计此授权组所属角色详细信息
	 * @param operateAccount
	 * @param groupIds
	 * @param roleIds
	 * @return
	 */
	@Query(nativeQuery = true, value = 
			"select ggr.GROUP_ID as groupId,group_concat(ggr.GRANT_EXPIRED_DATE) as grantExpiredDate,  group_concat(manrole.NAME) as roleName ,group_concat(ggr.ADD_TIME) as grantDate,  "
			+ "group_concat(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END) as grantAccount from (  select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLE_ID,  "
			+ "  granted.ADD_TIME,granted.GROUP_ID,account.NAME AS USERNAME,account.DELETED AS accountDeleted   "
			+ "from TB_GRANTED_GROUP_ROLE granted   "
			+ "inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID   "
			+ "left join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID   "
			+ "where granted.GROUP_ID in (:groupIds) ) ggr inner join ("
			+ "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  "
			+ "from TB_ROLE r   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID   "
			+ "where r.ID in (:roleIds) and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount) manrole on manrole.ROLE_PK=ggr.ROLE_ID "
			+ "where ggr.DELETED=0 group by ggr.GROUP_ID")
	List<Tuple> findGrantedGroupDetail(@Param("operateAccount") String operateAccount, @Param("groupIds") List<String> groupIds, @Param("roleIds") List<String> roleIds);
	
	/**
	 * 在所角色与当前用户所分配的匹配，群组列表下，统计某角色详细信息
	 * @param operateAccount
	 * @param roleId
	 * @param groupIds
	 * @return
	 */
	@Query(nativeQuery = true, value =
			"select ggr.ROLE_ID as roleId,group_concat(ggr.GRANT_EXPIRED_DATE) as grantExpiredDate,group_concat(manrole.NAME) as roleName ,group_concat(ggr.ADD_TIME) as grantDate,"
			+ "group_concat(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END) as grantAccount from (  select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLE_ID,  "
			+ " granted.ADD_TIME,granted.GROUP_ID,account.NAME AS USERNAME,account.DELETED AS accountDeleted   "
			+ "from TB_GRANTED_GROUP_ROLE granted   "
			+ "inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID   "
			+ "left join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID   "
			+ "where granted.GROUP_ID in (:groupIds) ) ggr inner join ("
			+ "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME   "
			+ "from TB_ROLE r   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID   "
			+ "where r.ID = :roleId and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount ) manrole on manrole.ROLE_PK=ggr.ROLE_ID where ggr.DELETED=0 group by ggr.ROLE_ID")
	Tuple findGrantedRoleDetail(@Param("operateAccount") String operateAccount, @Param("roleId") String roleId, @Param("groupIds") List<String> groupIds);
	
	/**
	 * 超级管理员下，在群组列表下，统计非默认系统角色所属的详细信息
	 * @param groupIds
	 * @param roleIds
	 * @return
	 */
	@Query(nativeQuery = true, value = 
			"select ggr.GROUP_ID as groupId,group_concat(ggr.GRANT_EXPIRED_DATE) as grantExpiredDate,  group_concat(r.NAME) as roleName ,group_concat(ggr.ADD_TIME) as grantDate,  "
			+ "group_concat(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END) as grantAccount from (  select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLE_ID,  "
			+ "  granted.ADD_TIME,granted.GROUP_ID,account.NAME AS USERNAME,account.DELETED AS accountDeleted   "
			+ "from TB_GRANTED_GROUP_ROLE granted   "
			+ "inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID   "
			+ "left join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID   "
			+ "where granted.GROUP_ID in (:groupIds) ) ggr inner join (select ID,NAME from TB_ROLE where DELETED=0 and ID in (:roleIds)) r on r.ID=ggr.ROLE_ID where ggr.DELETED=0 group by ggr.GROUP_ID")
	List<Tuple> findGrantedGroupDetailBySuperOpera(@Param("groupIds") List<String> groupIds, @Param("roleIds") List<String> roleIds);
	
	/**
	 * 超级管理员下，在群组列表下，统计某角色详细信息
	 * @param roleId
	 * @param groupIds
	 * @return
	 */
	@Query(nativeQuery = true, value = 
			"select   ggr.ROLE_ID as roleId,group_concat(ggr.GRANT_EXPIRED_DATE) as grantExpiredDate,  group_concat(r.NAME) as roleName ,group_concat(ggr.ADD_TIME) as grantDate,  "
			+ "group_concat(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END) as grantAccount from (  select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLE_ID,  "
			+ "  granted.ADD_TIME,granted.GROUP_ID,account.NAME AS USERNAME,account.DELETED AS accountDeleted   "
			+ "from TB_GRANTED_GROUP_ROLE granted   "
			+ "inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID   "
			+ "left join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID   "
			+ "where granted.GROUP_ID in (:groupIds) ) ggr inner join (select ID,NAME from TB_ROLE where DELETED=0) r on r.ID=ggr.ROLE_ID where r.ID = :roleId and ggr.DELETED=0 group by ggr.ROLE_ID")
	Tuple findGrantedRoleDetailBySuperOpera(@Param("roleId") String roleId, @Param("groupIds") List<String> groupIds);
	
	 /**
     * 根据条件分页查询群组已被分配角色列表
     * @param deleted	是否删除
     * @param roleId	角色ID
     * @param groupIds	群组ID
     * @param groupIdsLen	群组ID长度
     * @param keyword	关键字
     * @param pageable
     * @return
     */
	 @Query(value = "SELECT  "
            + "ggr.id AS id,"
            + "ggr.COMPANY_ID AS companyId,"
            + "ggr.DELETED AS deleted, ggr.ADD_ACCOUNT AS addAccount,"
            + "DATE_FORMAT(ggr.ADD_TIME, '%Y-%m-%d %H:%i:%s') AS addTime, ggr.EDIT_ACCOUNT AS editAccount,"
            + "DATE_FORMAT(ggr.EDIT_TIME, '%Y-%m-%d %H:%i:%s') AS editTime, ggr.DELETE_ACCOUNT AS deletedAccount,"
            + "DATE_FORMAT(ggr.DELETE_TIME, '%Y-%m-%d %H:%i:%s') AS deletedTime, ggr.GROUP_ID AS groupId,"
            + "ggr.ROLE_ID AS roleId, DATE_FORMAT(ggr.GRANT_EXPIRED_DATE, '%Y-%m-%d %H:%i:%s') AS grantExpiredDate, "
            + "r.NAME AS roleName,"
            + "rs.NAME AS systemName,"
            + "rg.NAME AS groupName,"
            + "rg.DESCRIPTION AS groupDescription, "
            + " a.NAME AS applicationName, rbd.NAME AS businessDomainName "
            + "FROM  "
            + "TB_GRANTED_GROUP_ROLE ggr "
            + " INNER JOIN TB_ROLE r ON ggr.ROLE_ID = r.ID AND r.DELETED = 0 "
            + " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID"
            + " LEFT JOIN TB_UA_R_SYSTEM rs ON a.SYSTEM_ID = rs.ID AND a.BUSINESS_DOMAIN_ID = rs.BUSINESS_DOMAIN_ID "
            + " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN rbd ON a.BUSINESS_DOMAIN_ID = rbd.ID "
            + " LEFT JOIN TB_UA_R_GROUP rg ON ggr.GROUP_ID = rg.ID "
            + "WHERE 1 = 1 "
            + " AND if(:deleted is not null ,ggr.DELETED = :deleted, 1=1)"
            + " AND if(:roleId is not null ,ggr.ROLE_ID = :roleId, 1=1)"
            + " AND if(:groupIdsLen is not null , ggr.GROUP_ID in (:groupIds), 1=1)"
            + " AND if(:keyword is not null ,"
            + "         r.NAME like CONCAT('%',:keyword,'%') "
            + "         , 1=1)"
            + " ", nativeQuery = true, 
            countQuery = "SELECT count(1) "
                    + "FROM  "
                    + "TB_GRANTED_GROUP_ROLE ggr "
                    + " INNER JOIN TB_ROLE r ON ggr.ROLE_ID = r.ID AND r.DELETED = 0 "
                    + " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID"
                    + " LEFT JOIN TB_UA_R_SYSTEM rs ON a.SYSTEM_ID = rs.ID AND a.BUSINESS_DOMAIN_ID = rs.BUSINESS_DOMAIN_ID "
                    + " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN rbd ON a.BUSINESS_DOMAIN_ID = rbd.ID "
                    + " LEFT JOIN TB_UA_R_GROUP rg ON ggr.GROUP_ID = rg.ID "
                    + "WHERE 1 = 1 "
                    + " AND if(:deleted is not null ,ggr.DELETED = :deleted, 1=1)"
                    + " AND if(:roleId is not null ,ggr.ROLE_ID = :roleId, 1=1)"
                    + " AND if(:groupIdsLen is not null , ggr.GROUP_ID in (:groupIds), 1=1)"
                    + " AND if(:keyword is not null ,"
                    + "         r.NAME like CONCAT('%',:keyword,'%') "
                    + "         , 1=1)"
                    + " ")
    Page<Map> auditRoleGrantedGroupRoles(
             @Param("deleted") Boolean deleted,
             @Param("roleId") String roleId,
             @Param("groupIds") List<String> groupIds,
             @Param("groupIdsLen") Integer groupIdsLen,
             @Param("keyword") String keyword,
             Pageable pageable);
}
