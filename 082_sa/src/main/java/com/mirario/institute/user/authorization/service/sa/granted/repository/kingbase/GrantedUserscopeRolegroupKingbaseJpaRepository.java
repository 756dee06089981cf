/*
 * Registers GrantedUserscopeRolegroupRepository as a Spring repository bean in this Kingbase
 * package, adding no methods, so every query is inherited unchanged.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository.kingbase;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedUserscopeRolegroupRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface GrantedUserscopeRolegroupKingbaseJpaRepository extends GrantedUserscopeRolegroupRepository {

}
