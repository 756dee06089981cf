/*
 * Declares the MySQL-package repository type for access logs, adding nothing beyond what
 * AccessLogRepository declares.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.management.domain.repository.AccessLogRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface AccessLogMysqlJpaRepository extends AccessLogRepository {

}
