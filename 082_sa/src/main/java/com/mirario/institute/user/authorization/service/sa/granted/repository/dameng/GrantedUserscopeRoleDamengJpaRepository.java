/*
 * Registers the userscope-to-role grant repository as a Spring bean, adding nothing to what
 * GrantedUserscopeRoleRepository declares.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository.dameng;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedUserscopeRoleRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface GrantedUserscopeRoleDamengJpaRepository extends GrantedUserscopeRoleRepository {
    
}
