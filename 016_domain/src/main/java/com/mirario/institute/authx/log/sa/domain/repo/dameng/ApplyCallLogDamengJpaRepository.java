/*
 * Counts apply call log rows within an optional time window, using native SQL that overrides the
 * count method of the parent repository.
 */
package com.mirario.institute.authx.log.sa.domain.repo.dameng;

import com.mirario.institute.authx.log.sa.domain.repo.ApplyCallLogRepository;

import java.util.Date;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 应用访问日志表 JpaRepository
 *
 */
@Repository
public interface ApplyCallLogDamengJpaRepository extends ApplyCallLogRepository{

    /**
     * Bounds compare inclusively against OPERATE_TIME, and a null bound is skipped, so two nulls
     * return the full row count.
     */
    @Query(value = "SELECT COUNT(1) FROM   TB_L_APPLY_CALL_LOG acl   " +
        "WHERE   1 = 1  " +
        "AND (:startTime is null or acl.OPERATE_TIME >= :startTime)  " +
        "AND (:endTime is null or acl.OPERATE_TIME <= :endTime) ", nativeQuery = true)
    @Override
    Integer statCount(@Param(value = "startTime") Date startTime,
                      @Param(value = "endTime") Date endTime);
}
