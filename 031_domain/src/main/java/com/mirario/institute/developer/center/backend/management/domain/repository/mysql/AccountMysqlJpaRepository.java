/*
 * Declares the MySQL-package repository type for accounts, adding nothing beyond what
 * AccountRepository already declares.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.management.domain.repository.AccountRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface AccountMysqlJpaRepository extends AccountRepository {

}
