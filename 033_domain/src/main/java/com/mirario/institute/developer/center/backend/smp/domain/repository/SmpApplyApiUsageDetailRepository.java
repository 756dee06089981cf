package com.mirario.institute.developer.center.backend.smp.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.smp.domain.entity.ApplySmpApiUsageDetail;

import org.springframework.stereotype.Repository;

/**
 * SMP接口使用申请明细仓库
 */
@Repository
public interface SmpApplyApiUsageDetailRepository extends BaseJpaRepository<ApplySmpApiUsageDetail> {

}
