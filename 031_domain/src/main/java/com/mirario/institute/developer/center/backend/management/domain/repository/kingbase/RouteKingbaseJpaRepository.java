/*
 * Route repository for the Kingbase database; it adds no methods and takes every query from
 * RouteRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.kingbase;

import com.mirario.institute.developer.center.backend.management.domain.repository.RouteRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface RouteKingbaseJpaRepository extends RouteRepository {
    
}
