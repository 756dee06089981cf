/*
 * Account-role repository for the Kingbase database; it adds no methods and takes every query from
 * AccountRoleRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.kingbase;

import com.mirario.institute.developer.center.backend.management.domain.repository.AccountRoleRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface AccountRoleKingbaseJpaRepository extends AccountRoleRepository {
    
}
