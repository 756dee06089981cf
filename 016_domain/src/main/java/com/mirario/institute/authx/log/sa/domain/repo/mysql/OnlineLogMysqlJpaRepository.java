/*
 * Supplies MySQL native SQL for the online-session log table TB_L_ONLINE_LOG by overriding methods
 * declared in OnlineLogRepository, so Spring Data JPA runs these statements as written. Every
 * query reads only that one table, and no state is kept between calls. The statistics methods pick
 * sessions that overlap a time window. They then either count distinct account names (people) or
 * count rows (logins), grouped by login day, login hour, identity type, organization or entry
 * point. The export method is the only paged one; each of its filters is switched off by passing
 * null.
 */
package com.mirario.institute.authx.log.sa.domain.repo.mysql;

import com.mirario.institute.authx.log.sa.domain.entity.OnlineLog;
import com.mirario.institute.authx.log.sa.domain.model.OnlineLogDateStat;
import com.mirario.institute.authx.log.sa.domain.model.OnlineLogStat;
import com.mirario.institute.authx.log.sa.domain.repo.OnlineLogRepository;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * The eight day/hour statistics methods share one window rule: a row qualifies when LOGIN_TIME <=
 * endTime and LOGOUT_TIME >= beginTime, so its session overlaps [beginTime, endTime]. A row whose
 * LOGOUT_TIME is NULL fails that comparison and is dropped. Rows are bucketed by the day, or day
 * and hour, of LOGIN_TIME, so a session that began before beginTime and was still open inside the
 * window lands in its earlier login bucket. Each Sort variant differs only by ORDER BY num DESC.
 * The day-level queries fill HOUR with an empty string so both shapes map onto OnlineLogDateStat.
 */
@Repository
public interface OnlineLogMysqlJpaRepository extends OnlineLogRepository {
    /**
     * Selecting ol.* lets the result map onto the OnlineLog entity. Spring Data JPA returns null
     * when no row has this ticket id and throws when more than one does, instead of picking one.
     */
    @Override
    @Query(value = "SELECT ol.* FROM TB_L_ONLINE_LOG ol WHERE ol.TICKET_GRANTING_TICKET_ID =:ticketGrantingTicketId", nativeQuery = true)
    OnlineLog findSingleByTGT(@Param("ticketGrantingTicketId") String ticketGrantingTicketId);

    /**
     * Counts distinct ACCOUNT_NAME values, so one account with several sessions counts once.
     * endTime acts as a single instant: a row passes when LOGIN_TIME <= endTime <= LOGOUT_TIME.
     * startTime further keeps only sessions that began at or after it. Each filter is skipped when
     * its argument is null, and with both null every account in the table is counted. Example:
     * with startTime 08:00 and endTime 10:00, a session 08:30–11:00 counts, one 07:50–11:00 does
     * not, and one 08:30–09:30 does not.
     */
    @Override
    @Query(value = "" +
            "SELECT  COUNT( DISTINCT ol.ACCOUNT_NAME )  " +
            "FROM  TB_L_ONLINE_LOG ol  " +
            "WHERE  1 = 1  " +
            "AND (:endTime is null or (ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :endTime))" +
            "AND (:startTime is null or (ol.LOGIN_TIME >= :startTime))" +
            "", nativeQuery = true)
    Integer statCount(@Param("startTime") Date startTime, @Param("endTime") Date endTime);

    /**
     * Returns a paged export of session rows as maps keyed by the SELECT aliases (accountName,
     * userName, loginTime, ip and so on), newest login first. Login and logout times come back as
     * year-month-day hour:minute:second text, and ip is built as IP(IP_AREA); MySQL's CONCAT
     * yields NULL if either part is NULL. Each list filter is gated by its Len argument: a null
     * Len skips the IN test and any non-null Len applies it. For example, authnTypeLen 2 with
     * authnType [A, B] keeps rows whose AUTHN_TYPE is A or B. keyword matches a substring of the
     * account or user name, and ipKeyword a substring of IP or IP_AREA; under LIKE, a % or _ typed
     * into them acts as a wildcard. The login-time bounds are strings that MySQL compares with
     * LOGIN_TIME, both inclusive. Spring Data adds the page limit and offset to the value query
     * and runs countQuery, which repeats the same WHERE clause, for the total, so the two must be
     * edited together.
     */
    @Override
    @Query(value = "" +
            "SELECT  " +
            "ol.ACCOUNT_NAME accountName,  " +
            "ol.USER_NAME userName,  " +
            "ol.IDENTITY_TYPE_NAME identityTypeName,  " +
            "ol.ORGANIZATION_NAME organizationName,  " +
            "date_format(ol.LOGIN_TIME, '%Y-%m-%d %H:%i:%S') loginTime,  " +
            "date_format(ol.LOGOUT_TIME, '%Y-%m-%d %H:%i:%S') logoutTime,  " +
            "ol.ENTRY_POINT entryPoint,  " +
            "ol.BROWSER browser,  " +
            "ol.OS os,  " +
            "CONCAT(ol.IP,'(',ol.IP_AREA,')') ip  " +
            "FROM  " +
            "TB_L_ONLINE_LOG ol  " +
            "WHERE  " +
            "1 = 1  " +
            " AND (:ip is null or ol.IP = :ip)  " +
            " AND (:authnTypeLen is null or ol.AUTHN_TYPE in (:authnType))  " +
            " AND (:authnWayLen is null or ol.AUTHN_WAY in (:authnWay))  " +
            " AND (:entryPointLen is null or ol.ENTRY_POINT in (:entryPoint))  " +
            " AND (:identityTypeNameLen is null or ol.IDENTITY_TYPE_NAME in (:identityTypeName))  " +
            " AND (:identityTypeCodeLen is null or ol.IDENTITY_TYPE_CODE in (:identityTypeCode))  " +
            " AND (:organizationNameLen is null or ol.ORGANIZATION_NAME in (:organizationName))  " +
            " AND (:organizationCodeLen is null or ol.ORGANIZATION_CODE in (:organizationCode))  " +
            " AND (:loginTimeStartTime is null or ol.LOGIN_TIME >= :loginTimeStartTime)  " +
            " AND (:loginTimeEndTime is null or ol.LOGIN_TIME <= :loginTimeEndTime)  " +
            " AND (:keyword is null or (ol.ACCOUNT_NAME like CONCAT('%',:keyword,'%') or ol.USER_NAME like CONCAT('%',:keyword,'%') ))" +
            " AND (:ipKeyword is null or (ol.IP like CONCAT('%',:ipKeyword,'%') or ol.IP_AREA like CONCAT('%',:ipKeyword,'%') ))" +
            " ORDER BY ol.LOGIN_TIME DESC " +
            "", countQuery = "select count(1) " +
            "FROM  " +
            "TB_L_ONLINE_LOG ol  " +
            "WHERE  " +
            "1 = 1  " +
            " AND (:ip is null or ol.IP = :ip)  " +
            " AND (:authnTypeLen is null or ol.AUTHN_TYPE in (:authnType))  " +
            " AND (:authnWayLen is null or ol.AUTHN_WAY in (:authnWay))  " +
            " AND (:entryPointLen is null or ol.ENTRY_POINT in (:entryPoint))  " +
            " AND (:identityTypeNameLen is null or ol.IDENTITY_TYPE_NAME in (:identityTypeName))  " +
            " AND (:identityTypeCodeLen is null or ol.IDENTITY_TYPE_CODE in (:identityTypeCode))  " +
            " AND (:organizationNameLen is null or ol.ORGANIZATION_NAME in (:organizationName))  " +
            " AND (:organizationCodeLen is null or ol.ORGANIZATION_CODE in (:organizationCode))  " +
            " AND (:loginTimeStartTime is null or ol.LOGIN_TIME >= :loginTimeStartTime)  " +
            " AND (:loginTimeEndTime is null or ol.LOGIN_TIME <= :loginTimeEndTime)  " +
            " AND (:keyword is null or (ol.ACCOUNT_NAME like CONCAT('%',:keyword,'%') or ol.USER_NAME like CONCAT('%',:keyword,'%') ))" +
            " AND (:ipKeyword is null or (ol.IP like CONCAT('%',:ipKeyword,'%') or ol.IP_AREA like CONCAT('%',:ipKeyword,'%') ))" +
            " ORDER BY ol.LOGIN_TIME DESC " +
            "", nativeQuery = true)
    Page<Map> exportOnlineLogPage(@Param("ip") String ip,
                                  @Param("authnTypeLen") Integer authnTypeLen, @Param("authnType") List<String> authnType,
                                  @Param("authnWayLen") Integer authnWayLen, @Param("authnWay") List<String> authnWay,
                                  @Param("entryPointLen") Integer entryPointLen, @Param("entryPoint") List<String> entryPoint,
                                  @Param("identityTypeNameLen") Integer identityTypeNameLen, @Param("identityTypeName") List<String> identityTypeName,
                                  @Param("identityTypeCodeLen") Integer identityTypeCodeLen, @Param("identityTypeCode") List<String> identityTypeCode,
                                  @Param("organizationNameLen") Integer organizationNameLen, @Param("organizationName") List<String> organizationName,
                                  @Param("organizationCodeLen") Integer organizationCodeLen, @Param("organizationCode") List<String> organizationCode,
                                  @Param("loginTimeStartTime") String loginTimeStartTime, @Param("loginTimeEndTime") String loginTimeEndTime, @Param("keyword") String keyword, @Param("ipKeyword") String ipKeyword, Pageable pageable);

    /**
     * 按人数统计
     * @param time 日志时间
     */
    @Override
    @Query(value = "" +
            "SELECT  COUNT( DISTINCT ol.ACCOUNT_NAME )  " +
            "FROM  TB_L_ONLINE_LOG ol  " +
            "WHERE  1 = 1  " +
            "AND (:time is null or (ol.LOGIN_TIME <= :time AND ol.LOGOUT_TIME >= :time))" +
            "AND (:dayStartTime is null or (ol.LOGIN_TIME >= :dayStartTime))" +
            "", nativeQuery = true)
    Integer countOnlineLogPerAccount(@Param("time") Date time, @Param("dayStartTime") Date dayStartTime);

    /**
     * 按人数统计
     * @param beginTime 开始时间
     * @param endTime 结束时间
     */
    @Override
    @Query(value = "" +
            "SELECT  date_format( LOGIN_TIME, '%Y-%m-%d' ) AS DAY,  '' AS HOUR,  count( DISTINCT ACCOUNT_NAME ) AS num  " +
            "FROM  TB_L_ONLINE_LOG ol " +
            "WHERE  1 = 1  " +
            " AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime " +
            "GROUP BY  date_format(LOGIN_TIME, '%Y-%m-%d')" +
            "", nativeQuery = true)
    List<OnlineLogDateStat> statOnlineLogPerAccountByDay(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * 按人数统计(排序)
     * @param beginTime 开始时间
     * @param endTime 结束时间
     */
    @Override
    @Query(value = "" +
            "SELECT  date_format( LOGIN_TIME, '%Y-%m-%d' ) AS DAY,  '' AS HOUR,  count( DISTINCT ACCOUNT_NAME ) AS num  " +
            "FROM  TB_L_ONLINE_LOG ol " +
            "WHERE  1 = 1  " +
            " AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime " +
            "GROUP BY  date_format(LOGIN_TIME, '%Y-%m-%d') " +
            "ORDER BY num DESC" +
            "", nativeQuery = true)
    List<OnlineLogDateStat> statOnlineLogPerAccountByDaySort(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * 按人数统计
     * @param beginTime 开始时间
     * @param endTime 结束时间
     */
    @Override
    @Query(value = "" +
            "SELECT  date_format( LOGIN_TIME, '%Y-%m-%d' ) AS DAY,  date_format( LOGIN_TIME, '%H' ) AS HOUR,  count( DISTINCT ACCOUNT_NAME ) AS num " +
            " FROM  TB_L_ONLINE_LOG ol " +
            "WHERE  1 = 1  " +
            " AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime " +
            "GROUP BY  date_format(LOGIN_TIME, '%Y-%m-%d'), date_format( LOGIN_TIME, '%H' )" +
            "", nativeQuery = true)
    List<OnlineLogDateStat> statOnlineLogPerAccountByHour(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * 按人数统计(排序)
     * @param beginTime 开始时间
     * @param endTime 结束时间
     */
    @Override
    @Query(value = "" +
            "SELECT  date_format( LOGIN_TIME, '%Y-%m-%d' ) AS DAY,  date_format( LOGIN_TIME, '%H' ) AS HOUR,  count( DISTINCT ACCOUNT_NAME ) AS num " +
            " FROM  TB_L_ONLINE_LOG ol " +
            "WHERE  1 = 1  " +
            " AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime " +
            "GROUP BY  date_format(LOGIN_TIME, '%Y-%m-%d'), date_format( LOGIN_TIME, '%H' ) " +
            "ORDER BY num DESC" +
            "", nativeQuery = true)
    List<OnlineLogDateStat> statOnlineLogPerAccountByHourSort(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * 按人次统计
     * @param beginTime 开始时间
     * @param endTime 结束时间
     */
    @Override
    @Query(value = "" +
            "SELECT  date_format( LOGIN_TIME, '%Y-%m-%d' ) AS DAY,  '' AS HOUR,  count( ACCOUNT_NAME ) AS num  " +
            "FROM  TB_L_ONLINE_LOG ol " +
            "WHERE  1 = 1  " +
            " AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime " +
            "GROUP BY  date_format(LOGIN_TIME, '%Y-%m-%d')" +
            "", nativeQuery = true)
    List<OnlineLogDateStat> statOnlineLogByDay(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * 按人次统计(排序)
     * @param beginTime 开始时间
     * @param endTime 结束时间
     */
    @Override
    @Query(value = "" +
            "SELECT  date_format( LOGIN_TIME, '%Y-%m-%d' ) AS DAY,  '' AS HOUR,  count( ACCOUNT_NAME ) AS num  " +
            "FROM  TB_L_ONLINE_LOG ol " +
            "WHERE  1 = 1  " +
            " AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime " +
            "GROUP BY  date_format(LOGIN_TIME, '%Y-%m-%d') " +
            "ORDER BY num DESC" +
            "", nativeQuery = true)
    List<OnlineLogDateStat> statOnlineLogByDaySort(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * 按人次统计
     * @param beginTime 开始时间
     * @param endTime 结束时间
     */
    @Override
    @Query(value = "" +
            "SELECT  date_format( LOGIN_TIME, '%Y-%m-%d' ) AS DAY,  date_format( LOGIN_TIME, '%H' ) AS HOUR,  count( ACCOUNT_NAME ) AS num " +
            " FROM  TB_L_ONLINE_LOG ol " +
            "WHERE  1 = 1  " +
            " AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime " +
            "GROUP BY  date_format(LOGIN_TIME, '%Y-%m-%d'), date_format( LOGIN_TIME, '%H' )" +
            "", nativeQuery = true)
    List<OnlineLogDateStat> statOnlineLogByHour(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * 按人次统计
     * @param beginTime 开始时间
     * @param endTime 结束时间
     */
    @Override
    @Query(value = "" +
            "SELECT  date_format( LOGIN_TIME, '%Y-%m-%d' ) AS DAY,  date_format( LOGIN_TIME, '%H' ) AS HOUR,  count( ACCOUNT_NAME ) AS num " +
            " FROM  TB_L_ONLINE_LOG ol " +
            "WHERE  1 = 1  " +
            " AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime " +
            "GROUP BY  date_format(LOGIN_TIME, '%Y-%m-%d'), date_format( LOGIN_TIME, '%H' ) " +
            "ORDER BY num DESC" +
            "", nativeQuery = true)
    List<OnlineLogDateStat> statOnlineLogByHourSort(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Counts distinct accounts per IDENTITY_TYPE_NAME among sessions overlapping the window,
     * largest group first; rows with a NULL identity type name form one group of their own.
     * Example: accounts a and b, each logging in twice under one type, give num 2 for that type.
     */
    @Override
    @Query(value = "" +
            "SELECT  IDENTITY_TYPE_NAME AS stat,  count( DISTINCT ACCOUNT_NAME ) AS num " +
            " FROM  TB_L_ONLINE_LOG ol " +
            "WHERE  1 = 1  " +
            " AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime " +
            "GROUP BY  IDENTITY_TYPE_NAME " +
            "ORDER BY num DESC" +
            "", nativeQuery = true)
    List<OnlineLogStat> statOnlineLogPerAccountByIdentity(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Uses the same grouping as the per-account identity count but counts rows with a non-null
     * ACCOUNT_NAME, that is logins. With accounts a and b logging in twice each, num here is 4.
     */
    @Override
    @Query(value = "" +
            "SELECT  IDENTITY_TYPE_NAME AS stat,  count( ACCOUNT_NAME ) AS num " +
            " FROM  TB_L_ONLINE_LOG ol " +
            "WHERE  1 = 1  " +
            " AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime " +
            "GROUP BY  IDENTITY_TYPE_NAME " +
            "ORDER BY num DESC" +
            "", nativeQuery = true)
    List<OnlineLogStat> statOnlineLogByIdentity(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Counts distinct accounts per ORGANIZATION_NAME over the overlap window, highest first. An
     * account seen under two organization names is counted once in each group, so the group totals
     * can add up to more than the number of distinct accounts.
     */
    @Override
    @Query(value = "" +
            "SELECT  ORGANIZATION_NAME AS stat,  count( DISTINCT ACCOUNT_NAME ) AS num " +
            " FROM  TB_L_ONLINE_LOG ol " +
            "WHERE  1 = 1  " +
            " AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime " +
            "GROUP BY  ORGANIZATION_NAME " +
            "ORDER BY num DESC" +
            "", nativeQuery = true)
    List<OnlineLogStat> statOnlineLogPerAccountByOrganization(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Counts logins per ORGANIZATION_NAME for sessions overlapping the window, highest first; each
     * qualifying row with a non-null ACCOUNT_NAME adds one.
     */
    @Override
    @Query(value = "" +
            "SELECT  ORGANIZATION_NAME AS stat,  count( ACCOUNT_NAME ) AS num " +
            " FROM  TB_L_ONLINE_LOG ol " +
            "WHERE  1 = 1  " +
            " AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime " +
            "GROUP BY  ORGANIZATION_NAME " +
            "ORDER BY num DESC" +
            "", nativeQuery = true)
    List<OnlineLogStat> statOnlineLogByOrganization(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Counts distinct accounts per ENTRY_POINT in the overlap window, highest first. Unlike
     * statCount there is no null test, so a null beginTime or endTime makes the comparison unknown
     * and no row qualifies.
     */
    @Override
    @Query(value = "" +
            "SELECT  ENTRY_POINT AS stat,  count( DISTINCT ACCOUNT_NAME ) AS num " +
            " FROM  TB_L_ONLINE_LOG ol " +
            "WHERE  1 = 1  " +
            " AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime " +
            "GROUP BY  ENTRY_POINT " +
            "ORDER BY num DESC" +
            "", nativeQuery = true)
    List<OnlineLogStat> statOnlineLogPerAccountByEntryPoint(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Counts logins per ENTRY_POINT for sessions overlapping the window, highest first; groups
     * with equal num come back in no defined order because ORDER BY uses num alone.
     */
    @Override
    @Query(value = "" +
            "SELECT  ENTRY_POINT AS stat,  count( ACCOUNT_NAME ) AS num " +
            " FROM  TB_L_ONLINE_LOG ol " +
            "WHERE  1 = 1  " +
            " AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime " +
            "GROUP BY  ENTRY_POINT " +
            "ORDER BY num DESC" +
            "", nativeQuery = true)
    List<OnlineLogStat> statOnlineLogByEntryPoint(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);
}
