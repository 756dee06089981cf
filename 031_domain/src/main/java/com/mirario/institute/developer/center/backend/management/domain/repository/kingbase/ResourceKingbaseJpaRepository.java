/*
 * Resource repository for the Kingbase database; it adds no methods of its own and takes every
 * query from ResourceRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.kingbase;

import com.mirario.institute.developer.center.backend.management.domain.repository.ResourceRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface ResourceKingbaseJpaRepository extends ResourceRepository {
    
}
