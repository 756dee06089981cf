/*
 * Native SQL queries over TB_L_SERVICE_ACCESS_LOG supply the database-specific bodies for the
 * service access log repository's methods. They cover a row count in a time window, a lookup of
 * one log by its two ticket ids, a filtered export page of display-ready rows, and six grouped
 * statistics per service. Every filter follows the pattern "(:param is null or condition)", so a
 * null argument switches that filter off. The constant "1 = 1" lets every condition start with
 * AND.
 */
package com.mirario.institute.authx.log.sa.domain.repo.kingbase;

import com.mirario.institute.authx.log.sa.domain.entity.ServiceAccessLog;
import com.mirario.institute.authx.log.sa.domain.model.ServiceAccessLogStat;
import com.mirario.institute.authx.log.sa.domain.repo.ServiceAccessLogRepository;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ServiceAccessLogKingbaseJpaRepository extends ServiceAccessLogRepository {

	/**
	 * Counts rows whose ACCESSING_TIME lies between the bounds, both inclusive; with both dates
	 * null it counts the whole table. The bounds are bound as Date values here, while the export
	 * query takes them as text.
	 */
	@Override
	@Query(
			value = "SELECT" +
					" COUNT(1)" +
					" FROM" +
					"  TB_L_SERVICE_ACCESS_LOG sal" +
					" WHERE" +
					" 1 = 1" +
					" AND (:startTime is null or sal.ACCESSING_TIME >= :startTime)" +
					" AND (:endTime is null or sal.ACCESSING_TIME <= :endTime)"
			,nativeQuery=true)
	Integer statCount(@Param("startTime") Date startTime, @Param("endTime") Date endTime);

	/**
	 * Both ids must match exactly, and a null id matches nothing because "= null" is never true.
	 * Spring Data returns null when no row matches, and the single-result conversion fails if more
	 * than one row matches.
	 */
	@Override
	@Query(
			value = "SELECT sal.* FROM TB_L_SERVICE_ACCESS_LOG sal" +
					" WHERE sal.TICKET_GRANTING_TICKET_ID = :ticketGrantingTicketId " +
					" and sal.SERVICE_TICKET_ID = :serviceTicketId"
			,nativeQuery=true)
	ServiceAccessLog findSingleByTGTAndST(@Param("ticketGrantingTicketId") String ticketGrantingTicketId,
									@Param("serviceTicketId") String serviceTicketId);

	/**
	 * Each row comes back as a Map keyed by the quoted aliases, with the access time already
	 * formatted as text and ip built as IP(IP_AREA), so IP "a" and area "b" give "a(b)". A list
	 * filter applies only when its companion ...Len argument is non-null, and the Len value is
	 * only tested for null. Time bounds are strings parsed with 'yyyy-MM-dd HH24:mi:ss', so text
	 * in another layout fails in the database. The name, url, keyword and ipKeyword filters are
	 * substring matches: keyword "adm" matches the account or user name "sysadmin". The countQuery
	 * repeats the WHERE clause so page totals agree with the rows, and any change must go into
	 * both strings.
	 */
	@Override
	@Query(
			value = "SELECT " +
					" sal.ACCOUNT_NAME \"accountName\", " +
					" sal.USER_NAME \"userName\", " +
					" sal.IDENTITY_TYPE_NAME \"identityTypeName\", " +
					" sal.ORGANIZATION_NAME \"organizationName\", " +
					" to_char(sal.ACCESSING_TIME, 'yyyy-MM-dd HH24:mi:ss') \"accessingTime\", " +
					" sal.SERVICE_NAME \"serviceName\", " +
					" sal.SERVICE_URL \"serviceUrl\", " +
					" CONCAT(CONCAT(sal.IP,'('),CONCAT(sal.IP_AREA,')')) \"ip\" " +
					" FROM " +
					" TB_L_SERVICE_ACCESS_LOG sal " +
					" WHERE " +
					" 1 = 1 " +
					"  AND (:identityTypeNameLen is null or sal.IDENTITY_TYPE_NAME in (:identityTypeName)) " +
					"  AND (:identityTypeCodeLen is null or sal.IDENTITY_TYPE_CODE in (:identityTypeCode)) " +
					"  AND (:organizationNameLen is null or sal.ORGANIZATION_NAME in (:organizationName)) " +
					"  AND (:organizationCodeLen is null or sal.ORGANIZATION_CODE in (:organizationCode)) " +
					"  AND (:serviceName is null or sal.SERVICE_NAME like CONCAT(CONCAT('%',:serviceName),'%')) " +
					"  AND (:serviceUrl is null or sal.SERVICE_URL like CONCAT(CONCAT('%',:serviceUrl),'%')) " +
					"  AND (:startTime is null or sal.ACCESSING_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss')) " +
					"  AND (:endTime is null or sal.ACCESSING_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss')) " +
					"  AND (:keyword is null or (sal.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or sal.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') )) "+
					"AND (:ipKeyword is null or (sal.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or sal.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') )) "+
					"ORDER BY sal.ACCESSING_TIME DESC "
			, countQuery = "select count(1) " +
					"FROM " +
					" TB_L_SERVICE_ACCESS_LOG sal " +
					" WHERE " +
					" 1 = 1 " +
					"  AND (:identityTypeNameLen is null or sal.IDENTITY_TYPE_NAME in (:identityTypeName)) " +
					"  AND (:identityTypeCodeLen is null or sal.IDENTITY_TYPE_CODE in (:identityTypeCode)) " +
					"  AND (:organizationNameLen is null or sal.ORGANIZATION_NAME in (:organizationName)) " +
					"  AND (:organizationCodeLen is null or sal.ORGANIZATION_CODE in (:organizationCode)) " +
					"  AND (:serviceName is null or sal.SERVICE_NAME like CONCAT(CONCAT('%',:serviceName),'%')) " +
					"  AND (:serviceUrl is null or sal.SERVICE_URL like CONCAT(CONCAT('%',:serviceUrl),'%')) " +
					"  AND (:startTime is null or sal.ACCESSING_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss')) " +
					"  AND (:endTime is null or sal.ACCESSING_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss')) " +
					"  AND (:keyword is null or (sal.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or sal.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') )) "+
					"AND (:ipKeyword is null or (sal.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or sal.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') )) "+
					"ORDER BY sal.ACCESSING_TIME DESC "
			, nativeQuery=true)
	Page<Map> exportServiceAccessLogPage(
			@Param("identityTypeNameLen") Integer identityTypeNameLen,
			@Param("identityTypeName") List<String> identityTypeName,
			@Param("identityTypeCodeLen") Integer identityTypeCodeLen,
			@Param("identityTypeCode") List<String> identityTypeCode,
			@Param("organizationNameLen") Integer organizationNameLen,
			@Param("organizationName") List<String> organizationName,
			@Param("organizationCodeLen") Integer organizationCodeLen,
			@Param("organizationCode") List<String> organizationCode,
			@Param("serviceName") String serviceName,
			@Param("serviceUrl") String serviceUrl,
			@Param("startTime") String startTime,
			@Param("endTime") String endTime,
			@Param("keyword") String keyword,
			@Param("ipKeyword") String ipKeyword,
			Pageable pageable);

	/**
	 * Counts distinct accounts per service in the window, largest first: three rows for one
	 * service made by two accounts give num 2. Rows are mapped by the aliases serviceName and num.
	 */
	@Override
	@Query(value = "SELECT\n" +
			" SERVICE_NAME AS serviceName, " +
			" count( DISTINCT ACCOUNT_NAME ) AS num " +
			" FROM\n" +
			" TB_L_SERVICE_ACCESS_LOG " +
			" WHERE\n" +
			" 1 = 1 " +
			" AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate) " +
			" AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate) " +
			" GROUP BY\n" +
			" SERVICE_NAME " +
			" ORDER BY num DESC", nativeQuery = true)
	List<ServiceAccessLogStat> statServiceAccessLogPerAccount(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

	/**
	 * Uses the same grouping but counts every row with a non-null ACCOUNT_NAME, so the three-row,
	 * two-account example above gives num 3.
	 */
	@Override
	@Query(value = "SELECT\n" +
			" SERVICE_NAME AS serviceName, " +
			" count( ACCOUNT_NAME ) AS num " +
			" FROM\n" +
			" TB_L_SERVICE_ACCESS_LOG " +
			" WHERE\n" +
			" 1 = 1 " +
			" AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate ) " +
			" AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate ) " +
			" GROUP BY\n" +
			" SERVICE_NAME " +
			" ORDER BY num DESC", nativeQuery = true)
	List<ServiceAccessLogStat> statServiceAccessLog(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

	/**
	 * Groups by service and organization, returning the organization name as stat and the distinct
	 * accounts in that pair as num. An account seen under two organizations is counted once in
	 * each.
	 */
	@Override
	@Query(value = "SELECT\n" +
			" SERVICE_NAME AS serviceName, " +
			" ORGANIZATION_NAME AS stat, " +
			" count( DISTINCT ACCOUNT_NAME ) AS num " +
			" FROM\n" +
			" TB_L_SERVICE_ACCESS_LOG " +
			" WHERE\n" +
			" 1 = 1 " +
			" AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate ) " +
			" AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate ) " +
			" GROUP BY\n" +
			" SERVICE_NAME, ORGANIZATION_NAME" +
			" ORDER BY num DESC", nativeQuery = true)
	List<ServiceAccessLogStat> statServiceAccessLogPerAccountByOrganization(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

	/**
	 * For each service and organization pair, counts log rows rather than distinct accounts.
	 */
	@Override
	@Query(value = "SELECT\n" +
			" SERVICE_NAME AS serviceName, " +
			" ORGANIZATION_NAME AS stat, " +
			" count( ACCOUNT_NAME ) AS num " +
			" FROM\n" +
			" TB_L_SERVICE_ACCESS_LOG " +
			" WHERE\n" +
			" 1 = 1 " +
			" AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate ) " +
			" AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate ) " +
			" GROUP BY\n" +
			" SERVICE_NAME, ORGANIZATION_NAME" +
			" ORDER BY num DESC", nativeQuery = true)
	List<ServiceAccessLogStat> statServiceAccessLogByOrganization(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

	/**
	 * Splits each service by ENTRY_POINT instead of organization and counts distinct accounts per
	 * service and entry point.
	 */
	@Override
	@Query(value = "SELECT\n" +
			" SERVICE_NAME AS serviceName, " +
			" ENTRY_POINT AS stat, " +
			" count( DISTINCT ACCOUNT_NAME ) AS num " +
			" FROM\n" +
			" TB_L_SERVICE_ACCESS_LOG " +
			" WHERE\n" +
			" 1 = 1 " +
			" AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate ) " +
			" AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate ) " +
			" GROUP BY\n" +
			" SERVICE_NAME, ENTRY_POINT" +
			" ORDER BY num DESC", nativeQuery = true)
	List<ServiceAccessLogStat> statServiceAccessLogPerAccountByByEntryPoint(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

	/**
	 * For each service and entry point pair, counts all rows that have a non-null account name.
	 */
	@Override
	@Query(value = "SELECT\n" +
			" SERVICE_NAME AS serviceName, " +
			" ENTRY_POINT AS stat, " +
			" count( ACCOUNT_NAME ) AS num " +
			" FROM\n" +
			" TB_L_SERVICE_ACCESS_LOG " +
			" WHERE\n" +
			" 1 = 1 " +
			" AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate ) " +
			" AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate ) " +
			" GROUP BY\n" +
			" SERVICE_NAME, ENTRY_POINT" +
			" ORDER BY num DESC", nativeQuery = true)
	List<ServiceAccessLogStat> statServiceAccessLogByByEntryPoint(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);
}
