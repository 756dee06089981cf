/*
 * Permission-resource repository for the Dameng database; it adds no methods and takes every query
 * from PermissionResourceRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.dameng;

import com.mirario.institute.developer.center.backend.management.domain.repository.PermissionResourceRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface PermissionResourceDamengJpaRepository extends PermissionResourceRepository {
    
}
