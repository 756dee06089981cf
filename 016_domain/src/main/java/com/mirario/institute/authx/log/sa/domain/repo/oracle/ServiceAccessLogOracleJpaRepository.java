/*
 * Runs Oracle native SQL for the service access log queries declared by
 * ServiceAccessLogRepository, all against TB_L_SERVICE_ACCESS_LOG. It offers a count within a time
 * window, a lookup by ticket pair, a filtered and paged export of display columns, and six
 * per-service statistics. Every optional filter uses the form "(:p is null or condition)", so
 * passing null for an argument drops that condition. The statistic queries return serviceName, num
 * and sometimes stat, which are mapped into ServiceAccessLogStat and sorted by num in descending
 * order.
 */
package com.mirario.institute.authx.log.sa.domain.repo.oracle;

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
 * Spring Data builds the implementation at runtime, and every method overrides a declaration in
 * ServiceAccessLogRepository with Oracle-specific SQL.
 */
@Repository
public interface ServiceAccessLogOracleJpaRepository extends ServiceAccessLogRepository {

    /**
     * Counts the rows whose ACCESSING_TIME falls between the two bounds, with both bounds
     * inclusive. A null bound leaves that side open, so passing two nulls counts the whole table.
     */
    @Override
    @Query(
            value = "SELECT COUNT(1) " +
                    "FROM   TB_L_SERVICE_ACCESS_LOG sal " +
                    "  WHERE   1 = 1 " +
                    " AND (:startTime is null or sal.ACCESSING_TIME >= :startTime) " +
                    " AND (:endTime is null or sal.ACCESSING_TIME <= :endTime) ",
            nativeQuery = true)
    Integer statCount(@Param("startTime") Date startTime, @Param("endTime") Date endTime);

    /**
     * Both ticket ids must match with "=", so a null argument matches no row and gives null. If
     * more than one row matches, Spring Data throws instead of picking one.
     */
    @Override
    @Query(
            value = "SELECT sal.* " +
                    "FROM TB_L_SERVICE_ACCESS_LOG sal " +
                    "WHERE sal.TICKET_GRANTING_TICKET_ID = :ticketGrantingTicketId and sal.SERVICE_TICKET_ID = :serviceTicketId",
            nativeQuery = true)
    ServiceAccessLog findSingleByTGTAndST(@Param("ticketGrantingTicketId") String ticketGrantingTicketId, @Param("serviceTicketId") String serviceTicketId);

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
                "  AND (:keyword is null or (sal.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or sal.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') )) " +
                "AND (:ipKeyword is null or (sal.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or sal.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') )) " +
                "ORDER BY sal.ACCESSING_TIME DESC ",
        countQuery = "select count(1) " +
                "FROM  " +
                "TB_L_SERVICE_ACCESS_LOG sal  " +
                "WHERE  " +
                "1 = 1  " +
                " AND (:identityTypeNameLen is null or sal.IDENTITY_TYPE_NAME in (:identityTypeName)) " +
                "  AND (:identityTypeCodeLen is null or sal.IDENTITY_TYPE_CODE in (:identityTypeCode)) " +
                "  AND (:organizationNameLen is null or sal.ORGANIZATION_NAME in (:organizationName)) " +
                "  AND (:organizationCodeLen is null or sal.ORGANIZATION_CODE in (:organizationCode)) " +
                "  AND (:serviceName is null or sal.SERVICE_NAME like CONCAT(CONCAT('%',:serviceName),'%')) " +
                "  AND (:serviceUrl is null or sal.SERVICE_URL like CONCAT(CONCAT('%',:serviceUrl),'%')) " +
                "  AND (:startTime is null or sal.ACCESSING_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss')) " +
                "  AND (:endTime is null or sal.ACCESSING_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss')) " +
                "  AND (:keyword is null or (sal.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or sal.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') )) " +
                "AND (:ipKeyword is null or (sal.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or sal.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') )) " +
                "ORDER BY sal.ACCESSING_TIME DESC ",
            nativeQuery = true)
    Page<Map> exportServiceAccessLogPage(@Param("identityTypeNameLen") Integer identityTypeNameLen,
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
     * Counts distinct account names per service within the inclusive date window. For example, if
     * account a opens service S three times and account b once, S gets num 2.
     */
    @Override
    @Query(value = "SELECT " +
            " SERVICE_NAME AS serviceName, " +
            " count( DISTINCT ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_SERVICE_ACCESS_LOG " +
            "WHERE " +
            " 1 = 1 " +
            "  AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate) " +
            "  AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate) " +
            " GROUP BY " +
            " SERVICE_NAME ORDER BY num DESC",
            nativeQuery = true)
    List<ServiceAccessLogStat> statServiceAccessLogPerAccount(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

    /**
     * Counts every row with a non-null ACCOUNT_NAME per service. The same example as the distinct
     * version gives S a num of 4 rather than 2.
     */
    @Override
    @Query(value = "SELECT " +
            " SERVICE_NAME AS serviceName, " +
            " count( ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_SERVICE_ACCESS_LOG " +
            "WHERE " +
            " 1 = 1 " +
            "  AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate ) " +
            "  AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate ) " +
            " GROUP BY " +
            " SERVICE_NAME ORDER BY num DESC",
            nativeQuery = true)
    List<ServiceAccessLogStat> statServiceAccessLog(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

    /**
     * Groups by service and organization, and the organization name is returned in stat. Each
     * account is counted once per service and organization pair, so an account under two
     * organizations counts in both.
     */
    @Override
    @Query(value = "SELECT " +
            " SERVICE_NAME AS serviceName, " +
            " ORGANIZATION_NAME AS stat, " +
            " count( DISTINCT ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_SERVICE_ACCESS_LOG " +
            "WHERE " +
            " 1 = 1 " +
            "  AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate ) " +
            "  AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate ) " +
            " GROUP BY " +
            " SERVICE_NAME, ORGANIZATION_NAME ORDER BY num DESC",
            nativeQuery = true)
    List<ServiceAccessLogStat> statServiceAccessLogPerAccountByOrganization(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

    /**
     * Same grouping as the per-account organization statistic, but it counts access rows rather
     * than distinct accounts.
     */
    @Override
    @Query(value = "SELECT " +
            " SERVICE_NAME AS serviceName, " +
            " ORGANIZATION_NAME AS stat, " +
            " count( ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_SERVICE_ACCESS_LOG " +
            "WHERE " +
            " 1 = 1 " +
            "  AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate ) " +
            "  AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate ) " +
            " GROUP BY " +
            " SERVICE_NAME, ORGANIZATION_NAME ORDER BY num DESC",
            nativeQuery = true)
    List<ServiceAccessLogStat> statServiceAccessLogByOrganization(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

    /**
     * Groups by service and ENTRY_POINT, which is returned in stat, and counts each account once
     * per pair.
     */
    @Override
    @Query(value = "SELECT " +
            " SERVICE_NAME AS serviceName, " +
            " ENTRY_POINT AS stat, " +
            " count( DISTINCT ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_SERVICE_ACCESS_LOG " +
            "WHERE " +
            " 1 = 1 " +
            "  AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate ) " +
            "  AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate ) " +
            " GROUP BY " +
            " SERVICE_NAME, ENTRY_POINT ORDER BY num DESC",
            nativeQuery = true)
    List<ServiceAccessLogStat> statServiceAccessLogPerAccountByByEntryPoint(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

    /**
     * Same grouping as the per-account entry point statistic, but num counts every access row that
     * has an account name.
     */
    @Override
    @Query(value = "SELECT " +
            " SERVICE_NAME AS serviceName, " +
            " ENTRY_POINT AS stat, " +
            " count( ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_SERVICE_ACCESS_LOG " +
            "WHERE " +
            " 1 = 1 " +
            "  AND ( :beginDate IS NULL OR ACCESSING_TIME >= :beginDate ) " +
            "  AND ( :endDate IS NULL OR ACCESSING_TIME <= :endDate ) " +
            " GROUP BY " +
            " SERVICE_NAME, ENTRY_POINT ORDER BY num DESC",
            nativeQuery = true)
    List<ServiceAccessLogStat> statServiceAccessLogByByEntryPoint(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);
}
