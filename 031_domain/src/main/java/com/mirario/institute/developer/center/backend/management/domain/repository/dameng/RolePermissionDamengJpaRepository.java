/*
 * Role-permission repository for the Dameng database; it adds no methods and takes every query
 * from RolePermissionRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.dameng;

import com.mirario.institute.developer.center.backend.management.domain.repository.RolePermissionRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface RolePermissionDamengJpaRepository extends RolePermissionRepository {
    
}
