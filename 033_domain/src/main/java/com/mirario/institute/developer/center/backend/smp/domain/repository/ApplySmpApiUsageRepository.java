package com.mirario.institute.developer.center.backend.smp.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.smp.domain.entity.ApplySmpApiUsage;

import org.springframework.stereotype.Repository;

/**
 * SMP接口使用申请(ApplySmpApiUsage)仓库
 */
@Repository
public interface ApplySmpApiUsageRepository extends BaseJpaRepository<ApplySmpApiUsage> {

}
