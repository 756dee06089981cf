/*
 * Runs native SQL for SysOperateLogRepository. It provides a filtered, paged export of
 * TB_L_SYS_OPERATE_LOG rows as maps, plus a lookup of ids in TB_L_ADMIN_OPERATE_LOG whose
 * comma-separated OPERATE_DATA_ID contains a given id.
 */
package com.mirario.institute.authx.log.sa.domain.repo.oracle;

import com.mirario.institute.authx.log.sa.domain.repo.SysOperateLogRepository;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Spring Data generates the implementation, and both methods override declarations in
 * SysOperateLogRepository.
 */
@Repository
public interface SysOperateLogOracleJpaRepository extends SysOperateLogRepository {

    /**
     * The operate type and data type lists filter only when their Len argument is non-null. The
     * time strings are parsed with the pattern 'yyyy-MM-dd HH24:mi:ss'. The keyword matches any
     * substring of NAME. Rows come newest first, and the countQuery repeats the filters to give
     * the page total.
     */
    @Override
    @Query(
        value = "SELECT " +
                " sol.NAME \"name\", " +
                " to_char(sol.OPERATE_TIME, 'yyyy-MM-dd HH24:mi:ss') \"operateTime\", " +
                " sol.OPERATE_TYPE \"operateType\", " +
                " sol.DATA_TYPE \"dataType\", " +
                " sol.CONTENT \"content\"" +
                " FROM " +
                " TB_L_SYS_OPERATE_LOG sol " +
                " WHERE " +
                " 1 = 1 " +
                "  AND (:operateTypeLen is null or sol.OPERATE_TYPE in (:operateType)) " +
                "  AND (:dataTypeLen is null or sol.DATA_TYPE in (:dataType)) " +
                "  AND (:startTime is null or sol.OPERATE_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss')) " +
                "  AND (:endTime is null or sol.OPERATE_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss')) " +
                "  AND (:keyword is null or (sol.NAME like CONCAT(CONCAT('%',:keyword),'%') )) " +
                "ORDER BY sol.OPERATE_TIME DESC ",
        countQuery = "select count(1) " +
                "FROM  " +
                "TB_L_SYS_OPERATE_LOG sol  " +
                "WHERE  " +
                "1 = 1  " +
                " AND (:operateTypeLen is null or sol.OPERATE_TYPE in (:operateType)) " +
                "  AND (:dataTypeLen is null or sol.DATA_TYPE in (:dataType)) " +
                "  AND (:startTime is null or sol.OPERATE_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss')) " +
                "  AND (:endTime is null or sol.OPERATE_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss')) " +
                "  AND (:keyword is null or (sol.NAME like CONCAT(CONCAT('%',:keyword),'%') )) " +
                "ORDER BY sol.OPERATE_TIME DESC ",
        nativeQuery = true)
    Page<Map> exportSysOperateLogPage(@Param("operateTypeLen") Integer operateTypeLen,
                               @Param("operateType") List<String> operateType,
                               @Param("dataTypeLen") Integer dataTypeLen,
                               @Param("dataType") List<String> dataType,
                               @Param("startTime") String startTime,
                               @Param("endTime") String endTime,
                               @Param("keyword") String keyword,
                               Pageable pageable);

    /**
     * FIND_IN_SET returns the 1-based position of operateDataId in the comma-separated
     * OPERATE_DATA_ID list, or 0 when it is absent. For example, "b" in "a,b,c" gives 2, so that
     * row's id is returned.
     */
    @Override
    @Modifying
    @Query(value = "select id from TB_L_ADMIN_OPERATE_LOG WHERE FIND_IN_SET(:operateDataId, OPERATE_DATA_ID) > 0",
            nativeQuery = true)
    List<String> findInOperateDataIds(@Param("operateDataId") String operateDataId);
}
