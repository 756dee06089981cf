package com.mirario.institute.developer.center.backend.flow.domain.repository.kingbase;

import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyScopeUsageRepository;

import org.springframework.stereotype.Repository;

/**
 * API使用范围使用申请(ApplyScopeUsage) Repository Interface
 */
@Repository
public interface ApplyScopeUsageKingbaseJpaRepository extends ApplyScopeUsageRepository {

}
