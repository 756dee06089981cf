/*
 * Permission repository for the Kingbase database; javax @Transactional on the interface runs its
 * inherited PermissionRepository methods inside transactions.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.kingbase;

import com.mirario.institute.developer.center.backend.management.domain.repository.PermissionRepository;

import javax.transaction.Transactional;

import org.springframework.stereotype.Repository;

@Repository
@Transactional
public interface PermissionKingbaseJpaRepository extends PermissionRepository {
    
}
