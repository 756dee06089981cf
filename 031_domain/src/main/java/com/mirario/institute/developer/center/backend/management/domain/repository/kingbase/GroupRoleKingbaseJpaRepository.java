/*
 * Group-role repository for the Kingbase database; it adds no methods and takes every query from
 * GroupRoleRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.kingbase;

import com.mirario.institute.developer.center.backend.management.domain.repository.GroupRoleRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface GroupRoleKingbaseJpaRepository extends GroupRoleRepository {
    
}
