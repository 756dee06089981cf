/*
 * Declares the Oracle-package repository type for roles, adding nothing beyond what RoleRepository
 * already declares.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.oracle;

import com.mirario.institute.developer.center.backend.management.domain.repository.RoleRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface RoleOracleJpaRepository extends RoleRepository {

}
