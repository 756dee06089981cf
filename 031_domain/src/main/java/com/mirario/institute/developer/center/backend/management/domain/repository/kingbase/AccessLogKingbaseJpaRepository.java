/*
 * Access-log repository for the Kingbase database; it adds no methods and takes every query from
 * AccessLogRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.kingbase;

import com.mirario.institute.developer.center.backend.management.domain.repository.AccessLogRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface AccessLogKingbaseJpaRepository extends AccessLogRepository {
    
}
