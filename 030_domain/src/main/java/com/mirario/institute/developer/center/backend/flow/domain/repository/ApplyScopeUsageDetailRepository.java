package com.mirario.institute.developer.center.backend.flow.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyScopeUsageDetail;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

/**
 * <p>范围使用申请详情数据仓库</p>
 *
 */
@NoRepositoryBean
public interface ApplyScopeUsageDetailRepository extends BaseJpaRepository<ApplyScopeUsageDetail> {

    /**
     * @description 根据范围使用申请ID删除明细列表
     *
     * @param scopeUsageId 范围使用申请ID
     * @return void
     */
    @Modifying
    @Query("delete from ApplyScopeUsageDetail where scopeUsageId=:scopeUsageId")
    void deleteByScopeUsageId(@Param("scopeUsageId") String scopeUsageId);
}
