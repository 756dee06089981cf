/*
 * Role-permission repository for the Kingbase database; it adds no methods and takes every query
 * from RolePermissionRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.kingbase;

import com.mirario.institute.developer.center.backend.management.domain.repository.RolePermissionRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface RolePermissionKingbaseJpaRepository extends RolePermissionRepository {
    
}
