/*
 * Oracle repository for role-group/role links that adds nothing to what RolegroupRoleRepository
 * declares.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.repository.oracle;

import com.mirario.institute.user.authorization.service.sa.rolegroup.repository.RolegroupRoleRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface RolegroupRoleOracleJpaRepository extends RolegroupRoleRepository {
}
