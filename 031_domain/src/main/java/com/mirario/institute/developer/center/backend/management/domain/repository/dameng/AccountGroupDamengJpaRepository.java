/*
 * Account-group repository for the Dameng database; it adds no methods and takes every query from
 * AccountGroupRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.dameng;

import com.mirario.institute.developer.center.backend.management.domain.repository.AccountGroupRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface AccountGroupDamengJpaRepository extends AccountGroupRepository {
    
}
