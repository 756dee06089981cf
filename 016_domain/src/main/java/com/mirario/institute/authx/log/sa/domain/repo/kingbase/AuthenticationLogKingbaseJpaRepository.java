/*
 * Declares read-only native SQL queries over the authentication log table TB_L_AUTHENTICATION_LOG,
 * one for each method of AuthenticationLogRepository that it overrides. Spring Data builds the
 * implementation at runtime from the @Query strings and binds arguments by the names given in
 * @Param. Optional scalar filters are written as "(:p is null or ...)", so a null argument
 * switches that filter off. List filters come in pairs, where an Integer ...Len argument decides
 * whether its List is applied through IN. The methods cover filtered paging (maps for export,
 * entities for display), scalar counts, and grouped statistics; each "PerAccount" variant counts
 * distinct ACCOUNT_NAME values rather than rows, and no method writes to the table.
 */
package com.mirario.institute.authx.log.sa.domain.repo.kingbase;

import com.mirario.institute.authx.log.sa.domain.entity.AuthenticationLog;
import com.mirario.institute.authx.log.sa.domain.model.AuthenticationLogDateStat;
import com.mirario.institute.authx.log.sa.domain.model.AuthenticationLogStat;
import com.mirario.institute.authx.log.sa.domain.repo.AuthenticationLogRepository;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Spring Data picks up this interface and generates its implementation, so there is no
 * hand-written class to change. Every query is native SQL and uses the database's to_char, to_date
 * and DECODE functions. A change to a column name or date format must therefore be made in each
 * query string that uses it. Because "1 = 1" opens every WHERE clause, each real condition can
 * start with AND and can be added or removed without touching its neighbours.
 */
@Repository
public interface AuthenticationLogKingbaseJpaRepository extends AuthenticationLogRepository {
	
	/**
	 * Counts every log row that passes the filters, using COUNT(1), so null columns do not lower
	 * the total. Each bound is optional: a null startTime or endTime drops that side of the range,
	 * and both bounds are inclusive. authnResult must match AUTHN_RESULT exactly when given. For
	 * example, with a null endTime and a null authnResult, the result is the number of rows at or
	 * after startTime.
	 */
	@Override
	@Query(value = "SELECT COUNT(1) FROM "
			+ "  TB_L_AUTHENTICATION_LOG al "
			+ "  WHERE "
			+ "  1 = 1 "
			+ "  AND (:startTime is null or al.AUTHN_TIME >= :startTime) "
			+ "  AND (:endTime is null or al.AUTHN_TIME <= :endTime) "
			+ "  AND (:authnResult is null or al.AUTHN_RESULT = :authnResult) ", nativeQuery = true)
	Integer statCount(@Param("startTime") Date startTime, @Param("endTime") Date endTime, @Param("authnResult") String authnResult);
	
	/**
	 * Returns one page of log rows as maps for export, with the newest AUTHN_TIME first. Quoted
	 * aliases such as "accountName" keep their letter case, so they become the map keys, and
	 * AUTHN_TIME is rendered as a 'yyyy-MM-dd HH24:mi:ss' string. The ip column joins IP and
	 * IP_AREA as "ip(area)" through nested two-argument CONCAT calls. startTime and endTime arrive
	 * as strings in that same pattern and are parsed by to_date. Spring Data runs countQuery to
	 * get the page total, so any filter edited in value must be edited identically there, or the
	 * totals will not match the rows.
	 */
	@Override
	@Query(value = "SELECT "
			+ " al.ACCOUNT_NAME \"accountName\", "
			+ " al.USER_NAME \"userName\", "
			+ " al.IDENTITY_TYPE_NAME \"identityTypeName\", "
			+ " al.ORGANIZATION_NAME \"organizationName\", "
			+ " to_char(al.AUTHN_TIME, 'yyyy-MM-dd HH24:mi:ss') \"authnTime\", "
			+ " al.AUTHN_WAY \"authnWay\", "
			+ " al.AUTHN_RESULT \"authnResult\", "
			+ " al.AUTHN_FAIL_REASON \"authnFailReason\", "
			+ " al.ENTRY_POINT \"entryPoint\", "
			+ " al.BROWSER \"browser\", "
			+ " al.OS \"os\", "
			+ " CONCAT(CONCAT(al.IP,'('),CONCAT(al.IP_AREA,')')) \"ip\" "
			+ " FROM "
			+ " TB_L_AUTHENTICATION_LOG al "
			+ " WHERE "
			+ " 1 = 1  "
			+ " AND (:ip is null or al.IP = :ip) "
			+ " AND (:authnTypeLen is null or al.AUTHN_TYPE in (:authnType)) "
			+ " AND ( "
			+ " ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal = 1) and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ))"
			+ " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal = 1) and ((al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ) or (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason))))"
			+ " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason)))"
			+ " or ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal != 1) and 1 = 1) "
			+ " ) "
			+ " AND (:authnWayLen is null or al.AUTHN_WAY in (:authnWay)) "
			+ " AND (:entryPointLen is null or al.ENTRY_POINT in (:entryPoint)) "
			+ " AND (:identityTypeNameLen is null or al.IDENTITY_TYPE_NAME in (:identityTypeName)) "
			+ " AND (:identityTypeCodeLen is null or al.IDENTITY_TYPE_CODE in (:identityTypeCode)) "
			+ " AND (:organizationNameLen is null or al.ORGANIZATION_NAME in (:organizationName)) "
			+ " AND (:organizationCodeLen is null or al.ORGANIZATION_CODE in (:organizationCode)) "
			+ " AND (:startTime is null or al.AUTHN_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss')) "
			+ " AND (:endTime is null or al.AUTHN_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss')) "
			+ " AND (:keyword is null or (al.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or al.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') )) "
			+ " AND (:ipKeyword is null or (al.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or al.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') )) "
			+ " AND (:isAuthnNormal = -1 or (:isAuthnNormal = 1 and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' )) or (:isAuthnNormal = 0 and (al.AUTHN_FAIL_REASON is not null or al.AUTHN_FAIL_REASON != '' ))) "
			+ "ORDER BY al.AUTHN_TIME DESC ",
			countQuery = "select count(1) "
			+ "FROM  TB_L_AUTHENTICATION_LOG al  "
			+ "WHERE  "
			+ "1 = 1  "
			+ "AND (:ip is null or al.IP = :ip)  "
			+ "AND (:authnTypeLen is null or al.AUTHN_TYPE in (:authnType))  "
			+ "AND (  "
			+ "((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal = 1) and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' )) "
			+ " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal = 1) and ((al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ) or (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason))))"
			+ " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason)))"
			+ " or ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal != 1) and 1 = 1) "
			+ " ) "
			+ "AND (:authnWayLen is null or al.AUTHN_WAY in (:authnWay))  "
			+ "AND (:entryPointLen is null or al.ENTRY_POINT in (:entryPoint))  "
			+ "AND (:identityTypeNameLen is null or al.IDENTITY_TYPE_NAME in (:identityTypeName))  "
			+ "AND (:identityTypeCodeLen is null or al.IDENTITY_TYPE_CODE in (:identityTypeCode))  "
			+ "AND (:organizationNameLen is null or al.ORGANIZATION_NAME in (:organizationName))  "
			+ "AND (:organizationCodeLen is null or al.ORGANIZATION_CODE in (:organizationCode))  "
			+ "AND (:startTime is null or al.AUTHN_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss'))  "
			+ "AND (:endTime is null or al.AUTHN_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss'))  "
			+ "AND (:keyword is null or (al.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or al.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') )) "
			+ "AND (:ipKeyword is null or (al.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or al.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') )) "
			+ " AND (:isAuthnNormal = -1 or (:isAuthnNormal = 1 and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' )) or (:isAuthnNormal = 0 and (al.AUTHN_FAIL_REASON is not null or al.AUTHN_FAIL_REASON != '' ))) "
			+ "ORDER BY al.AUTHN_TIME DESC ",
			nativeQuery = true)
	Page<Map> exportAuthenticationLogPage(@Param("ip") String ip, @Param("authnTypeLen") Integer authnTypeLen, @Param("authnType") List<String> authnType, 
			                              @Param("authnResultLen") Integer authnResultLen, @Param("authnResult") List<String> authnResult, 
			                              @Param("authnFailReasonLen") Integer authnFailReasonLen, @Param("authnFailReason") List<String> authnFailReason, 
			                              @Param("authnWayLen") Integer authnWayLen, @Param("authnWay") List<String> authnWay, 
			                              @Param("entryPointLen") Integer entryPointLen, @Param("entryPoint") List<String> entryPoint,
			                              @Param("identityTypeNameLen") Integer identityTypeNameLen, @Param("identityTypeName") List<String> identityTypeName, 
			                              @Param("identityTypeCodeLen") Integer identityTypeCodeLen, @Param("identityTypeCode") List<String> identityTypeCode, 
			                              @Param("organizationNameLen") Integer organizationNameLen, @Param("organizationName") List<String> organizationName, 
			                              @Param("organizationCodeLen") Integer organizationCodeLen, @Param("organizationCode") List<String> organizationCode, 
			                              @Param("startTime") String startTime, @Param("endTime") String endTime, @Param("keyword") String keyword, @Param("ipKeyword") String ipKeyword,
			                              @Param("isAuthnNormal") Integer isAuthnNormal,
			                              Pageable pageable);
	
	/**
	 * Returns one page of whole AuthenticationLog entities (al.*) with the newest first, using the
	 * same filters as the export query plus an exact ACCOUNT_NAME match when accountName is not
	 * null. Its failure-filter block has five branches instead of four. The extra branch handles
	 * result values given without reason values while isAuthnNormal is not 1. For example,
	 * authnResultLen set, authnFailReasonLen null and isAuthnNormal 0 select that branch, which
	 * keeps rows whose AUTHN_RESULT is in authnResult. Keyword filters match anywhere in the text:
	 * keyword "li" becomes '%li%' and matches ACCOUNT_NAME or USER_NAME containing "li".
	 * countQuery repeats every condition and must stay in step with value.
	 */
	@Override
	@Query(value = "SELECT al.* "
			+ "FROM  TB_L_AUTHENTICATION_LOG al  "
			+ "WHERE  "
			+ "1 = 1  "
			+ "AND (:ip is null or al.IP = :ip)  "
			+ "AND (:authnTypeLen is null or al.AUTHN_TYPE in (:authnType))  "
			+ "AND (  "
			+ "((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal = 1) and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' )) "
			+ " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal = 1) and ((al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ) or (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason))))"
			+ " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason)))"
			+ " or ((:authnResultLen is not null and :authnFailReasonLen is null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult)))"
			+ " or ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal != 1) and 1 = 1) "
			+ " ) "
			+ "AND (:authnWayLen is null or al.AUTHN_WAY in (:authnWay))  "
			+ "AND (:entryPointLen is null or al.ENTRY_POINT in (:entryPoint))  "
			+ "AND (:identityTypeNameLen is null or al.IDENTITY_TYPE_NAME in (:identityTypeName))  "
			+ "AND (:identityTypeCodeLen is null or al.IDENTITY_TYPE_CODE in (:identityTypeCode))  "
			+ "AND (:organizationNameLen is null or al.ORGANIZATION_NAME in (:organizationName))  "
			+ "AND (:organizationCodeLen is null or al.ORGANIZATION_CODE in (:organizationCode))  "
			+ "AND (:startTime is null or al.AUTHN_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss'))  "
			+ "AND (:endTime is null or al.AUTHN_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss'))  "
			+ "AND (:keyword is null or (al.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or al.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') )) "
			+ "AND (:ipKeyword is null or (al.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or al.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') )) "
			+ "AND (:isAuthnNormal = -1 or (:isAuthnNormal = 1 and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' )) or (:isAuthnNormal = 0 and (al.AUTHN_FAIL_REASON is not null or al.AUTHN_FAIL_REASON != '' ))) "
			+ "AND (:accountName is null or al.ACCOUNT_NAME = :accountName ) "
			+ "ORDER BY al.AUTHN_TIME DESC ",
			countQuery = "select count(1) "
			+ "FROM  TB_L_AUTHENTICATION_LOG al  "
			+ "WHERE  "
			+ "1 = 1  "
			+ "AND (:ip is null or al.IP = :ip)  "
			+ "AND (:authnTypeLen is null or al.AUTHN_TYPE in (:authnType))  "
			+ "AND (  "
			+ "((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal = 1) and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' )) "
			+ " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal = 1) and ((al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ) or (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason))))"
			+ " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason)))"
			+ " or ((:authnResultLen is not null and :authnFailReasonLen is null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult)))"
			+ " or ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal != 1) and 1 = 1) "
			+ " ) "
			+ "AND (:authnWayLen is null or al.AUTHN_WAY in (:authnWay))  "
			+ "AND (:entryPointLen is null or al.ENTRY_POINT in (:entryPoint))  "
			+ "AND (:identityTypeNameLen is null or al.IDENTITY_TYPE_NAME in (:identityTypeName))  "
			+ "AND (:identityTypeCodeLen is null or al.IDENTITY_TYPE_CODE in (:identityTypeCode))  "
			+ "AND (:organizationNameLen is null or al.ORGANIZATION_NAME in (:organizationName))  "
			+ "AND (:organizationCodeLen is null or al.ORGANIZATION_CODE in (:organizationCode))  "
			+ "AND (:startTime is null or al.AUTHN_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss'))  "
			+ "AND (:endTime is null or al.AUTHN_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss'))  "
			+ "AND (:keyword is null or (al.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or al.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') )) "
			+ "AND (:ipKeyword is null or (al.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or al.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') )) "
			+ "AND (:isAuthnNormal = -1 or (:isAuthnNormal = 1 and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' )) or (:isAuthnNormal = 0 and (al.AUTHN_FAIL_REASON is not null or al.AUTHN_FAIL_REASON != '' ))) "
			+ "AND (:accountName is null or al.ACCOUNT_NAME = :accountName ) "
			+ "ORDER BY al.AUTHN_TIME DESC ",
			nativeQuery = true)
	Page<AuthenticationLog> selectPageList(@Param("ip") String ip, @Param("authnTypeLen") Integer authnTypeLen, @Param("authnType") List<String> authnType, 
			                              @Param("authnResultLen") Integer authnResultLen, @Param("authnResult") List<String> authnResult, 
			                              @Param("authnFailReasonLen") Integer authnFailReasonLen, @Param("authnFailReason") List<String> authnFailReason, 
			                              @Param("authnWayLen") Integer authnWayLen, @Param("authnWay") List<String> authnWay, 
			                              @Param("entryPointLen") Integer entryPointLen, @Param("entryPoint") List<String> entryPoint,
			                              @Param("identityTypeNameLen") Integer identityTypeNameLen, @Param("identityTypeName") List<String> identityTypeName, 
			                              @Param("identityTypeCodeLen") Integer identityTypeCodeLen, @Param("identityTypeCode") List<String> identityTypeCode, 
			                              @Param("organizationNameLen") Integer organizationNameLen, @Param("organizationName") List<String> organizationName, 
			                              @Param("organizationCodeLen") Integer organizationCodeLen, @Param("organizationCode") List<String> organizationCode, 
			                              @Param("startTime") String startTime, @Param("endTime") String endTime, @Param("keyword") String keyword, @Param("ipKeyword") String ipKeyword,
			                              @Param("isAuthnNormal") Integer isAuthnNormal, @Param("accountName") String accountName,
			                              Pageable pageable);
	
	/**
	 * Counts the distinct ACCOUNT_NAME values among matching rows, so an account that appears many
	 * times counts once. For example, five rows from two accounts give 2. It takes the same
	 * optional time and result filters as statCount. It also takes an entry-point filter that
	 * applies only when entryPointLen is not null; the list itself is never tested for null.
	 */
	@Override
	@Query(value = "SELECT COUNT(DISTINCT al.ACCOUNT_NAME) FROM "
			+ "  TB_L_AUTHENTICATION_LOG al "
			+ "  WHERE "
			+ "  1 = 1 "
			+ "  AND (:startTime is null or al.AUTHN_TIME >= :startTime) "
			+ "  AND (:endTime is null or al.AUTHN_TIME <= :endTime) "
			+ "  AND (:authnResult is null or al.AUTHN_RESULT = :authnResult) "
			+ " AND (:entryPointLen is null or al.ENTRY_POINT in (:entryPoint)) ", nativeQuery = true)
	Integer countAuthenticationLogPerAccount(@Param("startTime") Date startTime, @Param("endTime") Date endTime, @Param("authnResult") String authnResult, @Param("entryPointLen") Integer entryPointLen, @Param("entryPoint") List<String> entryPoint);


	/**
	 * Counts rows with a non-null ACCOUNT_NAME, because COUNT of a column skips nulls, unlike the
	 * COUNT(1) in statCount. The time and result filters are optional as elsewhere. The
	 * failure-reason IN filter is switched by authnFailReasonsLen alone. For example, a null
	 * authnFailReasonsLen counts every matching row whatever its AUTHN_FAIL_REASON.
	 */
	@Override
	@Query(value = "SELECT COUNT(al.ACCOUNT_NAME) FROM "
			+ "  TB_L_AUTHENTICATION_LOG al "
			+ "  WHERE "
			+ "  1 = 1 "
			+ "  AND (:startTime is null or al.AUTHN_TIME >= :startTime) "
			+ "  AND (:endTime is null or al.AUTHN_TIME <= :endTime) "
			+ "  AND (:authnResult is null or al.AUTHN_RESULT = :authnResult) "
			+ " AND (:authnFailReasonsLen is null or al.AUTHN_FAIL_REASON in (:authnFailReasons)) ",
			nativeQuery = true)
	Integer countAuthenticationLog(@Param("startTime") Date startTime,
								   @Param("endTime") Date endTime,
								   @Param("authnResult") String authnResult,
								   @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
								   @Param("authnFailReasons") List<String> authnFailReasons);


	/**
	 * Groups rows by calendar day and by hour of day, where to_char 'HH24' yields '00' to '23'.
	 * For each group it counts distinct accounts, so one account logging in three times within
	 * hour 09 of a day gives num 1. beginDate and endDate have no null guard, so both are
	 * required: a null bound makes the comparison unknown and yields no rows. Only authnResult is
	 * optional. Results map onto AuthenticationLogDateStat through the aliases day, hour and num,
	 * and group order is not defined.
	 */
	@Override
	@Query(value = "SELECT "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
			+ " to_char(AUTHN_TIME, 'HH24') AS hour, "
			+ " count( DISTINCT ACCOUNT_NAME ) AS num "
			+ " FROM "
			+ " TB_L_AUTHENTICATION_LOG "
			+ " WHERE "
			+ " 1 = 1 "
			+ " AND AUTHN_TIME >= :beginDate "
			+ " AND AUTHN_TIME <= :endDate "
			+ " AND (:authnResult is null or AUTHN_RESULT = :authnResult) "
			+ "GROUP BY "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD'), to_char(AUTHN_TIME, 'HH24')", nativeQuery = true)
	List<AuthenticationLogDateStat> statAuthenticationLogPerAccountByHour(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);
	
	/**
	 * Same grouping and distinct-account count as statAuthenticationLogPerAccountByHour. The
	 * groups come back ordered by num descending, so the busiest day-hour comes first. Groups with
	 * equal num have no defined order among themselves.
	 */
	@Override
	@Query(value = "SELECT "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
			+ " to_char(AUTHN_TIME, 'HH24') AS hour, "
			+ " count( DISTINCT ACCOUNT_NAME ) AS num "
			+ " FROM "
			+ " TB_L_AUTHENTICATION_LOG "
			+ " WHERE "
			+ " 1 = 1 "
			+ " AND AUTHN_TIME >= :beginDate "
			+ " AND AUTHN_TIME <= :endDate "
			+ " AND (:authnResult is null or AUTHN_RESULT = :authnResult) "
			+ "GROUP BY "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD'), to_char(AUTHN_TIME, 'HH24') "
			+ "ORDER BY num DESC", nativeQuery = true)
	List<AuthenticationLogDateStat> statAuthenticationLogPerAccountByHourSort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);
	
	/**
	 * Groups by day and hour like the per-account version, but counts rows with a non-null
	 * ACCOUNT_NAME instead of distinct accounts. Three logins by one account in hour 09 of a day
	 * therefore give num 3 here and 1 in the per-account query. Both date bounds are required, and
	 * authnResult is optional.
	 */
	@Override
	@Query(value = "SELECT "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
			+ " to_char(AUTHN_TIME, 'HH24') AS hour, "
			+ " count( ACCOUNT_NAME ) AS num "
			+ " FROM "
			+ " TB_L_AUTHENTICATION_LOG "
			+ " WHERE "
			+ " 1 = 1 "
			+ " AND AUTHN_TIME >= :beginDate "
			+ " AND AUTHN_TIME <= :endDate "
			+ " AND (:authnResult is null or AUTHN_RESULT = :authnResult) "
			+ "GROUP BY "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD'), to_char(AUTHN_TIME, 'HH24')", nativeQuery = true)
	List<AuthenticationLogDateStat> statAuthenticationLogByHour(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);
	
	/**
	 * Row counts per day and hour, as in statAuthenticationLogByHour, returned with the largest
	 * num first. Ties are left in no set order.
	 */
	@Override
	@Query(value = "SELECT "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
			+ " to_char(AUTHN_TIME, 'HH24') AS hour, "
			+ " count( ACCOUNT_NAME ) AS num "
			+ " FROM "
			+ " TB_L_AUTHENTICATION_LOG "
			+ " WHERE "
			+ " 1 = 1 "
			+ " AND AUTHN_TIME >= :beginDate "
			+ " AND AUTHN_TIME <= :endDate "
			+ " AND (:authnResult is null or AUTHN_RESULT = :authnResult) "
			+ "GROUP BY "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD'), to_char(AUTHN_TIME, 'HH24') "
			+ "ORDER BY num DESC", nativeQuery = true)
	List<AuthenticationLogDateStat> statAuthenticationLogByHourSort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);

	/**
	 * An overload of statAuthenticationLogByHour that filters by failure reason instead of by
	 * result. It applies no AUTHN_RESULT condition at all. Rows are kept when authnFailReasonsLen
	 * is null, or when their AUTHN_FAIL_REASON is in authnFailReasons. Both date bounds are
	 * required.
	 */
	@Override
	@Query(value = "SELECT "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
			+ " to_char(AUTHN_TIME, 'HH24') AS hour, "
			+ " count( ACCOUNT_NAME ) AS num "
			+ " FROM "
			+ " TB_L_AUTHENTICATION_LOG "
			+ " WHERE "
			+ " 1 = 1 "
			+ " AND AUTHN_TIME >= :beginDate "
			+ " AND AUTHN_TIME <= :endDate "
			+ " AND (:authnFailReasonsLen is null or AUTHN_FAIL_REASON in (:authnFailReasons)) "
			+ "GROUP BY "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD'), to_char(AUTHN_TIME, 'HH24')", nativeQuery = true)
	List<AuthenticationLogDateStat> statAuthenticationLogByHour(@Param("beginDate") Date beginDate,
																@Param("endDate") Date endDate,
																@Param("authnFailReasonsLen") Integer authnFailReasonsLen,
																@Param("authnFailReasons") List<String> authnFailReasons);

	/**
	 * Reason-filtered day and hour row counts, like the overload above, ordered by num descending.
	 */
	@Override
	@Query(value = "SELECT "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
			+ " to_char(AUTHN_TIME, 'HH24') AS hour, "
			+ " count( ACCOUNT_NAME ) AS num "
			+ " FROM "
			+ " TB_L_AUTHENTICATION_LOG "
			+ " WHERE "
			+ " 1 = 1 "
			+ " AND AUTHN_TIME >= :beginDate "
			+ " AND AUTHN_TIME <= :endDate "
			+ " AND (:authnFailReasonsLen is null or AUTHN_FAIL_REASON in (:authnFailReasons)) "
			+ "GROUP BY "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD'), to_char(AUTHN_TIME, 'HH24') "
			+ "ORDER BY num DESC", nativeQuery = true)
	List<AuthenticationLogDateStat> statAuthenticationLogByHourSort(@Param("beginDate") Date beginDate,
																	@Param("endDate") Date endDate,
																	@Param("authnFailReasonsLen") Integer authnFailReasonsLen,
																	@Param("authnFailReasons") List<String> authnFailReasons);
	
	
	/**
	 * Groups by day only and counts distinct accounts in each day. hour is selected as an empty
	 * literal so each row still fills the day, hour and num shape of AuthenticationLogDateStat.
	 * For example, accounts A, A and B on one day give num 2. Both date bounds are required.
	 */
	@Override
	@Query(value = "SELECT "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
			+ " '' AS hour, "
			+ " count( DISTINCT ACCOUNT_NAME ) AS num "
			+ " FROM "
			+ " TB_L_AUTHENTICATION_LOG "
			+ " WHERE "
			+ " 1 = 1 "
			+ " AND AUTHN_TIME >= :beginDate "
			+ " AND AUTHN_TIME <= :endDate "
			+ " AND (:authnResult is null or AUTHN_RESULT = :authnResult) "
			+ "GROUP BY "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD')", nativeQuery = true)
	List<AuthenticationLogDateStat> statAuthenticationLogPerAccountByDay(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);
	
	/**
	 * Distinct-account counts per day, as in statAuthenticationLogPerAccountByDay, with the day
	 * that has the most accounts first.
	 */
	@Override
	@Query(value = "SELECT "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
			+ " '' AS hour, "
			+ " count( DISTINCT ACCOUNT_NAME ) AS num "
			+ " FROM "
			+ " TB_L_AUTHENTICATION_LOG "
			+ " WHERE "
			+ " 1 = 1 "
			+ " AND AUTHN_TIME >= :beginDate "
			+ " AND AUTHN_TIME <= :endDate "
			+ " AND (:authnResult is null or AUTHN_RESULT = :authnResult) "
			+ "GROUP BY "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD') "
			+ "ORDER BY num DESC", nativeQuery = true)
	List<AuthenticationLogDateStat> statAuthenticationLogPerAccountByDaySort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);
	
	/**
	 * Counts rows with a non-null ACCOUNT_NAME per day, with hour left empty. Accounts A, A and B
	 * on one day give num 3 here, against 2 in the per-account version. The result filter is
	 * optional, and both date bounds are required.
	 */
	@Override
	@Query(value = "SELECT "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
			+ " '' AS hour, "
			+ " count( ACCOUNT_NAME ) AS num "
			+ " FROM "
			+ " TB_L_AUTHENTICATION_LOG "
			+ " WHERE "
			+ " 1 = 1 "
			+ " AND AUTHN_TIME >= :beginDate "
			+ " AND AUTHN_TIME <= :endDate "
			+ " AND (:authnResult is null or AUTHN_RESULT = :authnResult) "
			+ "GROUP BY "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD')", nativeQuery = true)
	List<AuthenticationLogDateStat> statAuthenticationLogByDay(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);
	
	/**
	 * Row counts per day, as in statAuthenticationLogByDay, ordered by num descending.
	 */
	@Override
	@Query(value = "SELECT "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
			+ " '' AS hour, "
			+ " count( ACCOUNT_NAME ) AS num "
			+ " FROM "
			+ " TB_L_AUTHENTICATION_LOG "
			+ " WHERE "
			+ " 1 = 1 "
			+ " AND AUTHN_TIME >= :beginDate "
			+ " AND AUTHN_TIME <= :endDate "
			+ " AND (:authnResult is null or AUTHN_RESULT = :authnResult) "
			+ "GROUP BY "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD') "
			+ "ORDER BY num DESC", nativeQuery = true)
	List<AuthenticationLogDateStat> statAuthenticationLogByDaySort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);
	
	/**
	 * An overload of statAuthenticationLogByDay that takes the failure-reason list instead of
	 * authnResult. It applies no result condition. When authnFailReasonsLen is null, every row in
	 * the date range is counted toward its day.
	 */
	@Override
	@Query(value = "SELECT "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
			+ " '' AS hour, "
			+ " count( ACCOUNT_NAME ) AS num "
			+ " FROM "
			+ " TB_L_AUTHENTICATION_LOG "
			+ " WHERE "
			+ " 1 = 1 "
			+ " AND AUTHN_TIME >= :beginDate "
			+ " AND AUTHN_TIME <= :endDate "
			+ " AND (:authnFailReasonsLen is null or  AUTHN_FAIL_REASON in (:authnFailReasons)) "
			+ "GROUP BY "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD')", nativeQuery = true)
	List<AuthenticationLogDateStat> statAuthenticationLogByDay(@Param("beginDate") Date beginDate,
															   @Param("endDate") Date endDate,
															   @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
															   @Param("authnFailReasons") List<String> authnFailReasons);

	/**
	 * Reason-filtered per-day row counts, as in the overload above, with the largest day first.
	 */
	@Override
	@Query(value = "SELECT "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
			+ " '' AS hour, "
			+ " count( ACCOUNT_NAME ) AS num "
			+ " FROM "
			+ " TB_L_AUTHENTICATION_LOG "
			+ " WHERE "
			+ " 1 = 1 "
			+ " AND AUTHN_TIME >= :beginDate "
			+ " AND AUTHN_TIME <= :endDate "
			+ " AND (:authnFailReasonsLen is null or  AUTHN_FAIL_REASON in (:authnFailReasons)) "
			+ "GROUP BY "
			+ " to_char(AUTHN_TIME, 'YYYY-MM-DD') "
			+ "ORDER BY num DESC", nativeQuery = true)
	List<AuthenticationLogDateStat> statAuthenticationLogByDaySort(@Param("beginDate") Date beginDate,
															   @Param("endDate") Date endDate,
															   @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
															   @Param("authnFailReasons") List<String> authnFailReasons);
	/**
	 * SELECT
	 *   IDENTITY_TYPE_NAME AS stat,
	 * 	 count( DISTINCT ACCOUNT_NAME ) AS num
	 * FROM
	 *   TB_L_AUTHENTICATION_LOG
	 * WHERE
	 * 	 1 = 1
	 * 	 AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate )
	 * 	 AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate )
	 * 	 AND ( :authnResult IS NULL OR AUTHN_RESULT = :authnResult )
	 * GROUP BY
	 *  	IDENTITY_TYPE_NAME
	 * ORDER BY
	 * 	   num DESC
	 *
	 */
	@Override
	@Query(value = "SELECT " +
			" IDENTITY_TYPE_NAME AS stat, " +
			" count( DISTINCT ACCOUNT_NAME ) AS num " +
			" FROM " +
			" TB_L_AUTHENTICATION_LOG " +
			"WHERE " +
			" 1 = 1 " +
			" AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) " +
			" AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) " +
			" AND (:authnResult is null or AUTHN_RESULT = :authnResult) " +
			"GROUP BY " +
			" IDENTITY_TYPE_NAME " +
			"ORDER BY " +
			"	num DESC",
			nativeQuery = true)
	List<AuthenticationLogStat> statAuthenticationLogPerAccountByIdentity(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);

	/**
	 * Counts rows with a non-null ACCOUNT_NAME for each IDENTITY_TYPE_NAME, largest first. Unlike
	 * the day and hour queries, both dates here are guarded, so a null beginDate or endDate
	 * removes that bound instead of returning nothing. Rows whose IDENTITY_TYPE_NAME is null fall
	 * into one group, whose stat is null. Results map onto AuthenticationLogStat through the
	 * aliases stat and num.
	 */
	@Override
	@Query(value = "SELECT " +
			" IDENTITY_TYPE_NAME AS stat, " +
			" count( ACCOUNT_NAME ) AS num " +
			" FROM " +
			" TB_L_AUTHENTICATION_LOG " +
			"WHERE " +
			" 1 = 1 " +
			" AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) " +
			" AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) " +
			" AND (:authnResult is null or AUTHN_RESULT = :authnResult) " +
			"GROUP BY " +
			" IDENTITY_TYPE_NAME " +
			"ORDER BY " +
			"	num DESC",
			nativeQuery = true)
	List<AuthenticationLogStat> statAuthenticationLogByIdentity(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);

	/**
	 * SELECT
	 *   ORGANIZATION_NAME AS stat,
	 *   count( DISTINCT ACCOUNT_NAME ) AS num
	 * FROM
	 * 	 TB_L_AUTHENTICATION_LOG
	 * WHERE
	 * 	 1 = 1
	 * 	 AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate )
	 * 	 AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate )
	 * 	 AND ( :authnResult IS NULL OR AUTHN_RESULT = :authnResult )
	 * GROUP BY
	 * 	 ORGANIZATION_NAME
	 * ORDER BY
	 * 	 num DESC
	 *
	 */
	@Override
	@Query(value = "SELECT " +
			" ORGANIZATION_NAME AS stat, " +
			" count( DISTINCT ACCOUNT_NAME ) AS num " +
			" FROM " +
			" TB_L_AUTHENTICATION_LOG " +
			" WHERE " +
			" 1 = 1 " +
			" AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) " +
			" AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) " +
			" AND (:authnResult is null or AUTHN_RESULT = :authnResult) " +
			" GROUP BY " +
			" ORGANIZATION_NAME " +
			" ORDER BY " +
			" num DESC",
			nativeQuery = true)
	List<AuthenticationLogStat> statAuthenticationLogPerAccountByOrganization(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);

	/**
	 * Counts rows with a non-null ACCOUNT_NAME for each ORGANIZATION_NAME, in descending order of
	 * count. All three filters are optional. A null beginDate and a null endDate together cover
	 * the whole table.
	 */
	@Override
	@Query(value = "SELECT " +
			" ORGANIZATION_NAME AS stat, " +
			" count( ACCOUNT_NAME ) AS num " +
			" FROM " +
			" TB_L_AUTHENTICATION_LOG " +
			" WHERE " +
			" 1 = 1 " +
			" AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) " +
			" AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) " +
			" AND (:authnResult is null or AUTHN_RESULT = :authnResult) " +
			" GROUP BY " +
			" ORGANIZATION_NAME " +
			" ORDER BY " +
			" num DESC",
			nativeQuery = true)
	List<AuthenticationLogStat> statAuthenticationLogByOrganization(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);


	/**
	 * SELECT
	 *   ENTRY_POINT AS stat,
	 *   count( DISTINCT ACCOUNT_NAME ) AS num
	 * FROM
	 * 	 TB_L_AUTHENTICATION_LOG
	 * WHERE
	 * 	 1 = 1
	 * 	 AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate )
	 * 	 AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate )
	 * 	 AND ( :authnResult IS NULL OR AUTHN_RESULT = :authnResult )
	 * GROUP BY
	 * 	 ENTRY_POINT
	 * ORDER BY
	 * 	 num DESC
	 *
	 */
	@Override
	@Query(value = "SELECT " +
			" ENTRY_POINT AS stat, " +
			" count( DISTINCT ACCOUNT_NAME ) AS num " +
			" FROM " +
			" TB_L_AUTHENTICATION_LOG " +
			"WHERE " +
			" 1 = 1 " +
			" AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) " +
			" AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) " +
			" AND (:authnResult is null or AUTHN_RESULT = :authnResult) " +
			"GROUP BY " +
			" ENTRY_POINT " +
			"ORDER BY " +
			"	num DESC",
			nativeQuery = true)
	List<AuthenticationLogStat> statAuthenticationLogPerAccountByEntryPoint(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);
	/**
	 * Counts rows with a non-null ACCOUNT_NAME for each ENTRY_POINT, largest first. The time
	 * bounds and the result filter are all optional. Each login counts, so one account using an
	 * entry point twice adds 2 to that group.
	 */
	@Override
	@Query(value = "SELECT " +
			" ENTRY_POINT AS stat, " +
			" count( ACCOUNT_NAME ) AS num " +
			" FROM " +
			" TB_L_AUTHENTICATION_LOG " +
			"WHERE " +
			" 1 = 1 " +
			" AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) " +
			" AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) " +
			" AND (:authnResult is null or AUTHN_RESULT = :authnResult) " +
			"GROUP BY " +
			" ENTRY_POINT " +
			"ORDER BY " +
			"	num DESC",
			nativeQuery = true)
	List<AuthenticationLogStat> statAuthenticationLogByEntryPoint(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);

	/**
	 * An overload of statAuthenticationLogByEntryPoint that filters by the failure-reason list
	 * rather than by result. Both dates are optional here. The IN on AUTHN_FAIL_REASON applies
	 * only when authnFailReasonsLen is not null.
	 */
	@Override
	@Query(value = "SELECT " +
			" ENTRY_POINT AS stat, " +
			" count( ACCOUNT_NAME ) AS num " +
			" FROM " +
			" TB_L_AUTHENTICATION_LOG " +
			"WHERE " +
			" 1 = 1 " +
			" AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) " +
			" AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) " +
			" AND (:authnFailReasonsLen is null or AUTHN_FAIL_REASON in (:authnFailReasons)) " +
			"GROUP BY " +
			" ENTRY_POINT " +
			"ORDER BY " +
			"	num DESC",
			nativeQuery = true)
	List<AuthenticationLogStat> statAuthenticationLogByEntryPoint(@Param("beginDate") Date beginDate,
																  @Param("endDate") Date endDate,
																  @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
																  @Param("authnFailReasons") List<String> authnFailReasons);

	/**
	 * SELECT
	 * 	 AUTHN_FAIL_REASON AS stat,
	 * 	 count( ACCOUNT_NAME ) AS num
	 * FROM
	 *   TB_L_AUTHENTICATION_LOG
	 * WHERE
	 *   1 = 1
	 *   AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate )
	 *   AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate )
	 *   AND ( :authnFailReasonsLen IS NULL OR AUTHN_FAIL_REASON in ( :authnFailReasons ) )
	 * GROUP BY
	 * 	 AUTHN_FAIL_REASON
	 * ORDER BY
	 *   num DESC
	 *
	 */
	@Override
	@Query(value = "SELECT " +
			" AUTHN_FAIL_REASON AS stat, " +
			" count( ACCOUNT_NAME ) AS num " +
			" FROM " +
			" TB_L_AUTHENTICATION_LOG " +
			"WHERE " +
			" 1 = 1 " +
			" AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) " +
			" AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) " +
			" AND (:authnFailReasonsLen is null or AUTHN_FAIL_REASON in (:authnFailReasons)) " +
			"GROUP BY " +
			" AUTHN_FAIL_REASON " +
			"ORDER BY" +
			"	num DESC",
			nativeQuery = true)
	List<AuthenticationLogStat> statAuthenticationLogByAuthnFailReason(@Param("beginDate") Date beginDate,
																		   @Param("endDate") Date endDate,
																		   @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
																		   @Param("authnFailReasons") List<String> authnFailReasons);

	
	/**
	 * Groups by hour of day alone, so one hour collects rows from every day in the range. num
	 * counts distinct accounts with AUTHN_RESULT 1, because DECODE turns any other result into
	 * NULL, which COUNT DISTINCT skips. authSuccessNum sums 1 for each result-1 row, and
	 * authStatNum counts rows with a non-null result. For example, rows (A,1), (A,1) and (B,0) in
	 * hour 10 give num 1, authSuccessNum 2 and authStatNum 3. The quoted aliases become lower-case
	 * map keys, and both dates are required.
	 */
	@Override
	@Query(value = "SELECT " + 
			       " to_char( AUTHN_TIME, 'HH24' ) AS \"hour\", "
			       + " count( DISTINCT DECODE(AUTHN_RESULT, 1, ACCOUNT_NAME, NULL) ) AS \"num\", "
			       + " sum(DECODE(AUTHN_RESULT, 1, 1, 0)) \"authSuccessNum\", " 
			       + " count(AUTHN_RESULT) \"authStatNum\" "
			       + "FROM "
			       + " TB_L_AUTHENTICATION_LOG "
			       + "WHERE "
			       + " 1 = 1 "
			       + " AND AUTHN_TIME >= :beginDate "
			       + "AND AUTHN_TIME <= :endDate  "
			       + "GROUP BY "
			       + " to_char( AUTHN_TIME, 'HH24') "
			       + "ORDER BY \"num\" DESC",
			       nativeQuery = true)
	List<Map> statAuthenticationLogPerAccountByHourSort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);
	
	/**
	 * Per hour of day across all days, num is the number of rows with AUTHN_RESULT 1, summed
	 * through DECODE, and authStatNum counts rows with a non-null result. For example, results 1,
	 * 1 and 0 in one hour give num 2 and authStatNum 3. Rows are sorted by num descending, and
	 * both dates are required.
	 */
	@Override
	@Query(value = "SELECT "
				   + " to_char( AUTHN_TIME, 'HH24' ) AS \"hour\", "
			       + " sum(DECODE(AUTHN_RESULT, 1, 1, 0)) \"num\", "
			       + " count(AUTHN_RESULT) \"authStatNum\" "
			       + "FROM "
			       + " TB_L_AUTHENTICATION_LOG "
			       + "WHERE "
			       + " 1 = 1 "
			       + " AND AUTHN_TIME >= :beginDate "
			       + "AND AUTHN_TIME <= :endDate  "
			       + "GROUP BY "
			       + " to_char( AUTHN_TIME, 'HH24') "
			       + "ORDER BY \"num\" DESC",
				   nativeQuery = true)
	List<Map> statAuthenticationLogByHourSort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);
	
	
	/**
	 * The per-day form of the hourly success statistics, grouped on the 'YYYY-MM-DD' string. For
	 * each day it returns distinct accounts with result 1 as num, rows with result 1 as
	 * authSuccessNum, and rows with any non-null result as authStatNum. Days are sorted by num
	 * descending, and days with no rows in the range do not appear.
	 */
	@Override
	@Query(value = "SELECT "
				   + " to_char( AUTHN_TIME, 'YYYY-MM-DD' ) AS \"day\", "
				   + " count( DISTINCT DECODE(AUTHN_RESULT, 1,ACCOUNT_NAME, NULL) ) AS \"num\", "
			       + " sum(DECODE(AUTHN_RESULT, 1, 1, 0)) \"authSuccessNum\", " 
			       + " count(AUTHN_RESULT) \"authStatNum\" "
				   +"FROM "
				   +" TB_L_AUTHENTICATION_LOG "
				   +"WHERE "
				   +" 1 = 1 "
				   +" AND AUTHN_TIME >= :beginDate "
				   +"AND AUTHN_TIME <= :endDate  "
				   +"GROUP BY "
				   +" to_char( AUTHN_TIME, 'YYYY-MM-DD' ) "
				   +"ORDER BY \"num\" DESC ",
				   nativeQuery = true)
	List<Map> statAuthenticationLogPerAccountByDaySort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);
	
	
	/**
	 * For each day, num is the number of rows whose AUTHN_RESULT is 1, and authStatNum is the
	 * number of rows with a non-null result, busiest day first. Both bounds are inclusive and
	 * required.
	 */
	@Override
	@Query(value = "SELECT "
				   + " to_char( AUTHN_TIME, 'YYYY-MM-DD' ) AS \"day\", "
			       + " sum(DECODE(AUTHN_RESULT, 1, 1, 0)) \"num\", "
			       + " count(AUTHN_RESULT) \"authStatNum\" "
				   +"FROM "
				   +" TB_L_AUTHENTICATION_LOG "
				   +"WHERE "
				   +" 1 = 1 "
				   +" AND AUTHN_TIME >= :beginDate "
				   +"AND AUTHN_TIME <= :endDate  "
				   +"GROUP BY "
				   +" to_char( AUTHN_TIME, 'YYYY-MM-DD' ) "
				   +"ORDER BY \"num\" DESC ",
				   nativeQuery = true)
	List<Map> statAuthenticationLogByDaySort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);
	
	/**
	 * For each hour of day across the range, num counts rows whose AUTHN_FAIL_REASON is one of the
	 * five codes listed in the CASE; every other reason, including null, adds 0. authStatNum
	 * counts all rows with a non-null result, so it can be compared with num. For example, an hour
	 * holding one ACCOUNT_LOCKED row and three other rows gives num 1 and authStatNum 4. Hours are
	 * sorted by num descending.
	 */
	@Override
	@Query(value = "SELECT "
			       + " to_char( AUTHN_TIME, 'HH24' ) AS \"hour\","
			       + " sum(CASE AUTHN_FAIL_REASON " + 
			        " WHEN 'ACCOUNT_EXPIRED' THEN 1 " + 
			        " WHEN 'ACCOUNT_NON_ACTIVATED' THEN 1 " + 
			        " WHEN 'ACCOUNT_DISABLED' THEN 1 " + 
			        " WHEN 'ACCOUNT_LOCKED' THEN 1 " + 
			        " WHEN 'IP_ABNORMAL' THEN 1 " + 
			        " ELSE 0 end) \"num\", " 
			       +" count(AUTHN_RESULT) \"authStatNum\" "
			       +" FROM "
			       +" TB_L_AUTHENTICATION_LOG "
			       +" WHERE "
			       +" 1 = 1 "
			       +" AND AUTHN_TIME >= :beginDate "
			       +" AND AUTHN_TIME <= :endDate  "
			       +" GROUP BY "
			       +" to_char( AUTHN_TIME, 'HH24') "
			       +" ORDER BY \"num\" DESC ",
			       nativeQuery = true)
	List<Map> statAuthenticationLogAbnormalByHourSort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);
	
	/**
	 * The per-day form of the abnormal-reason statistics. num sums 1 for each row whose reason is
	 * one of the same five codes, and authStatNum counts rows with a non-null result in that day.
	 * Days are sorted by num descending. A reason code added here must also be added to the hourly
	 * query to keep the two views consistent.
	 */
	@Override
	@Query(value = "SELECT "
            + " to_char( AUTHN_TIME, 'YYYY-MM-DD' ) AS \"day\","
            + " sum(CASE AUTHN_FAIL_REASON " + 
            " WHEN 'ACCOUNT_EXPIRED' THEN 1 " + 
            " WHEN 'ACCOUNT_NON_ACTIVATED' THEN 1 " + 
            " WHEN 'ACCOUNT_DISABLED' THEN 1 " + 
            " WHEN 'ACCOUNT_LOCKED' THEN 1 " + 
            " WHEN 'IP_ABNORMAL' THEN 1 " + 
            " ELSE 0 end) \"num\", " 
            +" count(AUTHN_RESULT) \"authStatNum\" "
            +" FROM "
            +" TB_L_AUTHENTICATION_LOG "
            +" WHERE "
            +" 1 = 1 "
            +" AND AUTHN_TIME >= :beginDate "
            +" AND AUTHN_TIME <= :endDate  "
            +" GROUP BY "
            +" to_char( AUTHN_TIME, 'YYYY-MM-DD' ) "
            +" ORDER BY \"num\" DESC ",
            nativeQuery = true)
	List<Map> statAuthenticationLogAbnormalByDaySort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);
}
