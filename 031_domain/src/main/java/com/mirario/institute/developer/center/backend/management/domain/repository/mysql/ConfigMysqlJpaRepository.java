/*
 * Declares the MySQL-package repository type for configs, adding nothing beyond what
 * ConfigRepository already declares.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.management.domain.repository.ConfigRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface ConfigMysqlJpaRepository extends ConfigRepository {

}
