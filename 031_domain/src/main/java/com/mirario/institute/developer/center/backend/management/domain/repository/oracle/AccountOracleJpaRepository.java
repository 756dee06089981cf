/*
 * Declares the Oracle-package repository type for accounts, adding nothing beyond what
 * AccountRepository already declares.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.oracle;

import com.mirario.institute.developer.center.backend.management.domain.repository.AccountRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface AccountOracleJpaRepository extends AccountRepository {

}
