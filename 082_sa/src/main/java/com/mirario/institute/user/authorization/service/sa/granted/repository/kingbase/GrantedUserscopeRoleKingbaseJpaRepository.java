/*
 * Registers GrantedUserscopeRoleRepository as a Spring repository bean in this Kingbase package,
 * adding no methods, so every query is inherited unchanged.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository.kingbase;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedUserscopeRoleRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface GrantedUserscopeRoleKingbaseJpaRepository extends GrantedUserscopeRoleRepository {

}
