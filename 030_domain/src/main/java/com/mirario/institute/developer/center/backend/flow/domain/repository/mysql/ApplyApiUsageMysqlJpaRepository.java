package com.mirario.institute.developer.center.backend.flow.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyApiUsageRepository;

import org.springframework.stereotype.Repository;

/**
 * API资源授权申请(ApplyApiUsage) Repository Interface
 */
@Repository
public interface ApplyApiUsageMysqlJpaRepository extends ApplyApiUsageRepository {

}
