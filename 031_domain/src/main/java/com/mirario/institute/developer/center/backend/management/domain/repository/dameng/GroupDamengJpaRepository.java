/*
 * Group repository for the Dameng database; it adds no methods and takes every query from
 * GroupRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.dameng;

import com.mirario.institute.developer.center.backend.management.domain.repository.GroupRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface GroupDamengJpaRepository extends GroupRepository {
    
}
