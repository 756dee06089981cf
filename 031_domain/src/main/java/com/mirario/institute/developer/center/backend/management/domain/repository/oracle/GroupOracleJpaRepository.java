/*
 * Declares the Oracle-package repository type for groups, adding nothing beyond what
 * GroupRepository already declares.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.oracle;

import com.mirario.institute.developer.center.backend.management.domain.repository.GroupRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface GroupOracleJpaRepository extends GroupRepository {

}
