/*
 * Permission-resource repository for the Kingbase database; it adds no methods and takes every
 * query from PermissionResourceRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.kingbase;

import com.mirario.institute.developer.center.backend.management.domain.repository.PermissionResourceRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface PermissionResourceKingbaseJpaRepository extends PermissionResourceRepository {
    
}
