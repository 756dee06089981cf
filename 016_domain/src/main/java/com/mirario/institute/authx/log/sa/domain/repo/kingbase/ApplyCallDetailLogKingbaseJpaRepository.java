/*
 * Counts application call detail log rows inside an optional time window through one native
 * Kingbase query.
 */
package com.mirario.institute.authx.log.sa.domain.repo.kingbase;

import com.mirario.institute.authx.log.sa.domain.repo.ApplyCallDetailLogRepository;

import java.util.Date;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * @description: 应用调用明细日志相关repo:金仓版
 */
@Repository
public interface ApplyCallDetailLogKingbaseJpaRepository extends ApplyCallDetailLogRepository {
    /**
     * Both bounds are inclusive Dates bound directly, with no string parsing. A null bound leaves
     * that side open, so two nulls count every row of TB_L_APPLY_CALL_DETAIL_LOG. The result is
     * COUNT(1) returned as an Integer.
     */
    @Override
    @Query(value = "SELECT COUNT(1) " +
            "FROM   TB_L_APPLY_CALL_DETAIL_LOG acdl " +
            "  WHERE  " +
            " 1 = 1 " +
            " AND (:startTime is null or acdl.OPERATE_TIME >= :startTime) " +
            " AND (:endTime is null or acdl.OPERATE_TIME <= :endTime) ",
            nativeQuery = true)
    Integer statCount(@Param("startTime") Date start,
                      @Param("endTime") Date end);
}
