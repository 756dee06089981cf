/*
 * Declares the service access log queries beyond the base repository: a count in a time range, a
 * lookup by ticket pair, a paged export of raw row maps, and six statistics that return
 * ServiceAccessLogStat lists for a date window. The statistics form three pairs, plain and
 * PerAccount, each pair also split by organization and by entry point.
 */
package com.mirario.institute.authx.log.sa.domain.repo;

import com.mirario.institute.authx.log.common.repository.BaseJpaRepository;
import com.mirario.institute.authx.log.sa.domain.entity.ServiceAccessLog;
import com.mirario.institute.authx.log.sa.domain.model.ServiceAccessLogStat;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

/**
 * ServiceAccessLog 仓库；各数据库的查询在 mysql、oracle、dameng、kingbase 子包中实现
 */
@NoRepositoryBean
public interface ServiceAccessLogRepository extends BaseJpaRepository<ServiceAccessLog> {

    Integer statCount(@Param("startTime") Date startTime, @Param("endTime") Date endTime);

    /**
     * Declared with a single-entity result; under Spring Data it returns null when no row matches
     * and throws instead of choosing when several do.
     */
    ServiceAccessLog findSingleByTGTAndST(@Param("ticketGrantingTicketId") String ticketGrantingTicketId, @Param("serviceTicketId") String serviceTicketId);

    /**
     * Takes the time bounds as Strings rather than Dates; each list filter follows an Integer
     * ...Len parameter of its own.
     */
    Page<Map> exportServiceAccessLogPage(@Param("identityTypeNameLen") Integer identityTypeNameLen, @Param("identityTypeName") List<String> identityTypeName, @Param("identityTypeCodeLen") Integer identityTypeCodeLen, @Param("identityTypeCode") List<String> identityTypeCode, @Param("organizationNameLen") Integer organizationNameLen, @Param("organizationName") List<String> organizationName, @Param("organizationCodeLen") Integer organizationCodeLen, @Param("organizationCode") List<String> organizationCode, @Param("serviceName") String serviceName, @Param("serviceUrl") String serviceUrl, @Param("startTime") String startTime, @Param("endTime") String endTime, @Param("keyword") String keyword, @Param("ipKeyword") String ipKeyword, Pageable pageable);

    /**
     * AuthxLogSaDomainTest expects this variant to count distinct accounts per service and
     * statServiceAccessLog to count every visit: three visits by two accounts give 2 here and 3
     * there.
     */
    List<ServiceAccessLogStat> statServiceAccessLogPerAccount(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

    List<ServiceAccessLogStat> statServiceAccessLog(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

    List<ServiceAccessLogStat> statServiceAccessLogPerAccountByOrganization(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

    List<ServiceAccessLogStat> statServiceAccessLogByOrganization(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

    List<ServiceAccessLogStat> statServiceAccessLogPerAccountByByEntryPoint(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

    List<ServiceAccessLogStat> statServiceAccessLogByByEntryPoint(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

}
