package com.mirario.institute.developer.center.backend.management.domain.repository.oracle;

import com.mirario.institute.developer.center.backend.management.domain.repository.PermissionRepository;

import javax.transaction.Transactional;

import org.springframework.stereotype.Repository;

/**
 * Declares the Oracle-package repository type for permissions, inheriting everything from
 * PermissionRepository and carrying a type-level javax.transaction.Transactional annotation.
 */
@Repository
@Transactional
public interface PermissionOracleJpaRepository extends PermissionRepository {

}
