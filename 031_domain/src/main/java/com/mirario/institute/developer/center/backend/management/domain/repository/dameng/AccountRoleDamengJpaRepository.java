/*
 * Account-role repository for the Dameng database; it adds no methods and takes every query from
 * AccountRoleRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.dameng;

import com.mirario.institute.developer.center.backend.management.domain.repository.AccountRoleRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface AccountRoleDamengJpaRepository extends AccountRoleRepository {
    
}
