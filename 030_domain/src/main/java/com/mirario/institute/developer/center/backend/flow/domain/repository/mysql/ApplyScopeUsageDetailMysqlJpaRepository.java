package com.mirario.institute.developer.center.backend.flow.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyScopeUsageDetailRepository;

import org.springframework.stereotype.Repository;

/**
 * API使用范围使用申请明细(ApplyScopeUsageDetail) Repository Interface
 */
@Repository
public interface ApplyScopeUsageDetailMysqlJpaRepository extends ApplyScopeUsageDetailRepository {

}
