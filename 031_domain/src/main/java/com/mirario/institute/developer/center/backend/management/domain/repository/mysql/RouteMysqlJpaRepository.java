/*
 * Declares the MySQL-package repository type for routes, adding nothing beyond what
 * RouteRepository already declares.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.management.domain.repository.RouteRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface RouteMysqlJpaRepository extends RouteRepository {

}
