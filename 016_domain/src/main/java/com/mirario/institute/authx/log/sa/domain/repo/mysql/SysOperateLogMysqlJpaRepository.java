/*
 * Binds two native MySQL queries to SysOperateLogRepository: a filtered, paged export of
 * TB_L_SYS_OPERATE_LOG rows as Maps, and an ID lookup in TB_L_ADMIN_OPERATE_LOG by membership in a
 * comma-separated column. A null argument drops its filter.
 */
package com.mirario.institute.authx.log.sa.domain.repo.mysql;

import com.mirario.institute.authx.log.sa.domain.repo.SysOperateLogRepository;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface SysOperateLogMysqlJpaRepository extends SysOperateLogRepository {

    /**
     * The operateType and dataType lists are guarded by their Len arguments, so a null Len skips
     * that IN clause. The keyword matches any substring of NAME, and operateTime comes back as
     * formatted text. The countQuery repeats the filters for the Page total.
     */
    @Override
    @Query(value = "SELECT  sol.NAME name,  date_format(sol.OPERATE_TIME, '%Y-%m-%d %H:%i:%S') operateTime,  sol.OPERATE_TYPE operateType,  sol.DATA_TYPE dataType,  sol.CONTENT content  FROM  TB_L_SYS_OPERATE_LOG sol  WHERE  1 = 1   AND (:operateTypeLen is null or sol.OPERATE_TYPE in (:operateType))   AND (:dataTypeLen is null or sol.DATA_TYPE in (:dataType))   AND (:startTime is null or sol.OPERATE_TIME >= :startTime)   AND (:endTime is null or sol.OPERATE_TIME <= :endTime)   AND (:keyword is null or (sol.NAME like CONCAT(CONCAT('%',:keyword),'%') )) ORDER BY sol.OPERATE_TIME DESC ",
            countQuery = "select count(1) FROM  TB_L_SYS_OPERATE_LOG sol  WHERE  1 = 1   AND (:operateTypeLen is null or sol.OPERATE_TYPE in (:operateType))   AND (:dataTypeLen is null or sol.DATA_TYPE in (:dataType))   AND (:startTime is null or sol.OPERATE_TIME >= :startTime)   AND (:endTime is null or sol.OPERATE_TIME <= :endTime)   AND (:keyword is null or (sol.NAME like CONCAT(CONCAT('%',:keyword),'%') )) ORDER BY sol.OPERATE_TIME DESC ", nativeQuery = true)
    Page<Map> exportSysOperateLogPage(@Param("operateTypeLen") Integer operateTypeLen, @Param("operateType") List<String> operateType, @Param("dataTypeLen") Integer dataTypeLen, @Param("dataType") List<String> dataType, @Param("startTime") String startTime, @Param("endTime") String endTime, @Param("keyword") String keyword, Pageable pageable);

    /**
     * FIND_IN_SET looks for an exact element of the comma-separated OPERATE_DATA_ID: with value
     * a1,b2,c3, argument b2 returns position 2 and matches, while b returns 0 and does not.
     */
    @Override
    @Query(value = "select id from TB_L_ADMIN_OPERATE_LOG WHERE FIND_IN_SET(:operateDataId, OPERATE_DATA_ID) > 0", nativeQuery = true)
    List<String> findInOperateDataIds(@Param("operateDataId") String operateDataId);
}
