/*
 * Counts application call log rows inside an optional time window with one native Kingbase query.
 */
package com.mirario.institute.authx.log.sa.domain.repo.kingbase;

import com.mirario.institute.authx.log.sa.domain.repo.ApplyCallLogRepository;

import java.util.Date;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * @description: 应用调用日志相关repo:金仓版
 */
@Repository
public interface ApplyCallLogKingbaseJpaRepository extends ApplyCallLogRepository {
    /**
     * OPERATE_TIME must lie between start and end, both inclusive. A null for either side removes
     * that limit, and nulls for both return the total row count of TB_L_APPLY_CALL_LOG.
     */
    @Override
    @Query(value = "SELECT COUNT(1) " +
            "FROM   TB_L_APPLY_CALL_LOG acl " +
            "  WHERE  " +
            " 1 = 1 " +
            " AND (:startTime is null or acl.OPERATE_TIME >= :startTime) " +
            " AND (:endTime is null or acl.OPERATE_TIME <= :endTime) ",
            nativeQuery = true)
    Integer statCount(@Param("startTime") Date start,
                      @Param("endTime") Date end);
}
