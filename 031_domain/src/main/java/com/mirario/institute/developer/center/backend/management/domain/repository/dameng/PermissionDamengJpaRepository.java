/*
 * Permission repository for the Dameng database; javax @Transactional on the interface runs its
 * inherited PermissionRepository methods inside transactions.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.dameng;

import com.mirario.institute.developer.center.backend.management.domain.repository.PermissionRepository;

import javax.transaction.Transactional;

import org.springframework.stereotype.Repository;

@Repository
@Transactional
public interface PermissionDamengJpaRepository extends PermissionRepository {
    
}
