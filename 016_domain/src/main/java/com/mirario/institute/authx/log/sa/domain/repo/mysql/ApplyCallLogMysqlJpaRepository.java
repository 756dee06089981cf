/*
 * Counts apply call log rows whose OPERATE_TIME falls in an optional range, using a native MySQL
 * query that Spring Data runs when statCount is called.
 */
package com.mirario.institute.authx.log.sa.domain.repo.mysql;

import com.mirario.institute.authx.log.sa.domain.repo.ApplyCallLogRepository;

import java.util.Date;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * ApplyCallLog Mysql Repository
 * 
 */
@Repository
public interface ApplyCallLogMysqlJpaRepository extends ApplyCallLogRepository {
	
	/**
	 * Both bounds are inclusive; a null bound drops its condition, so two nulls count every row in
	 * the table.
	 */
	@Query(value = 
			  "SELECT "
			+ "COUNT(1) "
			+ "FROM "
			+ "  TB_L_APPLY_CALL_LOG acl "
			+ "  WHERE "
			+ "  1 = 1 "
			+ " AND (:startTime is null or acl.OPERATE_TIME >= :startTime) "
			+ " AND (:endTime is null or acl.OPERATE_TIME <= :endTime) "
			, nativeQuery = true)
	@Override
	public Integer statCount(@Param(value="startTime") Date startTime, 
			@Param(value="endTime") Date endTime);

}
