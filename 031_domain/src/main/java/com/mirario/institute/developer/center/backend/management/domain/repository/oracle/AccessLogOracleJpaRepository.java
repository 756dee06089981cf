/*
 * Declares the Oracle-package repository type for access logs, adding nothing beyond what
 * AccessLogRepository declares.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.oracle;

import com.mirario.institute.developer.center.backend.management.domain.repository.AccessLogRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface AccessLogOracleJpaRepository extends AccessLogRepository {

}
