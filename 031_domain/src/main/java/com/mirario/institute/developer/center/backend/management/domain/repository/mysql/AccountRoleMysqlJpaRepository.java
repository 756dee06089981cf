/*
 * Declares the MySQL-package repository type for account roles; all behavior is inherited
 * unchanged from AccountRoleRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.management.domain.repository.AccountRoleRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface AccountRoleMysqlJpaRepository extends AccountRoleRepository {

}
