/*
 * Native SQL over the service access log table, written with to_char, to_date and nested
 * two-argument CONCAT. It counts rows in a time window, fetches one row by a ticket-id pair,
 * exports a filtered page of rows as maps keyed by quoted aliases, and builds per-service totals.
 * The totals count either all accesses or distinct accounts, and some are also split by
 * organization or entry point. Every filter has the form ":param is null or condition", so a null
 * argument turns that filter off. The leading 1 = 1 lets each filter begin with AND.
 */
package com.mirario.institute.authx.log.sa.domain.repo.dameng;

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

/**
 * Extends the shared access-log repository, so Spring Data backs these dialect-specific queries
 * alongside whatever that interface declares.
 */
@Repository
public interface ServiceAccessLogDamengJpaRepository extends ServiceAccessLogRepository {

  /**
   * Both bounds are inclusive, and either may be null to leave that side open; with both null the
   * whole table is counted. Here the bounds bind as Date values, whereas the export query takes
   * strings and parses them.
   */
  @Query(value="SELECT COUNT(1) FROM \n"
      + "  TB_L_SERVICE_ACCESS_LOG sal \n"
      + "  WHERE \n"
      + "  1 = 1 \n"
      + " AND (:startTime is null or sal.ACCESSING_TIME >= :startTime) \n"
      + " AND (:endTime is null or sal.ACCESSING_TIME <= :endTime) ", nativeQuery = true)
  Integer statCount(@Param(value="startTime") final Date startTime,
      @Param(value="endTime") final Date endTime);

  /**
   * Both ticket ids must match. Spring Data returns null when no row matches and throws when more
   * than one row comes back for a single-entity return type.
   */
  @Query(value = "SELECT sal.* FROM TB_L_SERVICE_ACCESS_LOG sal\n" +
      "WHERE sal.TICKET_GRANTING_TICKET_ID = :ticketGrantingTicketId and sal.SERVICE_TICKET_ID = :serviceTicketId", nativeQuery = true)
  ServiceAccessLog findSingleByTGTAndST(@Param(value = "ticketGrantingTicketId")final String ticketGrantingTicketId, @Param(value = "serviceTicketId")final String serviceTicketId);

  /**
   * Each IN filter is switched by its paired Integer parameter, not by the list, because the null
   * test reads only the length parameter: pass a null length to skip that list, or a non-null one
   * to apply it. The text filters match substrings, so serviceName "mail" matches "webmail
   * portal". keyword searches account and user name, and ipKeyword searches IP and IP area. Time
   * strings must follow yyyy-MM-dd HH24:mi:ss. The ip column comes out as IP(IP_AREA). The count
   * query repeats every filter so that page totals agree with the rows.
   */
  @Query(value = "SELECT \n"
      + " sal.ACCOUNT_NAME \"accountName\", \n"
      + " sal.USER_NAME \"userName\", \n"
      + " sal.IDENTITY_TYPE_NAME \"identityTypeName\", \n"
      + " sal.ORGANIZATION_NAME \"organizationName\", \n"
      + " to_char(sal.ACCESSING_TIME, 'yyyy-MM-dd HH24:mi:ss') \"accessingTime\", \n"
      + " sal.SERVICE_NAME \"serviceName\", \n"
      + " sal.SERVICE_URL \"serviceUrl\", \n"
      + " CONCAT(CONCAT(sal.IP,'('),CONCAT(sal.IP_AREA,')')) \"ip\" \n"
      + " FROM \n"
      + " TB_L_SERVICE_ACCESS_LOG sal \n"
      + " WHERE \n"
      + " 1 = 1 \n"
      + "  AND (:identityTypeNameLen is null or sal.IDENTITY_TYPE_NAME in (:identityTypeName)) \n"
      + "  AND (:identityTypeCodeLen is null or sal.IDENTITY_TYPE_CODE in (:identityTypeCode)) \n"
      + "  AND (:organizationNameLen is null or sal.ORGANIZATION_NAME in (:organizationName)) \n"
      + "  AND (:organizationCodeLen is null or sal.ORGANIZATION_CODE in (:organizationCode)) \n"
      + "  AND (:serviceName is null or sal.SERVICE_NAME like CONCAT(CONCAT('%',:serviceName),'%')) \n"
      + "  AND (:serviceUrl is null or sal.SERVICE_URL like CONCAT(CONCAT('%',:serviceUrl),'%')) \n"
      + "  AND (:startTime is null or sal.ACCESSING_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss')) \n"
      + "  AND (:endTime is null or sal.ACCESSING_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss')) \n"
      + "  AND (:keyword is null or (sal.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or sal.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') )) "
          + "AND (:ipKeyword is null or (sal.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or sal.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') )) "
      + "ORDER BY sal.ACCESSING_TIME DESC "
      , nativeQuery = true,
      countQuery = "select count(1) "
      + "FROM \n"
      + " TB_L_SERVICE_ACCESS_LOG sal \n"
      + " WHERE \n"
      + " 1 = 1 \n"
      + "  AND (:identityTypeNameLen is null or sal.IDENTITY_TYPE_NAME in (:identityTypeName)) \n"
      + "  AND (:identityTypeCodeLen is null or sal.IDENTITY_TYPE_CODE in (:identityTypeCode)) \n"
      + "  AND (:organizationNameLen is null or sal.ORGANIZATION_NAME in (:organizationName)) \n"
      + "  AND (:organizationCodeLen is null or sal.ORGANIZATION_CODE in (:organizationCode)) \n"
      + "  AND (:serviceName is null or sal.SERVICE_NAME like CONCAT(CONCAT('%',:serviceName),'%')) \n"
      + "  AND (:serviceUrl is null or sal.SERVICE_URL like CONCAT(CONCAT('%',:serviceUrl),'%')) \n"
      + "  AND (:startTime is null or sal.ACCESSING_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss')) \n"
      + "  AND (:endTime is null or sal.ACCESSING_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss')) \n"
      + "  AND (:keyword is null or (sal.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or sal.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') )) "
          + "AND (:ipKeyword is null or (sal.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or sal.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') )) "
      + "ORDER BY sal.ACCESSING_TIME DESC "
  )
  Page<Map> exportServiceAccessLogPage(
      @Param("identityTypeNameLen") final Integer identityTypeNameLen, @Param("identityTypeName") final List<String> identityTypeName,
      @Param("identityTypeCodeLen") final Integer identityTypeCodeLen, @Param("identityTypeCode") final List<String> identityTypeCode,
      @Param("organizationNameLen") final Integer organizationNameLen, @Param("organizationName") final List<String> organizationName,
      @Param("organizationCodeLen") final Integer organizationCodeLen, @Param("organizationCode") final List<String> organizationCode,
      @Param("serviceName") final String serviceName,
      @Param("serviceUrl") final String serviceUrl,
      @Param("startTime") final String startTime,
      @Param("endTime") final String endTime,
      @Param("keyword") final String keyword,
      @Param("ipKeyword") final String ipKeyword,
      final Pageable pageable);

  /**
   * Counts distinct account names per service, so an account that opened a service many times adds
   * one. Services come back ordered by that count, highest first, and null bounds leave the window
   * open on that side.
   */
  @Query(value = "SELECT \n" +
      " SERVICE_NAME AS serviceName, \n" +
      " count( DISTINCT ACCOUNT_NAME ) AS num \n" +
      " FROM \n" +
      " TB_L_SERVICE_ACCESS_LOG \n" +
      "WHERE \n" +
      " 1 = 1 \n" +
      "  AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate)  \n" +
      "  AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate)  \n" +
      " GROUP BY \n" +
      " SERVICE_NAME ORDER BY num DESC", nativeQuery = true)
  List<ServiceAccessLogStat> statServiceAccessLogPerAccount(
      @Param("beginDate") final Date beginDate,
      @Param("endDate") final Date endDate);

  /**
   * Counts every row with a non-null ACCOUNT_NAME per service, so repeated visits all add. If
   * account a opens service S three times and b opens it once, num is 4 here and 2 in the
   * distinct-account query above.
   */
  @Query(value = "SELECT \n" +
      " SERVICE_NAME AS \"serviceName\", \n" +
      " count( ACCOUNT_NAME ) AS \"num\" \n" +
      " FROM \n" +
      " TB_L_SERVICE_ACCESS_LOG \n" +
      "WHERE \n" +
      " 1 = 1 \n" +
      "  AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate ) \n " +
      "  AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate ) \n" +
      " GROUP BY \n" +
      " SERVICE_NAME ORDER BY num DESC", nativeQuery = true)
  List<ServiceAccessLogStat> statServiceAccessLog(
      @Param("beginDate") final Date beginDate,
      @Param("endDate") final Date endDate);

  /**
   * Groups by service and organization, with stat holding the organization name and num the
   * distinct accounts in that pair. An account logged under two organizations for the same service
   * is counted once in each.
   */
  @Query(value = "SELECT \n" +
      " SERVICE_NAME AS \"serviceName\", \n" +
      " ORGANIZATION_NAME AS \"stat\", \n" +
      " count( DISTINCT ACCOUNT_NAME ) AS \"num\" \n" +
      " FROM \n" +
      " TB_L_SERVICE_ACCESS_LOG \n" +
      "WHERE \n" +
      " 1 = 1 \n" +
      "  AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate ) \n " +
      "  AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate ) \n" +
      " GROUP BY \n" +
      " SERVICE_NAME, ORGANIZATION_NAME ORDER BY num DESC", nativeQuery = true)
  List<ServiceAccessLogStat> statServiceAccessLogPerAccountByOrganization(
      @Param("beginDate") final Date beginDate,
      @Param("endDate") final Date endDate);
  
  /**
   * Uses the same service-and-organization grouping as the query above but counts every access
   * row, not distinct accounts.
   */
  @Query(value = "SELECT \n" +
      " SERVICE_NAME AS \"serviceName\", \n" +
      " ORGANIZATION_NAME AS \"stat\", \n" +
      " count( ACCOUNT_NAME ) AS \"num\" \n" +
      " FROM \n" +
      " TB_L_SERVICE_ACCESS_LOG \n" +
      "WHERE \n" +
      " 1 = 1 \n" +
      "  AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate ) \n " +
      "  AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate ) \n" +
      " GROUP BY \n" +
      " SERVICE_NAME, ORGANIZATION_NAME ORDER BY num DESC", nativeQuery = true)
  List<ServiceAccessLogStat> statServiceAccessLogByOrganization(
      @Param("beginDate") final Date beginDate,
      @Param("endDate") final Date endDate);

  /**
   * Groups by service and entry point, with stat holding ENTRY_POINT and num the distinct accounts
   * that reached the service through it.
   */
  @Query(value = "SELECT \n" +
      " SERVICE_NAME AS \"serviceName\", \n" +
      " ENTRY_POINT AS \"stat\", \n" +
      " count( DISTINCT ACCOUNT_NAME ) AS \"num\" \n" +
      " FROM \n" +
      " TB_L_SERVICE_ACCESS_LOG \n" +
      "WHERE \n" +
      " 1 = 1 \n" +
      "  AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate ) \n " +
      "  AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate ) \n" +
      " GROUP BY \n" +
      " SERVICE_NAME, ENTRY_POINT ORDER BY num DESC", nativeQuery = true)
  List<ServiceAccessLogStat> statServiceAccessLogPerAccountByByEntryPoint(
      @Param("beginDate") final Date beginDate,
      @Param("endDate") final Date endDate);
  
  /**
   * Uses the same service-and-entry-point grouping but counts every access row, so repeat visits
   * through one entry point all add to num.
   */
  @Query(value = "SELECT \n" +
      " SERVICE_NAME AS \"serviceName\", \n" +
      " ENTRY_POINT AS \"stat\", \n" +
      " count( ACCOUNT_NAME ) AS \"num\" \n" +
      " FROM \n" +
      " TB_L_SERVICE_ACCESS_LOG \n" +
      "WHERE \n" +
      " 1 = 1 \n" +
      "  AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate ) \n " +
      "  AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate ) \n" +
      " GROUP BY \n" +
      " SERVICE_NAME, ENTRY_POINT ORDER BY num DESC", nativeQuery = true)
  List<ServiceAccessLogStat> statServiceAccessLogByByEntryPoint(
      @Param("beginDate") final Date beginDate,
      @Param("endDate") final Date endDate);
  
}
