/*
 * Declares the MySQL-package repository type for groups, adding nothing beyond what
 * GroupRepository already declares.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.management.domain.repository.GroupRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface GroupMysqlJpaRepository extends GroupRepository {

}
