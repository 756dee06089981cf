package com.mirario.institute.developer.center.backend.flow.domain.repository.kingbase;

import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyAbilityUsageRepository;

import org.springframework.stereotype.Repository;

/**
 * 服务能力使用申请(ApplyAbilityUsage) Repository Interface
 */
@Repository
public interface ApplyAbilityUsageKingbaseJpaRepository extends ApplyAbilityUsageRepository {

}
