/*
 * Counts rows of the apply call detail log table inside an optional time window, through native
 * SQL that overrides the count method of the parent repository.
 */
package com.mirario.institute.authx.log.sa.domain.repo.dameng;

import com.mirario.institute.authx.log.sa.domain.repo.ApplyCallDetailLogRepository;

import java.util.Date;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 应用访问明细日志表 JpaRepository
 *
 */
@Repository
public interface ApplyCallDetailLogDamengJpaRepository extends ApplyCallDetailLogRepository{

    /**
     * Both ends are inclusive, passing null for either bound leaves that side open, and null for
     * both counts the whole table.
     */
    @Query(value = "SELECT COUNT(1) FROM   TB_L_APPLY_CALL_DETAIL_LOG acdl   " +
        "WHERE   1 = 1  " +
        "AND (:startTime is null or acdl.OPERATE_TIME >= :startTime)  " +
        "AND (:endTime is null or acdl.OPERATE_TIME <= :endTime) ", nativeQuery = true)
    @Override
    Integer statCount(@Param(value = "startTime") Date startTime,
                      @Param(value = "endTime") Date endTime);
}
