/*
 * Counts TB_L_PERS_OPERATE_DETAIL_LOG rows in an operate-time range through one native query
 * overriding PersonalOperateDetailLogRepository.
 */
package com.mirario.institute.authx.log.sa.domain.repo.kingbase;

import com.mirario.institute.authx.log.sa.domain.repo.PersonalOperateDetailLogRepository;

import java.util.Date;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface PersonalOperateDetailLogKingbaseJpaRepository extends PersonalOperateDetailLogRepository {

    /**
     * Both bounds are inclusive and each side is left open when its argument is null, so two nulls
     * count every row.
     */
    @Override
    @Query(value = "SELECT COUNT(1) " +
            "FROM   TB_L_PERS_OPERATE_DETAIL_LOG podl   " +
            "WHERE   1 = 1  " +
            "AND (:startTime is null or podl.OPERATE_TIME >= :startTime)  " +
            "AND (:endTime is null or podl.OPERATE_TIME <= :endTime) ", nativeQuery = true)
    Integer statCount(@Param("startTime") Date startTime, @Param("endTime") Date endTime);
}
