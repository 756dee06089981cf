/*
 * Native SQL for the system operation log repository: a filtered, paged export of
 * TB_L_SYS_OPERATE_LOG as display-ready maps, and an id lookup in TB_L_ADMIN_OPERATE_LOG by one
 * operated-data id. Filters use the form "(:param is null or condition)", so a null argument
 * disables that filter.
 */
package com.mirario.institute.authx.log.sa.domain.repo.kingbase;

import com.mirario.institute.authx.log.sa.domain.repo.SysOperateLogRepository;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface SysOperateLogKingbaseJpaRepository extends SysOperateLogRepository {

	/**
	 * Rows are Maps keyed by the quoted aliases, newest OPERATE_TIME first, with the time
	 * formatted as 'yyyy-MM-dd HH24:mi:ss'. The operateType and dataType lists filter only when
	 * their Len argument is non-null. startTime and endTime are inclusive text bounds in the same
	 * format, and keyword matches any part of NAME. The countQuery copies the WHERE clause, so any
	 * edit must go into both strings.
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
					"  AND (:keyword is null or (sol.NAME like CONCAT(CONCAT('%',:keyword),'%') )) "+
					"ORDER BY sol.OPERATE_TIME DESC "
			, countQuery = "select count(1) " +
					"FROM " +
					" TB_L_SYS_OPERATE_LOG sol " +
					" WHERE " +
					" 1 = 1 " +
					"  AND (:operateTypeLen is null or sol.OPERATE_TYPE in (:operateType)) " +
					"  AND (:dataTypeLen is null or sol.DATA_TYPE in (:dataType)) " +
					"  AND (:startTime is null or sol.OPERATE_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss')) " +
					"  AND (:endTime is null or sol.OPERATE_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss')) " +
					"  AND (:keyword is null or (sol.NAME like CONCAT(CONCAT('%',:keyword),'%') )) "+
					"ORDER BY sol.OPERATE_TIME DESC "
			, nativeQuery=true)
	Page<Map> exportSysOperateLogPage(
			@Param("operateTypeLen") Integer operateTypeLen,
			@Param("operateType") List<String> operateType,
			@Param("dataTypeLen") Integer dataTypeLen,
			@Param("dataType") List<String> dataType,
			@Param("startTime") String startTime,
			@Param("endTime") String endTime,
			@Param("keyword") String keyword,
			Pageable pageable);

	/**
	 * FIND_IN_SET treats OPERATE_DATA_ID as a comma-separated list and returns the 1-based
	 * position of operateDataId in it. The "> 0" test therefore keeps rows whose list holds that
	 * exact element: "b" matches "a,b,c" but not "ab".
	 */
	@Override
	@Modifying
	@Query(value = "select id from TB_L_ADMIN_OPERATE_LOG WHERE FIND_IN_SET(:operateDataId, OPERATE_DATA_ID) > 0",nativeQuery = true)
	List<String> findInOperateDataIds(@Param("operateDataId")String operateDataId);
}
