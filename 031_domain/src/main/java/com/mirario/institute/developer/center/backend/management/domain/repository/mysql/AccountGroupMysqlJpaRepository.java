/*
 * Declares the MySQL-package repository type for account groups; all behavior is inherited
 * unchanged from AccountGroupRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.management.domain.repository.AccountGroupRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface AccountGroupMysqlJpaRepository extends AccountGroupRepository {

}
