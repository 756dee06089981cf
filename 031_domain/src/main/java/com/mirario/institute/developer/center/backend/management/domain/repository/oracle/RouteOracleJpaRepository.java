/*
 * Declares the Oracle-package repository type for routes, adding nothing beyond what
 * RouteRepository already declares.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.oracle;

import com.mirario.institute.developer.center.backend.management.domain.repository.RouteRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface RouteOracleJpaRepository extends RouteRepository {

}
