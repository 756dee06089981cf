/*
 * Role repository for the Dameng database; it adds no methods and takes every query from
 * RoleRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.dameng;

import com.mirario.institute.developer.center.backend.management.domain.repository.RoleRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface RoleDamengJpaRepository extends RoleRepository {
    
}
