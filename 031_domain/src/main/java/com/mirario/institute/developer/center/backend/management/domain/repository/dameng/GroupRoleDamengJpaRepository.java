/*
 * Group-role repository for the Dameng database; it adds no methods and takes every query from
 * GroupRoleRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.dameng;

import com.mirario.institute.developer.center.backend.management.domain.repository.GroupRoleRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface GroupRoleDamengJpaRepository extends GroupRoleRepository {
    
}
