/*
 * Group repository for the Kingbase database; it adds no methods and takes every query from
 * GroupRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.kingbase;

import com.mirario.institute.developer.center.backend.management.domain.repository.GroupRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface GroupKingbaseJpaRepository extends GroupRepository {
    
}
