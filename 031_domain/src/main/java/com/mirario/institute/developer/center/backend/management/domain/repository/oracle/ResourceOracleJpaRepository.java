/*
 * Declares the Oracle-package repository type for resources, adding nothing beyond what
 * ResourceRepository already declares.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.oracle;

import com.mirario.institute.developer.center.backend.management.domain.repository.ResourceRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface ResourceOracleJpaRepository extends ResourceRepository {

}
