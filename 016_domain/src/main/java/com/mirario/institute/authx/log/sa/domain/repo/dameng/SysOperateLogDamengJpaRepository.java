/*
 * Native SQL over the operation log tables. The first query exports a filtered page of system
 * operation rows as maps with a formatted time string, newest first. The second returns ids of
 * admin operation rows whose comma-separated OPERATE_DATA_ID holds a given id. Filters turn off on
 * a null argument, and each IN list is switched by its paired length parameter.
 */
package com.mirario.institute.authx.log.sa.domain.repo.dameng;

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
 * Extends the shared operate-log repository with queries written for this database's SQL
 * functions.
 */
@Repository
public interface SysOperateLogDamengJpaRepository extends SysOperateLogRepository {

  /**
   * A null operateTypeLen or dataTypeLen skips that IN filter whatever list is passed. Time
   * strings must follow yyyy-MM-dd HH24:mi:ss. keyword matches a substring of NAME only. The count
   * query repeats the same conditions so that the page total fits the filtered rows.
   */
  @Query(value = "SELECT \n"
      + " sol.NAME \"name\", \n"
      + " to_char(sol.OPERATE_TIME, 'yyyy-MM-dd HH24:mi:ss') \"operateTime\", \n"
      + " sol.OPERATE_TYPE \"operateType\", \n"
      + " sol.DATA_TYPE \"dataType\", \n"
      + " sol.CONTENT \"content\" "
      + "FROM \n"
      + " TB_L_SYS_OPERATE_LOG sol \n"
      + " WHERE \n"
      + " 1 = 1 \n"
      + "  AND (:operateTypeLen is null or sol.OPERATE_TYPE in (:operateType)) \n"
      + "  AND (:dataTypeLen is null or sol.DATA_TYPE in (:dataType)) \n"
      + "  AND (:startTime is null or sol.OPERATE_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss')) \n"
      + "  AND (:endTime is null or sol.OPERATE_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss')) \n"
      + "  AND (:keyword is null or (sol.NAME like CONCAT(CONCAT('%',:keyword),'%') )) "
      + "ORDER BY sol.OPERATE_TIME DESC "
      , nativeQuery = true,
      countQuery = "select count(1) "
      + "FROM \n"
      + " TB_L_SYS_OPERATE_LOG sol \n"
      + " WHERE \n"
      + " 1 = 1 \n"
      + "  AND (:operateTypeLen is null or sol.OPERATE_TYPE in (:operateType)) \n"
      + "  AND (:dataTypeLen is null or sol.DATA_TYPE in (:dataType)) \n"
      + "  AND (:startTime is null or sol.OPERATE_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss')) \n"
      + "  AND (:endTime is null or sol.OPERATE_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss')) \n"
      + "  AND (:keyword is null or (sol.NAME like CONCAT(CONCAT('%',:keyword),'%') )) "
      + "ORDER BY sol.OPERATE_TIME DESC "
  )
  Page<Map> exportSysOperateLogPage(
      @Param("operateTypeLen") final Integer operateTypeLen, @Param("operateType") final List<String> operateType,
      @Param("dataTypeLen") final Integer dataTypeLen, @Param("dataType") final List<String> dataType,
      @Param("startTime") final String startTime,
      @Param("endTime") final String endTime,
      @Param("keyword") final String keyword,
      final Pageable pageable);

  /**
   * FIND_IN_SET gives the 1-based position of the value in a comma-separated list, or 0 when it is
   * absent. So "b" in "a,b,c" gives 2 and the row matches, while "a" does not match "ab,c". Only
   * the id column is returned.
   */
  @Modifying
  @Query(
          value = "select id from TB_L_ADMIN_OPERATE_LOG WHERE FIND_IN_SET(:operateDataId, OPERATE_DATA_ID) > 0",
          nativeQuery = true
  )
  List<String> findInOperateDataIds(@Param(value = "operateDataId") String operateDataId);
}
