/*
 * Declares the MySQL-package repository type for roles, adding nothing beyond what RoleRepository
 * already declares.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.management.domain.repository.RoleRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface RoleMysqlJpaRepository extends RoleRepository {

}
