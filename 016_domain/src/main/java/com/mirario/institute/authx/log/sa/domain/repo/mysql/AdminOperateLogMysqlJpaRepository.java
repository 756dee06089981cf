/*
 * Runs native MySQL queries over TB_L_ADMIN_OPERATE_LOG, overriding methods of
 * AdminOperateLogRepository so that Spring Data executes this SQL when they are called. The
 * queries provide a time-range count, a filtered export listing, a listing merged with the system
 * operation log table, and a lookup of row ids by one element of a comma-separated data id column.
 * Each of the two paged methods pairs a row query with a countQuery that holds the same filters.
 * Spring Data builds the page total from that count, and the Pageable's size and offset limit the
 * rows returned. Optional filters share one convention: a null argument turns its condition off.
 */
package com.mirario.institute.authx.log.sa.domain.repo.mysql;

import com.mirario.institute.authx.log.sa.domain.repo.AdminOperateLogRepository;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * AdminOperateLog Mysql Repository
 * 
 */
@Repository
public interface AdminOperateLogMysqlJpaRepository extends AdminOperateLogRepository {
	
	/**
	 * Counts rows whose OPERATE_TIME lies between the given bounds, both inclusive. A bound is
	 * tested only when it is not null, so passing only startTime counts every row from that moment
	 * on, and two nulls count the whole table. The leading 1 = 1 lets every real condition start
	 * with AND.
	 */
	@Query(value = 
			  "SELECT "
			+ "COUNT(1) "
			+ "FROM "
			+ "  TB_L_ADMIN_OPERATE_LOG aol "
			+ "  WHERE "
			+ "  1 = 1 "
			+ " AND (:startTime is null or aol.OPERATE_TIME >= :startTime) "
			+ " AND (:endTime is null or aol.OPERATE_TIME <= :endTime) "
			, nativeQuery = true)
	@Override
	public Integer statCount(@Param(value="startTime") Date startTime, 
			@Param(value="endTime") Date endTime);

	/**
	 * Returns one page of admin operation log rows, newest first. OPERATE_TIME is rendered as
	 * year-month-day hour:minute:second text, and ip is IP followed by IP_AREA in brackets, so IP
	 * a with area b gives a(b); MySQL CONCAT yields null if either part is null. A null scalar
	 * skips its filter. Each list filter applies only when its Len partner is non-null, and the
	 * Len number itself is never compared. keyword matches a substring of ACCOUNT_NAME or
	 * USER_NAME, and ipKeyword a substring of IP or IP_AREA. The countQuery repeats every filter
	 * so the total matches the rows, so edit both together.
	 */
	@Query(value = 
			  "SELECT "
			+ " aol.ACCOUNT_NAME accountName, "
			+ " aol.USER_NAME userName, "
			+ " aol.IDENTITY_TYPE_NAME identityTypeName, "
			+ " aol.ORGANIZATION_NAME organizationName, "
			+ " date_format(aol.OPERATE_TIME, '%Y-%m-%d %H:%i:%S') operateTime, "
			+ " aol.OPERATE_TYPE operateType, "
			+ " aol.DATA_TYPE dataType, "
			+ " aol.CONTENT content, "
			+ " CONCAT(aol.IP,'(',aol.IP_AREA,')') ip "
			+ " FROM "
			+ " TB_L_ADMIN_OPERATE_LOG aol "
			+ " WHERE "
			+ " 1 = 1 "
			+ "  AND (:ip is null or aol.IP = :ip) "
			+ "  AND (:identityTypeNameLen is null or aol.IDENTITY_TYPE_NAME in (:identityTypeName)) "
			+ "  AND (:identityTypeCodeLen is null or aol.IDENTITY_TYPE_CODE in (:identityTypeCode)) "
			+ "  AND (:organizationNameLen is null or aol.ORGANIZATION_NAME in (:organizationName)) "
			+ "  AND (:organizationCodeLen is null or aol.ORGANIZATION_CODE in (:organizationCode)) "
			+ "  AND (:operateTypeLen is null or aol.OPERATE_TYPE in (:operateType)) "
			+ "  AND (:dataTypeLen is null or aol.DATA_TYPE in (:dataType)) "
			+ "  AND (:startTime is null or aol.OPERATE_TIME >= :startTime) "
			+ "  AND (:endTime is null or aol.OPERATE_TIME <= :endTime) "
			+ "  AND (:keyword is null or (aol.ACCOUNT_NAME like CONCAT('%',:keyword,'%') or aol.USER_NAME like CONCAT('%',:keyword,'%') )) "
			+ "AND (:ipKeyword is null or (aol.IP like CONCAT('%',:ipKeyword,'%') or aol.IP_AREA like CONCAT('%',:ipKeyword,'%') )) "
			+ "AND (:accountName is null or aol.ACCOUNT_NAME = :accountName ) "
			+ "AND (:content is null or aol.CONTENT like CONCAT('%',:content,'%') ) "
			+ "AND (:operateDataType is null or aol.OPERATE_DATA_TYPE = :operateDataType ) "
			+ "ORDER BY aol.OPERATE_TIME DESC "
			, countQuery = 
			"select "
			+ "count(1) "
			+ "FROM "
			+ " TB_L_ADMIN_OPERATE_LOG aol "
			+ " WHERE "
			+ " 1 = 1 "
			+ "  AND (:ip is null or aol.IP = :ip) "
			+ "  AND (:identityTypeNameLen is null or aol.IDENTITY_TYPE_NAME in (:identityTypeName)) "
			+ "  AND (:identityTypeCodeLen is null or aol.IDENTITY_TYPE_CODE in (:identityTypeCode)) "
			+ "  AND (:organizationNameLen is null or aol.ORGANIZATION_NAME in (:organizationName)) "
			+ "  AND (:organizationCodeLen is null or aol.ORGANIZATION_CODE in (:organizationCode)) "
			+ "  AND (:operateTypeLen is null or aol.OPERATE_TYPE in (:operateType)) "
			+ "  AND (:dataTypeLen is null or aol.DATA_TYPE in (:dataType)) "
			+ "  AND (:startTime is null or aol.OPERATE_TIME >= :startTime) "
			+ "  AND (:endTime is null or aol.OPERATE_TIME <= :endTime) "
			+ "  AND (:keyword is null or (aol.ACCOUNT_NAME like CONCAT('%',:keyword,'%') or aol.USER_NAME like CONCAT('%',:keyword,'%') )) "
			+ "AND (:ipKeyword is null or (aol.IP like CONCAT('%',:ipKeyword,'%') or aol.IP_AREA like CONCAT('%',:ipKeyword,'%') )) "
			+ "AND (:accountName is null or aol.ACCOUNT_NAME = :accountName ) "
			+ "AND (:content is null or aol.CONTENT like CONCAT('%',:content,'%') ) "
			+ "AND (:operateDataType is null or aol.OPERATE_DATA_TYPE = :operateDataType ) "
			+ "ORDER BY aol.OPERATE_TIME DESC "
			, nativeQuery = true)
	@Override
	public Page<Map> exportAdminOperateLogPage(@Param(value="ip") String ip, 
			@Param(value="identityTypeNameLen") Integer identityTypeNameLen,
			@Param(value="identityTypeName") List<String> identityTypeName,
			@Param(value="identityTypeCodeLen") Integer identityTypeCodeLen,
			@Param(value="identityTypeCode") List<String> identityTypeCode,
			@Param(value="organizationNameLen") Integer organizationNameLen,
			@Param(value="organizationName") List<String> organizationName,
			@Param(value="organizationCodeLen") Integer organizationCodeLen,
			@Param(value="organizationCode") List<String> organizationCode,
			@Param(value="operateTypeLen") Integer operateTypeLen,
			@Param(value="operateType") List<String> operateType,
			@Param(value="dataTypeLen") Integer dataTypeLen,
			@Param(value="dataType") List<String> dataType,
			@Param(value="startTime") String startTime,
			@Param(value="endTime") String endTime,
			@Param(value="keyword") String keyword,
			@Param(value="ipKeyword") String ipKeyword,
			@Param(value="accountName") String accountName,
			@Param(value="content") String content,
			@Param(value="operateDataType") String operateDataType,
			Pageable pageable);
	
	/**
	 * Pages through a merge of admin and system operation logs, newest first. Both branches
	 * project the same eight aliases, and system rows take NAME as operateObject and an empty ip.
	 * UNION drops rows that are identical in every column. The ip filter exists only in the admin
	 * branch, so system rows pass whatever ip is given. Each id list restricts only its own table,
	 * and only when its Len partner is non-null. Sorting uses the formatted operateTime text,
	 * whose zero-padded, year-first layout sorts lexically in time order. The countQuery counts
	 * the same union and must keep identical filters.
	 */
	@Query(value = " SELECT t.* FROM ("
			+ " SELECT "
			+ " aol.ID id,"
			+ " date_format(aol.OPERATE_TIME, '%Y-%m-%d %H:%i:%S') operateTime,"
			+ " aol.ACCOUNT_NAME operateObject,"
			+ " aol.CONTENT content,"
			+ " CONCAT(aol.IP,'(',aol.IP_AREA,')') ip,"
			+ " aol.OPERATE_TYPE operateType,"
			+ " aol.DATA_TYPE dataType,"
			+ " aol.OPERATE_DATA_TYPE operateDateType "
			+ "FROM "
			+ " TB_L_ADMIN_OPERATE_LOG aol "
			+ " WHERE "
			+ " 1 = 1 "
			+ "  AND (:ip is null or aol.IP = :ip) "
			+ "  AND (:operateTypeLen is null or aol.OPERATE_TYPE in (:operateType)) "
			+ "  AND (:dataTypeLen is null or aol.DATA_TYPE in (:dataType)) "
			+ "  AND (:operateDataTypeLen is null or aol.OPERATE_DATA_TYPE in (:operateDataType) ) "
			+ "AND (:startTime is null or aol.OPERATE_TIME >= :startTime) "
			+ "  AND (:endTime is null or aol.OPERATE_TIME <= :endTime) "
			+ "  AND (:content is null or aol.CONTENT like CONCAT('%',:content,'%') ) "
			+ " AND (:adminOperateLogIdLen is null or aol.ID in (:adminOperateLogId)) "
			+ " UNION "
			+ " SELECT "
			+ " sol.ID id,"
			+ " date_format(sol.OPERATE_TIME, '%Y-%m-%d %H:%i:%S') operateTime,"
			+ " sol.NAME operateObject,"
			+ " sol.CONTENT content,"
			+ " '' ip,"
			+ " sol.OPERATE_TYPE operateType,"
			+ " sol.DATA_TYPE dataType,"
			+ " sol.OPERATE_DATA_TYPE operateDateType "
			+ "FROM "
			+ " TB_L_SYS_OPERATE_LOG sol "
			+ " WHERE "
			+ " 1 = 1 "
			+ "  AND (:operateTypeLen is null or sol.OPERATE_TYPE in (:operateType)) "
			+ "  AND (:dataTypeLen is null or sol.DATA_TYPE in (:dataType)) "
			+ "  AND (:operateDataTypeLen is null or sol.OPERATE_DATA_TYPE in (:operateDataType) ) "
			+ "AND (:startTime is null or sol.OPERATE_TIME >= :startTime) "
			+ "  AND (:endTime is null or sol.OPERATE_TIME <= :endTime) "
			+ "  AND (:content is null or sol.CONTENT like CONCAT('%',:content,'%') ) "
			+ "AND (:sysOperateLogIdLen is null or sol.ID in (:sysOperateLogId)) "
			+ ") t  "
			+ "ORDER BY t.operateTime DESC "
			, countQuery = 
			  " SELECT "
					+ "count(1) "
					+ "FROM ("
					+ " SELECT "
					+ " aol.ID id,"
					+ " date_format(aol.OPERATE_TIME, '%Y-%m-%d %H:%i:%S') operateTime,"
					+ " aol.ACCOUNT_NAME operateObject,"
					+ " aol.CONTENT content,"
					+ " CONCAT(aol.IP,'(',aol.IP_AREA,')') ip,"
					+ " aol.OPERATE_TYPE operateType,"
					+ " aol.DATA_TYPE dataType,"
					+ " aol.OPERATE_DATA_TYPE operateDateType "
					+ "FROM "
					+ " TB_L_ADMIN_OPERATE_LOG aol "
					+ " WHERE "
					+ " 1 = 1 "
					+ "  AND (:ip is null or aol.IP = :ip) "
					+ "  AND (:operateTypeLen is null or aol.OPERATE_TYPE in (:operateType)) "
					+ "  AND (:dataTypeLen is null or aol.DATA_TYPE in (:dataType)) "
					+ "  AND (:operateDataTypeLen is null or aol.OPERATE_DATA_TYPE in (:operateDataType) ) "
					+ "AND (:startTime is null or aol.OPERATE_TIME >= :startTime) "
					+ "  AND (:endTime is null or aol.OPERATE_TIME <= :endTime) "
					+ "  AND (:content is null or aol.CONTENT like CONCAT('%',:content,'%') ) "
					+ " AND (:adminOperateLogIdLen is null or aol.ID in (:adminOperateLogId)) "
					+ " UNION "
					+ " SELECT "
					+ " sol.ID id,"
					+ " date_format(sol.OPERATE_TIME, '%Y-%m-%d %H:%i:%S') operateTime,"
					+ " sol.NAME operateObject,"
					+ " sol.CONTENT content,"
					+ " '' ip,"
					+ " sol.OPERATE_TYPE operateType,"
					+ " sol.DATA_TYPE dataType,"
					+ " sol.OPERATE_DATA_TYPE operateDateType "
					+ "FROM "
					+ " TB_L_SYS_OPERATE_LOG sol "
					+ " WHERE "
					+ " 1 = 1 "
					+ "  AND (:operateTypeLen is null or sol.OPERATE_TYPE in (:operateType)) "
					+ "  AND (:dataTypeLen is null or sol.DATA_TYPE in (:dataType)) "
					+ "  AND (:operateDataTypeLen is null or sol.OPERATE_DATA_TYPE in (:operateDataType) ) "
					+ "AND (:startTime is null or sol.OPERATE_TIME >= :startTime) "
					+ "  AND (:endTime is null or sol.OPERATE_TIME <= :endTime) "
					+ "  AND (:content is null or sol.CONTENT like CONCAT('%',:content,'%') ) "
					+ "AND (:sysOperateLogIdLen is null or sol.ID in (:sysOperateLogId)) "
					+ ") t "
			, nativeQuery = true)
	@Override
	public Page<Map> adminOperateAndSysOperateLog(@Param(value="ip") String ip,
	@Param(value="operateTypeLen") Integer operateTypeLen,
	@Param(value="operateType") List<String> operateType,
	@Param(value="dataTypeLen") Integer dataTypeLen,
	@Param(value="dataType") List<String> dataType,
	@Param(value="operateDataTypeLen") Integer operateDataTypeLen,
	@Param(value="operateDataType") List<String> operateDataType,
	@Param(value="startTime") String startTime,
	@Param(value="endTime") String endTime,
	@Param(value="content") String content,
	@Param(value="adminOperateLogIdLen") Integer adminOperateLogIdLen,
	@Param(value="adminOperateLogId") List<String> adminOperateLogId,
	@Param(value="sysOperateLogIdLen") Integer sysOperateLogIdLen,
	@Param(value="sysOperateLogId") List<String> sysOperateLogId,
	Pageable pageable);
	/**
	 * Returns ids of admin operation log rows whose OPERATE_DATA_ID, read as a comma-separated
	 * list, holds operateDataId as a whole element. FIND_IN_SET gives the 1-based position or 0,
	 * so with OPERATE_DATA_ID a1,b2,c3 the value b2 yields 2 and matches, while b yields 0 and
	 * does not. A null column or argument makes FIND_IN_SET null, which fails the > 0 test.
	 */
	@Query(value = "select id from TB_L_ADMIN_OPERATE_LOG WHERE FIND_IN_SET(:operateDataId, OPERATE_DATA_ID) > 0", nativeQuery = true)
	@Modifying
	@Override
	public List<String> findInOperateDataIds(@Param(value = "operateDataId") String operateDataId);
}
