/*
 * Counts the rows of TB_L_PERS_OPERATE_DETAIL_LOG whose OPERATE_TIME lies in an optional inclusive
 * range, using native MySQL for the method declared in PersonalOperateDetailLogRepository.
 */
package com.mirario.institute.authx.log.sa.domain.repo.mysql;

import com.mirario.institute.authx.log.sa.domain.repo.PersonalOperateDetailLogRepository;

import java.util.Date;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface PersonalOperateDetailLogMysqlJpaRepository extends PersonalOperateDetailLogRepository {
    /**
     * Each bound is skipped when null, so passing both null counts the whole table. startTime
     * 08:00 with a null endTime counts every row from 08:00 on.
     */
    @Override
    @Query(value = "" +
            "SELECT COUNT(1) " +
            "FROM  " +
            " TB_L_PERS_OPERATE_DETAIL_LOG podl   " +
            "WHERE  " +
            " 1 = 1 " +
            " AND (:startTime is null or podl.OPERATE_TIME >= :startTime) " +
            " AND (:endTime is null or podl.OPERATE_TIME <= :endTime) " +
            "", nativeQuery = true)
    Integer statCount(@Param("startTime") Date startTime, @Param("endTime") Date endTime);
}
