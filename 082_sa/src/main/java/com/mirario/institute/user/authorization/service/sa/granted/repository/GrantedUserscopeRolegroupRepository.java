/*
 * Reads and removes rows granting role groups to user scopes. selectSameRolegroupIds keeps the
 * role groups whose rows with DELETED=0 cover exactly num distinct ids from userscopeIds. With
 * scopes [X, Y] and num 2, a group granted to X and Y is returned, and one granted only to Y is
 * not. The Pageable bounds which of those ids come back.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedUserscopeRolegroup;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

@NoRepositoryBean
public interface GrantedUserscopeRolegroupRepository extends BaseJpaRepository<GrantedUserscopeRolegroup> {
	
	// 取某些组织(且)共同授权的角色组集合,可用于匹配判断
	@Query(
			value = "select ROLEGROUP_ID from TB_GRANTED_USERSCOPE_ROLEGROUP where DELETED=0 and "
					+ " USERSCOPE_ID in (:userscopeIds) group by ROLEGROUP_ID having count(distinct USERSCOPE_ID)=:num", 
			countQuery = "select count(ROLEGROUP_ID) from TB_GRANTED_USERSCOPE_ROLEGROUP where DELETED=0 and "
					+ " USERSCOPE_ID in (:userscopeIds) group by ROLEGROUP_ID having count(distinct USERSCOPE_ID)=:num",
			nativeQuery = true
	)
	List<String> selectSameRolegroupIds(@Param("userscopeIds") List<String> userscopeIds, @Param("num") int num, Pageable pageable);
	
	/**
	 * Lists every role group row for one user scope. The JPQL adds no DELETED filter itself.
	 */
	@Query(value = "select t from GrantedUserscopeRolegroup t where t.userscopeId=:userscopeId")
    List<GrantedUserscopeRolegroup> selectGrantedUserscopeRolegroups(@Param("userscopeId") String userscopeId);
	
	/**
	 * Lists every user scope row that grants the given role group.
	 */
	@Query(value = "select t from GrantedUserscopeRolegroup t where t.rolegroupId=:rolegroupId")
    List<GrantedUserscopeRolegroup> selectGrantedRolegroupUserscopes(@Param("rolegroupId") String rolegroupId);

    /**
     * A JPQL bulk delete of one user scope and role group pairing. It removes rows outright
     * instead of setting DELETED.
     */
    @Query(value = "delete from GrantedUserscopeRolegroup where userscopeId=:userscopeId and rolegroupId=:rolegroupId")
    void delete(@Param("userscopeId") String userscopeId, @Param("rolegroupId") String rolegroupId);
    
    /**
     * Removes all user scope grants of the role group in one statement, whichever scopes they
     * point to.
     */
    @Query(value = "delete from GrantedUserscopeRolegroup where rolegroupId=:rolegroupId")
    void deleteByRolegroupId(@Param("rolegroupId") String rolegroupId);

}
