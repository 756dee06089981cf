/*
 * Account repository for the Kingbase database; it adds no methods and takes every query from
 * AccountRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.kingbase;

import com.mirario.institute.developer.center.backend.management.domain.repository.AccountRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface AccountKingbaseJpaRepository extends AccountRepository {
    
}
