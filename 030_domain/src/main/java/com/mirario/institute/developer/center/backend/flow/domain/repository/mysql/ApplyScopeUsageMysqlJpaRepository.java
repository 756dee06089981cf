package com.mirario.institute.developer.center.backend.flow.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyScopeUsageRepository;

import org.springframework.stereotype.Repository;

/**
 * API使用范围使用申请(ApplyScopeUsage) Repository Interface
 */
@Repository
public interface ApplyScopeUsageMysqlJpaRepository extends ApplyScopeUsageRepository {

}
