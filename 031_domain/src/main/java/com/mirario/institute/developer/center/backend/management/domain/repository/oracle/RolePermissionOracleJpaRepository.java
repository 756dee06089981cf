/*
 * Declares the Oracle-package repository type for role permissions; all behavior is inherited
 * unchanged from RolePermissionRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.oracle;

import com.mirario.institute.developer.center.backend.management.domain.repository.RolePermissionRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface RolePermissionOracleJpaRepository extends RolePermissionRepository {

}
