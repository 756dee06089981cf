/*
 * Account-group repository for the Kingbase database; it adds no methods and takes every query
 * from AccountGroupRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.kingbase;

import com.mirario.institute.developer.center.backend.management.domain.repository.AccountGroupRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface AccountGroupKingbaseJpaRepository extends AccountGroupRepository {
    
}
