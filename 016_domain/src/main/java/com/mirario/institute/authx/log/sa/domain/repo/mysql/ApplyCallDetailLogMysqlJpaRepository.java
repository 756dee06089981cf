/*
 * Counts apply call detail log rows whose OPERATE_TIME falls in an optional range, using a native
 * MySQL query that Spring Data runs when statCount is called.
 */
package com.mirario.institute.authx.log.sa.domain.repo.mysql;

import com.mirario.institute.authx.log.sa.domain.repo.ApplyCallDetailLogRepository;

import java.util.Date;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * ApplyCallDetailLog Mysql Repository
 * 
 */
@Repository
public interface ApplyCallDetailLogMysqlJpaRepository extends ApplyCallDetailLogRepository {
	
	/**
	 * Each bound is inclusive and is checked only when not null, so passing both as null counts
	 * every row in the table.
	 */
	@Query(value = 
			  "SELECT "
			+ "COUNT(1) "
			+ "FROM "
			+ "  TB_L_APPLY_CALL_DETAIL_LOG acdl "
			+ "  WHERE "
			+ "  1 = 1 "
			+ " AND (:startTime is null or acdl.OPERATE_TIME >= :startTime) "
			+ " AND (:endTime is null or acdl.OPERATE_TIME <= :endTime) "
			, nativeQuery = true)
	@Override
	public Integer statCount(@Param(value="startTime") Date startTime, 
			@Param(value="endTime") Date endTime);

}
