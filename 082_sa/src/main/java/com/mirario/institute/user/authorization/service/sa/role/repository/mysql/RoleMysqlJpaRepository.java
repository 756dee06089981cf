package com.mirario.institute.user.authorization.service.sa.role.repository.mysql;

import com.mirario.institute.user.authorization.service.sa.role.repository.RoleRepository;

import org.springframework.stereotype.Repository;

/**
 * Concrete role repository for the MySQL database; the native SQL of RoleRepository is MySQL's.
 */
@Repository
public interface RoleMysqlJpaRepository extends RoleRepository {
}
