/*
 * Registers the userscope-to-rolegroup grant repository as a Spring bean, adding nothing to what
 * GrantedUserscopeRolegroupRepository declares.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository.dameng;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedUserscopeRolegroupRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface GrantedUserscopeRolegroupDamengJpaRepository extends GrantedUserscopeRolegroupRepository {
    
}
