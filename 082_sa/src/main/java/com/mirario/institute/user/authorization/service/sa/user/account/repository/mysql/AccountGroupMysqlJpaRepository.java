package com.mirario.institute.user.authorization.service.sa.user.account.repository.mysql;

import com.mirario.institute.user.authorization.service.sa.user.account.repository.AccountGroupRepository;

import org.springframework.stereotype.Repository;

/**
 * Concrete account-group link repository for the MySQL database.
 */
@Repository
public interface AccountGroupMysqlJpaRepository extends AccountGroupRepository {
}
