/*
 * Supplies the Oracle native SQL behind statCount for the apply call log, counting
 * TB_L_APPLY_CALL_LOG rows whose OPERATE_TIME lies between two optional bounds.
 */
package com.mirario.institute.authx.log.sa.domain.repo.oracle;

import com.mirario.institute.authx.log.sa.domain.repo.ApplyCallLogRepository;

import java.util.Date;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

// Oracle
@Repository
public interface ApplyCallLogOracleJpaRepository extends ApplyCallLogRepository {

	/**
	 * Both bounds are inclusive, and a null bound leaves that side open, so statCount(null, null)
	 * counts every row.
	 */
	@Override
    @Query(
			value = "SELECT COUNT(1) FROM "
					+ "  TB_L_APPLY_CALL_LOG acl "
					+ "  WHERE "
					+ "  1 = 1 "
					+ " AND (:startTime is null or acl.OPERATE_TIME >= :startTime)"
					+ " AND (:endTime is null or acl.OPERATE_TIME <= :endTime) "
			,nativeQuery = true)
	public Integer statCount(@Param("startTime") Date startTime, @Param("endTime") Date endTime);


}
