/*
 * Kingbase repository for role-group/role links that adds nothing to what RolegroupRoleRepository
 * declares.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.repository.kingbase;

import com.mirario.institute.user.authorization.service.sa.rolegroup.repository.RolegroupRoleRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface RolegroupRoleKingbaseJpaRepository extends RolegroupRoleRepository {
}
