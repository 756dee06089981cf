/*
 * Declares the Oracle-package repository type for account roles; all behavior is inherited
 * unchanged from AccountRoleRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.oracle;

import com.mirario.institute.developer.center.backend.management.domain.repository.AccountRoleRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface AccountRoleOracleJpaRepository extends AccountRoleRepository {

}
