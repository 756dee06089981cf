/*
 * Declares the MySQL-package repository type for permissions, inheriting everything from
 * PermissionRepository and carrying a type-level javax.transaction.Transactional annotation.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.management.domain.repository.PermissionRepository;

import javax.transaction.Transactional;

import org.springframework.stereotype.Repository;

@Repository
@Transactional
public interface PermissionMysqlJpaRepository extends PermissionRepository {

}
