/*
 * Declares the Oracle-package repository type for group roles, adding nothing beyond
 * GroupRoleRepository's own declarations.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.oracle;

import com.mirario.institute.developer.center.backend.management.domain.repository.GroupRoleRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface GroupRoleOracleJpaRepository extends GroupRoleRepository {

}
