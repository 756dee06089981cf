/*
 * Registers GrantedLabelRoleRepository as a Spring repository bean in this Kingbase package,
 * adding no methods, so all its queries are inherited.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository.kingbase;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedLabelRoleRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface GrantedLabelRoleKingbaseJpaRepository extends GrantedLabelRoleRepository {

}
