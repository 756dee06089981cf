package com.mirario.institute.developer.center.backend.flow.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyAbilityUsageRepository;

import org.springframework.stereotype.Repository;

/**
 * 服务能力使用申请(ApplyAbilityUsage) Repository Interface
 */
@Repository
public interface ApplyAbilityUsageMysqlJpaRepository extends ApplyAbilityUsageRepository {

}
