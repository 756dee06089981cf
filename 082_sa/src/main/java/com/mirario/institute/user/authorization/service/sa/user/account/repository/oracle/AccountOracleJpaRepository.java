package com.mirario.institute.user.authorization.service.sa.user.account.repository.oracle;

import com.mirario.institute.user.authorization.service.sa.user.account.repository.AccountRepository;

import org.springframework.stereotype.Repository;

/**
 * Concrete account repository for the Oracle database. It overrides none of the MySQL native SQL of AccountRepository yet.
 */
@Repository
public interface AccountOracleJpaRepository extends AccountRepository {
}
