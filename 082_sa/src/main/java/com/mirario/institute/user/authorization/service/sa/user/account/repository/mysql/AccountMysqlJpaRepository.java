package com.mirario.institute.user.authorization.service.sa.user.account.repository.mysql;

import com.mirario.institute.user.authorization.service.sa.user.account.repository.AccountRepository;

import org.springframework.stereotype.Repository;

/**
 * Concrete account repository for the MySQL database; the native SQL of AccountRepository is MySQL's.
 */
@Repository
public interface AccountMysqlJpaRepository extends AccountRepository {
}
