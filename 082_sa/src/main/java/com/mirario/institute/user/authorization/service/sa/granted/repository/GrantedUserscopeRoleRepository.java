/*
 * Reads and removes rows granting roles to user scopes. selectSameRoleIds groups rows with
 * DELETED=0 whose userscope is in userscopeIds by role and keeps roles whose distinct userscope
 * count equals num. Passing num equal to the number of distinct ids asks for roles granted by
 * every one of them. A duplicated id in the list does not raise the distinct count, so with [X, X]
 * and num 2 nothing matches.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedUserscopeRole;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

@NoRepositoryBean
public interface GrantedUserscopeRoleRepository extends BaseJpaRepository<GrantedUserscopeRole> {
	
	// 取某些组织(且)共同授权的角色集合,可用于匹配判断
	@Query(
			value = "select ROLE_ID from TB_GRANTED_USERSCOPE_ROLE where DELETED=0 and USERSCOPE_ID in (:userscopeIds) group by ROLE_ID having count(distinct USERSCOPE_ID)=:num", 
			countQuery = "select count(ROLE_ID) from TB_GRANTED_USERSCOPE_ROLE where DELETED=0 and USERSCOPE_ID in (:userscopeIds) group by ROLE_ID having count(distinct USERSCOPE_ID)=:num",
			nativeQuery = true
	)
	List<String> selectSameRoleIds(@Param("userscopeIds") List<String> userscopeIds, @Param("num") int num, Pageable pageable);
	
	/**
	 * Every grant row for one user scope, with no DELETED condition in the query text.
	 */
	@Query(value = "select t from GrantedUserscopeRole t where t.userscopeId=:userscopeId")
    List<GrantedUserscopeRole> selectGrantedUserscopeRoles(@Param("userscopeId") String userscopeId);
	
	/**
	 * Every user scope row that grants the given role.
	 */
	@Query(value = "select t from GrantedUserscopeRole t where t.roleId=:roleId")
    List<GrantedUserscopeRole> selectGrantedRoleUserscopes(@Param("roleId") String roleId);

    /**
     * Removes the one pairing of user scope and role by a JPQL bulk delete, bypassing entity
     * loading.
     */
    @Query(value = "delete from GrantedUserscopeRole where userscopeId=:userscopeId and roleId=:roleId")
    void delete(@Param("userscopeId") String userscopeId, @Param("roleId") String roleId);
    
    /**
     * Removes every user scope grant of the role at once, for example when the role itself goes
     * away.
     */
    @Query(value = "delete from GrantedUserscopeRole where roleId=:roleId")
    void deleteByRoleId(@Param("roleId") String roleId);

}
