/*
 * Application repository for the Kingbase database; it adds no methods and takes every query from
 * ApplicationRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.kingbase;

import com.mirario.institute.developer.center.backend.management.domain.repository.ApplicationRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface ApplicationKingbaseJpaRepository extends ApplicationRepository {
    
}
