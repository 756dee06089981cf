package com.mirario.institute.developer.center.backend.flow.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyApiUsageDetailRepository;

import org.springframework.stereotype.Repository;

/**
 * API资源使用申请明细(ApplyApiUsageDetail) Repository Interface
 */
@Repository
public interface ApplyApiUsageDetailMysqlJpaRepository extends ApplyApiUsageDetailRepository {

}
