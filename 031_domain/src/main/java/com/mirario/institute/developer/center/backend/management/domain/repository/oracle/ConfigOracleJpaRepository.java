/*
 * Declares the Oracle-package repository type for configs, adding nothing beyond what
 * ConfigRepository already declares.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.oracle;

import com.mirario.institute.developer.center.backend.management.domain.repository.ConfigRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface ConfigOracleJpaRepository extends ConfigRepository {

}
