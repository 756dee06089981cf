/*
 * Declares the MySQL-package repository type for permission resources; all behavior is inherited
 * unchanged from PermissionResourceRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.management.domain.repository.PermissionResourceRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface PermissionResourceMysqlJpaRepository extends PermissionResourceRepository {

}
