/*
 * Binds native MySQL queries over TB_L_SERVICE_ACCESS_LOG to the ServiceAccessLogRepository
 * methods: a time-window row count, a lookup by ticket pair, a filtered paged export and six
 * per-service statistics. Filters take the form ":x is null or condition", so passing null for an
 * argument drops that condition. The statistics come in pairs, one counting distinct accounts and
 * one counting rows. Each pair groups by service alone, by service and organization, or by service
 * and entry point, and sorts by the count descending.
 */
package com.mirario.institute.authx.log.sa.domain.repo.mysql;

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
 * Spring Data builds the implementation at runtime, and the native SQL relies on MySQL functions
 * such as date_format and CONCAT.
 */
@Repository
public interface ServiceAccessLogMysqlJpaRepository extends ServiceAccessLogRepository {

    /**
     * Counts log rows whose ACCESSING_TIME lies within both bounds, inclusive; a null bound leaves
     * that side open, so two nulls count the whole table.
     */
    @Override
    @Query(value = "SELECT COUNT(1) FROM   TB_L_SERVICE_ACCESS_LOG sal   WHERE   1 = 1  AND (:startTime is null or sal.ACCESSING_TIME >= :startTime)  AND (:endTime is null or sal.ACCESSING_TIME <= :endTime) ", nativeQuery = true)
    Integer statCount(@Param("startTime") Date startTime, @Param("endTime") Date endTime);

    /**
     * Both ticket IDs must match. No matching row yields null, and more than one match makes
     * Spring Data throw, because the method returns a single entity.
     */
    @Override
    @Query(value = "SELECT sal.* FROM TB_L_SERVICE_ACCESS_LOG sal WHERE sal.TICKET_GRANTING_TICKET_ID = :ticketGrantingTicketId and sal.SERVICE_TICKET_ID = :serviceTicketId", nativeQuery = true)
    ServiceAccessLog findSingleByTGTAndST(@Param("ticketGrantingTicketId") String ticketGrantingTicketId, @Param("serviceTicketId") String serviceTicketId);

    @Override
    @Query(value = "SELECT  sal.ACCOUNT_NAME accountName,  sal.USER_NAME userName,  sal.IDENTITY_TYPE_NAME identityTypeName,  sal.ORGANIZATION_NAME organizationName,  date_format(sal.ACCESSING_TIME, '%Y-%m-%d %H:%i:%S') accessingTime,  sal.SERVICE_NAME serviceName,  sal.SERVICE_URL serviceUrl,  CONCAT(sal.IP,'(',sal.IP_AREA,')') ip  FROM  TB_L_SERVICE_ACCESS_LOG sal  WHERE  1 = 1   AND (:identityTypeNameLen is null or sal.IDENTITY_TYPE_NAME in (:identityTypeName))   AND (:identityTypeCodeLen is null or sal.IDENTITY_TYPE_CODE in (:identityTypeCode))   AND (:organizationNameLen is null or sal.ORGANIZATION_NAME in (:organizationName))   AND (:organizationCodeLen is null or sal.ORGANIZATION_CODE in (:organizationCode))   AND (:serviceName is null or sal.SERVICE_NAME like CONCAT('%',:serviceName,'%'))   AND (:serviceUrl is null or sal.SERVICE_URL like CONCAT('%',:serviceUrl,'%'))   AND (:startTime is null or sal.ACCESSING_TIME >= :startTime)   AND (:endTime is null or sal.ACCESSING_TIME <= :endTime)   AND (:keyword is null or (sal.ACCOUNT_NAME like CONCAT('%',:keyword,'%') or sal.USER_NAME like CONCAT('%',:keyword,'%') )) AND (:ipKeyword is null or (sal.IP like CONCAT('%',:ipKeyword,'%') or sal.IP_AREA like CONCAT('%',:ipKeyword,'%') )) ORDER BY sal.ACCESSING_TIME DESC ",
             countQuery = "select count(1) FROM  TB_L_SERVICE_ACCESS_LOG sal  WHERE  1 = 1   AND (:identityTypeNameLen is null or sal.IDENTITY_TYPE_NAME in (:identityTypeName))   AND (:identityTypeCodeLen is null or sal.IDENTITY_TYPE_CODE in (:identityTypeCode))   AND (:organizationNameLen is null or sal.ORGANIZATION_NAME in (:organizationName))   AND (:organizationCodeLen is null or sal.ORGANIZATION_CODE in (:organizationCode))   AND (:serviceName is null or sal.SERVICE_NAME like CONCAT('%',:serviceName,'%'))   AND (:serviceUrl is null or sal.SERVICE_URL like CONCAT('%',:serviceUrl,'%'))   AND (:startTime is null or sal.ACCESSING_TIME >= :startTime)   AND (:endTime is null or sal.ACCESSING_TIME <= :endTime)   AND (:keyword is null or (sal.ACCOUNT_NAME like CONCAT('%',:keyword,'%') or sal.USER_NAME like CONCAT('%',:keyword,'%') )) AND (:ipKeyword is null or (sal.IP like CONCAT('%',:ipKeyword,'%') or sal.IP_AREA like CONCAT('%',:ipKeyword,'%') )) ORDER BY sal.ACCESSING_TIME DESC ", nativeQuery = true)
    Page<Map> exportServiceAccessLogPage(@Param("identityTypeNameLen") Integer identityTypeNameLen, @Param("identityTypeName") List<String> identityTypeName, @Param("identityTypeCodeLen") Integer identityTypeCodeLen, @Param("identityTypeCode") List<String> identityTypeCode, @Param("organizationNameLen") Integer organizationNameLen, @Param("organizationName") List<String> organizationName, @Param("organizationCodeLen") Integer organizationCodeLen, @Param("organizationCode") List<String> organizationCode, @Param("serviceName") String serviceName, @Param("serviceUrl") String serviceUrl, @Param("startTime") String startTime, @Param("endTime") String endTime, @Param("keyword") String keyword, @Param("ipKeyword") String ipKeyword, Pageable pageable);

    /**
     * Counts distinct account names per service, so repeat visits by one account count once: rows
     * for service A by accounts x, x and y give num 2. The stat alias is not selected here.
     */
    @Override
    @Query(value = "SELECT  SERVICE_NAME AS serviceName,  count( DISTINCT ACCOUNT_NAME ) AS num  FROM  TB_L_SERVICE_ACCESS_LOG WHERE  1 = 1   AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate )   AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate )  GROUP BY  SERVICE_NAME ORDER BY num DESC", nativeQuery = true)
    List<ServiceAccessLogStat> statServiceAccessLogPerAccount(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

    /**
     * Uses the same window and grouping as the per-account query but counts every row with a
     * non-null ACCOUNT_NAME, so the x, x, y example gives num 3.
     */
    @Override
    @Query(value = "SELECT  SERVICE_NAME AS serviceName,  count( ACCOUNT_NAME ) AS num  FROM  TB_L_SERVICE_ACCESS_LOG WHERE  1 = 1   AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate )   AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate )  GROUP BY  SERVICE_NAME ORDER BY num DESC", nativeQuery = true)
    List<ServiceAccessLogStat> statServiceAccessLog(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

    /**
     * Splits each service's distinct-account count by ORGANIZATION_NAME, which is returned as
     * stat. One service appears once per organization, and all groups are ordered by num rather
     * than by service.
     */
    @Override
    @Query(value = "SELECT  SERVICE_NAME AS serviceName,  ORGANIZATION_NAME AS stat,  count( DISTINCT ACCOUNT_NAME ) AS num  FROM  TB_L_SERVICE_ACCESS_LOG WHERE  1 = 1   AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate )   AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate )  GROUP BY  SERVICE_NAME, ORGANIZATION_NAME ORDER BY num DESC", nativeQuery = true)
    List<ServiceAccessLogStat> statServiceAccessLogPerAccountByOrganization(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

    /**
     * Row-count counterpart of the organization breakdown: every log row with an account name
     * counts, repeats included.
     */
    @Override
    @Query(value = "SELECT  SERVICE_NAME AS serviceName,  ORGANIZATION_NAME AS stat,  count( ACCOUNT_NAME ) AS num  FROM  TB_L_SERVICE_ACCESS_LOG WHERE  1 = 1   AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate )   AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate )  GROUP BY  SERVICE_NAME, ORGANIZATION_NAME ORDER BY num DESC", nativeQuery = true)
    List<ServiceAccessLogStat> statServiceAccessLogByOrganization(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

    /**
     * Groups by ENTRY_POINT instead of organization and returns it as stat, counting distinct
     * accounts for each service and entry point.
     */
    @Override
    @Query(value = "SELECT  SERVICE_NAME AS serviceName,  ENTRY_POINT AS stat,  count( DISTINCT ACCOUNT_NAME ) AS num  FROM  TB_L_SERVICE_ACCESS_LOG WHERE  1 = 1   AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate )   AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate )  GROUP BY  SERVICE_NAME, ENTRY_POINT ORDER BY num DESC", nativeQuery = true)
    List<ServiceAccessLogStat> statServiceAccessLogPerAccountByByEntryPoint(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

    /**
     * Row-count version of the entry-point breakdown, so repeat visits from the same account are
     * counted.
     */
    @Override
    @Query(value = "SELECT  SERVICE_NAME AS serviceName,  ENTRY_POINT AS stat,  count( ACCOUNT_NAME ) AS num  FROM  TB_L_SERVICE_ACCESS_LOG WHERE  1 = 1   AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate )   AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate )  GROUP BY  SERVICE_NAME, ENTRY_POINT ORDER BY num DESC", nativeQuery = true)
    List<ServiceAccessLogStat> statServiceAccessLogByByEntryPoint(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);
}
