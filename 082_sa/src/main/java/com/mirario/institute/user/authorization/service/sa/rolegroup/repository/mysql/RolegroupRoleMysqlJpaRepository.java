/*
 * MySQL repository for role-group/role links that adds nothing to RolegroupRoleRepository.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.repository.mysql;

import com.mirario.institute.user.authorization.service.sa.rolegroup.repository.RolegroupRoleRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface RolegroupRoleMysqlJpaRepository extends RolegroupRoleRepository {
}
