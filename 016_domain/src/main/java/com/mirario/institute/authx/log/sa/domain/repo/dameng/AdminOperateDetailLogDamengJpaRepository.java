/*
 * Counts rows of the admin operate detail log table inside an optional time window, using native
 * SQL that overrides the count method declared by the parent repository.
 */
package com.mirario.institute.authx.log.sa.domain.repo.dameng;

import com.mirario.institute.authx.log.sa.domain.repo.AdminOperateDetailLogRepository;

import java.util.Date;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 系统管理员操作明细日志表 JpaRepository
 *
 */
@Repository
public interface AdminOperateDetailLogDamengJpaRepository extends AdminOperateDetailLogRepository{

    /**
     * Both bounds are inclusive and a null bound drops that side of the window, so passing two
     * nulls counts every row in the table.
     */
    @Query(value = "SELECT COUNT(1) FROM   TB_L_ADMIN_OPERATE_DETAIL_LOG aodl   " +
        "WHERE   1 = 1  " +
        "AND (:startTime is null or aodl.OPERATE_TIME >= :startTime)  " +
        "AND (:endTime is null or aodl.OPERATE_TIME <= :endTime) ", nativeQuery = true)
    @Override
    Integer statCount(@Param(value = "startTime") Date startTime,
                      @Param(value = "endTime") Date endTime);
}
