/*
 * Declares the Oracle-package repository type for permission resources; all behavior is inherited
 * unchanged from PermissionResourceRepository, with no additions.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.oracle;

import com.mirario.institute.developer.center.backend.management.domain.repository.PermissionResourceRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface PermissionResourceOracleJpaRepository extends PermissionResourceRepository {

}
