/*
 * Counts admin operation detail log rows that fall in an optional time window, using one native
 * Kingbase query.
 */
package com.mirario.institute.authx.log.sa.domain.repo.kingbase;

import com.mirario.institute.authx.log.sa.domain.repo.AdminOperateDetailLogRepository;

import java.util.Date;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * @description:管理日志明细相关repo:金仓版
 */
@Repository
public interface AdminOperateDetailLogKingbaseJpaRepository extends AdminOperateDetailLogRepository {

    /**
     * Both bounds are inclusive and optional. A null Date removes that side of the window, so
     * passing null for both counts every row of TB_L_ADMIN_OPERATE_DETAIL_LOG. The Date is bound
     * directly, with no to_date parsing.
     */
    @Override
    @Query(value = "SELECT COUNT(1) " +
            "FROM   TB_L_ADMIN_OPERATE_DETAIL_LOG aodl " +
            "  WHERE  " +
            " 1 = 1 " +
            " AND (:startTime is null or aodl.OPERATE_TIME >= :startTime) " +
            " AND (:endTime is null or aodl.OPERATE_TIME <= :endTime) ",
            nativeQuery = true)
    Integer statCount(@Param("startTime") Date start,
                      @Param("endTime") Date end);
}
