/*
 * Application repository for the Dameng database; it adds no methods and takes every query from
 * ApplicationRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.dameng;

import com.mirario.institute.developer.center.backend.management.domain.repository.ApplicationRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface ApplicationDamengJpaRepository extends ApplicationRepository {
    
}
