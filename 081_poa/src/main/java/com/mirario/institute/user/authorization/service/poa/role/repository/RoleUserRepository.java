/*
 * Repository over TB_ROLE_USER whose native SQL queries resolve effective role grants. The newer
 * queries follow grant tables: an account or group can hold a role directly or through a role
 * group, and accounts also inherit grants through group membership. Every table on each path is
 * filtered on DELETED=0, and UNION merges the paths and drops duplicate ids. The three deprecated
 * queries read TB_ROLE_USER rows directly.
 */
package com.mirario.institute.user.authorization.service.poa.role.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.poa.role.entity.RoleUser;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface RoleUserRepository extends BaseJpaRepository<RoleUser> {


	/**
	 * Returns distinct account ids mapped to one role in the application; the Pageable limits and
	 * offsets the returned id list.
	 */
	@Deprecated
	@Query(value = "select distinct ACCOUNT_ID from TB_ROLE_USER where APPLICATION_ID=:applicationId and ROLE_ID=:roleId", nativeQuery = true)
	List<String> findAccountIdByApplicationRole(@Param("applicationId") String applicationId, @Param("roleId") String roleId, Pageable pageable);


	/**
	 * Multi-role variant of the previous query; roleIds fills the IN list.
	 */
	@Deprecated
	@Query(value = "select distinct ACCOUNT_ID from TB_ROLE_USER where APPLICATION_ID=:applicationId and ROLE_ID in (:roleIds)", nativeQuery = true)
	List<String> findAccountIdByApplicationRoles(@Param("applicationId") String applicationId, @Param("roleIds") List<String> roleIds, Pageable pageable);
	

	/**
	 * Reverse lookup: the distinct role ids an account holds in the application according to
	 * TB_ROLE_USER, unpaged.
	 */
	@Deprecated
	@Query(value = "select distinct ROLE_ID from TB_ROLE_USER where APPLICATION_ID=:applicationId and ACCOUNT_ID=:accountId", nativeQuery = true)
	List<String> findRoleIdByAccountApplication(@Param("accountId") String accountId, @Param("applicationId") String applicationId);


	/**
	 * Role ids effective for an account in one application. The first branch takes roles granted
	 * straight to the account, and the second expands role groups granted to the account into
	 * their member roles. A role reachable both ways appears once because of UNION.
	 */
	@Query(value = "" +
			"select distinct r.ID from TB_ROLE r " +
			"inner join TB_GRANTED_ACCOUNT_ROLE gar on r.ID=gar.ROLE_ID " +
			"where r.DELETED=0 and gar.DELETED=0 " +
			"  and r.APPLICATION_ID=:applicationId " +
			"  and gar.ACCOUNT_ID=:accountId " +
			"union " +
			"select distinct r.ID from TB_ROLE r " +
			"inner join TB_ROLEGROUP_ROLE rgr on r.ID=rgr.ROLE_ID " +
			"inner join TB_ROLEGROUP rg on rg.ID=rgr.ROLEGROUP_ID " +
			"inner join TB_GRANTED_ACCOUNT_ROLEGROUP garg on rg.ID=garg.ROLEGROUP_ID " +
			"where r.DELETED=0 and rgr.DELETED=0 and rg.DELETED=0 and garg.DELETED=0 " +
			"  and r.APPLICATION_ID=:applicationId " +
			"  and garg.ACCOUNT_ID=:accountId " +
			"", nativeQuery = true)
	List<String> findRoleIdsByApplicationAccount(@Param("applicationId") String applicationId, @Param("accountId") String accountId);


	/**
	 * Same two paths as the account query, but starting from any of the given group ids, so a role
	 * granted to several of those groups is returned once.
	 */
	@Query(value = "" +
			"select distinct r.ID from TB_ROLE r " +
			"inner join TB_GRANTED_GROUP_ROLE ggr on r.ID=ggr.ROLE_ID " +
			"where r.DELETED=0 and ggr.DELETED=0 " +
			"  and r.APPLICATION_ID=:applicationId " +
			"  and ggr.GROUP_ID in (:groupIds) " +
			"union " +
			"select distinct r.ID from TB_ROLE r " +
			"inner join TB_ROLEGROUP_ROLE rgr on r.ID=rgr.ROLE_ID " +
			"inner join TB_ROLEGROUP rg on rg.ID=rgr.ROLEGROUP_ID " +
			"inner join TB_GRANTED_GROUP_ROLEGROUP ggrg on rg.ID=ggrg.ROLEGROUP_ID " +
			"where r.DELETED=0 and rgr.DELETED=0 and rg.DELETED=0 and ggrg.DELETED=0 " +
			"  and r.APPLICATION_ID=:applicationId " +
			"  and ggrg.GROUP_ID in (:groupIds) " +
			"", nativeQuery = true)
	List<String> findRoleIdsByApplicationGroups(@Param("applicationId") String applicationId, @Param("groupIds") List<String> groupIds);

	/**
	 * Accounts holding any of the given roles through four paths: a direct grant, a granted role
	 * group, membership in a group granted the role, or membership in a group granted a role group
	 * containing it. For example, an account in group G, where G holds a role group that includes
	 * role R, is found only by the last branch. The Pageable limits the returned ids.
	 */
	@Query(nativeQuery = true, value = "" +
			"select distinct gar.ACCOUNT_ID from TB_ROLE r " +
			"inner join TB_GRANTED_ACCOUNT_ROLE gar on r.ID=gar.ROLE_ID " +
			"where r.DELETED=0 and gar.DELETED=0 " +
			"  and r.APPLICATION_ID=:applicationId " +
			"  and r.ID in (:roleIds) " +
			"union " +
			"select distinct garg.ACCOUNT_ID from TB_ROLE r " +
			"inner join TB_ROLEGROUP_ROLE rgr on r.ID=rgr.ROLE_ID " +
			"inner join TB_ROLEGROUP rg on rg.ID=rgr.ROLEGROUP_ID " +
			"inner join TB_GRANTED_ACCOUNT_ROLEGROUP garg on rg.ID=garg.ROLEGROUP_ID " +
			"where r.DELETED=0 and rgr.DELETED=0 and rg.DELETED=0 and garg.DELETED=0 " +
			"  and r.APPLICATION_ID=:applicationId " +
			"  and r.ID in (:roleIds) " +
			"union " +
			"select distinct ag.ACCOUNT_ID from TB_ROLE r " +
			"inner join TB_GRANTED_GROUP_ROLE ggr on r.ID=ggr.ROLE_ID " +
			"inner join TB_UA_R_GROUP g on g.ID=ggr.GROUP_ID " +
			"inner join TB_UA_R_ACCOUNT_GROUP ag on g.ID=ag.GROUP_ID " +
			"where r.DELETED=0 and ggr.DELETED=0 and g.DELETED=0 and ag.DELETED=0 " +
			"  and r.APPLICATION_ID=:applicationId " +
			"  and r.ID in (:roleIds) " +
			"union " +
			"select distinct ag.ACCOUNT_ID from TB_ROLE r " +
			"inner join TB_ROLEGROUP_ROLE rgr on r.ID=rgr.ROLE_ID " +
			"inner join TB_ROLEGROUP rg on rg.ID=rgr.ROLEGROUP_ID " +
			"inner join TB_GRANTED_GROUP_ROLEGROUP ggrg on rg.ID=ggrg.ROLEGROUP_ID " +
			"inner join TB_UA_R_GROUP g on g.ID=ggrg.GROUP_ID " +
			"inner join TB_UA_R_ACCOUNT_GROUP ag on g.ID=ag.GROUP_ID " +
			"where r.DELETED=0 and rgr.DELETED=0 and rg.DELETED=0 and ggrg.DELETED=0 and g.DELETED=0 and ag.DELETED=0 " +
			"  and r.APPLICATION_ID=:applicationId " +
			"  and r.ID in (:roleIds) " +
			"")
	List<String> findAccountIdsByApplicationRoles(@Param("applicationId") String applicationId, @Param("roleIds") List<String> roleIds, Pageable pageable);

	/**
	 * Groups holding any of the given roles, either granted directly or through a granted role
	 * group; group membership is not expanded, so only group ids come back.
	 */
	@Query(nativeQuery = true, value = "" +
			"select distinct ggr.GROUP_ID from TB_ROLE r " +
			"inner join TB_GRANTED_GROUP_ROLE ggr on r.ID=ggr.ROLE_ID " +
			"where r.DELETED=0 and ggr.DELETED=0 " +
			"  and r.APPLICATION_ID=:applicationId " +
			"  and r.ID in (:roleIds) " +
			"union " +
			"select distinct ggrg.GROUP_ID from TB_ROLE r " +
			"inner join TB_ROLEGROUP_ROLE rgr on r.ID=rgr.ROLE_ID " +
			"inner join TB_ROLEGROUP rg on rg.ID=rgr.ROLEGROUP_ID " +
			"inner join TB_GRANTED_GROUP_ROLEGROUP ggrg on rg.ID=ggrg.ROLEGROUP_ID " +
			"where r.DELETED=0 and rgr.DELETED=0 and rg.DELETED=0 and ggrg.DELETED=0 " +
			"  and r.APPLICATION_ID=:applicationId " +
			"  and r.ID in (:roleIds) " +
			"")
	List<String> findGroupIdsByApplicationRoles(@Param("applicationId") String applicationId, @Param("roleIds") List<String> roleIds);


}
