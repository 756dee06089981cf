/*
 * Account repository for the Dameng database; it adds no methods and takes every query from
 * AccountRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.dameng;

import com.mirario.institute.developer.center.backend.management.domain.repository.AccountRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface AccountDamengJpaRepository extends AccountRepository {
    
}
