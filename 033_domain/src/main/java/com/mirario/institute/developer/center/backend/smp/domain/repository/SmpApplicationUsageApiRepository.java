/*
 * Spring Data repository for SmpApplicationApiUsage rows, with one bulk delete keyed by
 * application, ability and API.
 */
package com.mirario.institute.developer.center.backend.smp.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.smp.domain.entity.SmpApplicationApiUsage;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 应用对SMP接口的使用仓库
 */
@Repository
public interface SmpApplicationUsageApiRepository extends BaseJpaRepository<SmpApplicationApiUsage> {

    /**
     * Runs as a bulk JPQL delete and returns the number of removed rows, 0 when nothing matches. A
     * null argument matches no rows, since equality with null is never true.
     */
    @Modifying
    @Query("delete from SmpApplicationApiUsage u where u.applicationId = :applicationId and u.abilityId = :abilityId and u.apiId = :apiId")
    int deleteByApplicationApi(@Param("applicationId") String applicationId, @Param("abilityId") String abilityId, @Param("apiId") String apiId);
}
