/*
 * Access-log repository for the Dameng database; it adds no methods and takes every query from
 * AccessLogRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.dameng;

import com.mirario.institute.developer.center.backend.management.domain.repository.AccessLogRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface AccessLogDamengJpaRepository extends AccessLogRepository {
    
}
