/*
 * Counts admin operation detail log rows whose OPERATE_TIME lies in an optional range, through a
 * native MySQL query that Spring Data runs when statCount is called.
 */
package com.mirario.institute.authx.log.sa.domain.repo.mysql;

import com.mirario.institute.authx.log.sa.domain.repo.AdminOperateDetailLogRepository;

import java.util.Date;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * AdminOperateDetailLog Mysql Repository
 * 
 */
@Repository
public interface AdminOperateDetailLogMysqlJpaRepository extends AdminOperateDetailLogRepository {
	
	/**
	 * Both bounds are inclusive, and a null bound drops its condition, so two nulls count the
	 * whole table.
	 */
	@Query(value = 
			  "SELECT "
			+ "COUNT(1) "
			+ "FROM "
			+ "  TB_L_ADMIN_OPERATE_DETAIL_LOG aodl "
			+ "  WHERE "
			+ "  1 = 1 "
			+ " AND (:startTime is null or aodl.OPERATE_TIME >= :startTime) "
			+ " AND (:endTime is null or aodl.OPERATE_TIME <= :endTime) "
			, nativeQuery = true)
	@Override
	public Integer statCount(@Param(value="startTime") Date startTime, 
			@Param(value="endTime") Date endTime);

}
