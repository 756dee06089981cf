/*
 * Resource repository for the Dameng database; it adds no methods and takes every query from
 * ResourceRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.dameng;

import com.mirario.institute.developer.center.backend.management.domain.repository.ResourceRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface ResourceDamengJpaRepository extends ResourceRepository {
    
}
