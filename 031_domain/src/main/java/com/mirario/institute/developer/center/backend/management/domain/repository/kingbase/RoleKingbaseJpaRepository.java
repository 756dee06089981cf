/*
 * Role repository for the Kingbase database; it adds no methods and takes every query from
 * RoleRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.kingbase;

import com.mirario.institute.developer.center.backend.management.domain.repository.RoleRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface RoleKingbaseJpaRepository extends RoleRepository {
    
}
