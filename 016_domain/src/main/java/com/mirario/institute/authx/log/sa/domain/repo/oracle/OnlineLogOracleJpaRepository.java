/*
 * Oracle native-SQL queries over the online-session table TB_L_ONLINE_LOG, each re-declaring a
 * method of OnlineLogRepository so that Spring Data runs this SQL for it. One lookup fetches a
 * session by its ticket id, and two counters report how many accounts or user names were online. A
 * paged export returns flat string maps for listing. The remaining statistics take sessions that
 * overlap a begin/end window and group them by login day, login hour, identity type, organization
 * or entry point, each in a distinct-account form and a plain row-count form; day and hour
 * groupings also come in a count-descending variant. Every method is one independent query with no
 * shared state.
 */
package com.mirario.institute.authx.log.sa.domain.repo.oracle;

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

@Repository
public interface OnlineLogOracleJpaRepository extends OnlineLogRepository {

  /**
   * Matches on TICKET_GRANTING_TICKET_ID alone. Because the return type is a single entity, Spring
   * Data yields null when no row matches and throws when more than one does, so each ticket id is
   * expected in at most one row.
   */
  @Override
  @Query(value = "SELECT ol.* FROM TB_L_ONLINE_LOG ol WHERE ol.TICKET_GRANTING_TICKET_ID =:ticketGrantingTicketId", nativeQuery = true)
  OnlineLog findSingleByTGT(@Param("ticketGrantingTicketId") String ticketGrantingTicketId);

  /**
   * Counts distinct ACCOUNT_NAME values, and null names are not counted. A non-null endTime keeps
   * sessions open at that instant: login at or before it and logout at or after it. A non-null
   * startTime also requires login at or after startTime. Example: startTime 08:00 and endTime
   * 12:00 count accounts that logged in between 08:00 and 12:00 and were still logged in at 12:00.
   * With both null every row qualifies. Rows with a null LOGOUT_TIME fail the endTime test.
   */
  @Override
  @Query(value = "SELECT  COUNT( DISTINCT ol.ACCOUNT_NAME )  FROM  TB_L_ONLINE_LOG ol  WHERE  1 = 1  AND (:endTime is null or (ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :endTime))" +
          "AND (:startTime is null or (ol.LOGIN_TIME >= :startTime))",
          nativeQuery = true)
  Integer statCount(
      @Param("startTime") Date startTime,
      @Param("endTime") Date endTime);

  /**
   * Quoted aliases keep the camelCase keys that Map callers read, times come back as 'yyyy-MM-dd
   * HH24:mi:ss' strings, and ip is rendered as IP(IP_AREA). Each list filter is switched by its
   * ...Len argument, which is only tested for null: authnTypeLen null skips the AUTHN_TYPE filter
   * whatever authnType holds, while authnTypeLen 2 with two codes keeps rows matching either code.
   * Login-time bounds are strings parsed with that pattern and are inclusive. keyword and
   * ipKeyword are substring matches. countQuery repeats every filter so that page totals agree, so
   * edit both queries together.
   */
  @Override
  @Query(value = "SELECT " +
          " ol.ACCOUNT_NAME \"accountName\", " +
          " ol.USER_NAME \"userName\", " +
          " ol.IDENTITY_TYPE_NAME \"identityTypeName\", " +
          " ol.ORGANIZATION_NAME \"organizationName\", " +
          " to_char(ol.LOGIN_TIME, 'yyyy-MM-dd HH24:mi:ss') \"loginTime\", " +
          " to_char(ol.LOGOUT_TIME, 'yyyy-MM-dd HH24:mi:ss') \"logoutTime\", " +
          " ol.ENTRY_POINT \"entryPoint\", " +
          " ol.BROWSER \"browser\", " +
          " ol.OS \"os\", " +
          " CONCAT(CONCAT(ol.IP,'('),CONCAT(ol.IP_AREA,')')) \"ip\" " +
          " FROM " +
          " TB_L_ONLINE_LOG ol " +
          " WHERE " +
          " 1 = 1 " +
          "  AND (:ip is null or ol.IP = :ip) " +
          "  AND (:authnTypeLen is null or ol.AUTHN_TYPE in (:authnType)) " +
          "  AND (:authnWayLen is null or ol.AUTHN_WAY in (:authnWay)) " +
          "  AND (:entryPointLen is null or ol.ENTRY_POINT in (:entryPoint)) " +
          "  AND (:identityTypeNameLen is null or ol.IDENTITY_TYPE_NAME in (:identityTypeName)) " +
          "  AND (:identityTypeCodeLen is null or ol.IDENTITY_TYPE_CODE in (:identityTypeCode)) " +
          "  AND (:organizationNameLen is null or ol.ORGANIZATION_NAME in (:organizationName)) " +
          "  AND (:organizationCodeLen is null or ol.ORGANIZATION_CODE in (:organizationCode)) " +
          "  AND (:loginTimeStartTime is null or ol.LOGIN_TIME >= to_date(:loginTimeStartTime,'yyyy-MM-dd HH24:mi:ss')) " +
          "  AND (:loginTimeEndTime is null or ol.LOGIN_TIME <= to_date(:loginTimeEndTime,'yyyy-MM-dd HH24:mi:ss')) " +
          "  AND (:keyword is null or (ol.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or ol.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') )) AND (:ipKeyword is null or (ol.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or ol.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') )) ORDER BY ol.LOGIN_TIME DESC ",
          countQuery = "select count(1) FROM  TB_L_ONLINE_LOG ol  WHERE  1 = 1   AND (:ip is null or ol.IP = :ip)   AND (:authnTypeLen is null or ol.AUTHN_TYPE in (:authnType))   AND (:authnWayLen is null or ol.AUTHN_WAY in (:authnWay))   AND (:entryPointLen is null or ol.ENTRY_POINT in (:entryPoint))   AND (:identityTypeNameLen is null or ol.IDENTITY_TYPE_NAME in (:identityTypeName))   AND (:identityTypeCodeLen is null or ol.IDENTITY_TYPE_CODE in (:identityTypeCode))   AND (:organizationNameLen is null or ol.ORGANIZATION_NAME in (:organizationName))   AND (:organizationCodeLen is null or ol.ORGANIZATION_CODE in (:organizationCode))   AND (:loginTimeStartTime is null or ol.LOGIN_TIME >= to_date(:loginTimeStartTime,'yyyy-MM-dd HH24:mi:ss'))   AND (:loginTimeEndTime is null or ol.LOGIN_TIME <= to_date(:loginTimeEndTime,'yyyy-MM-dd HH24:mi:ss'))   AND (:keyword is null or (ol.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or ol.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') )) AND (:ipKeyword is null or (ol.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or ol.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') )) ORDER BY ol.LOGIN_TIME DESC ",
          nativeQuery = true)
  Page<Map> exportOnlineLogPage(@Param("ip") String ip,
                       @Param("authnTypeLen") Integer authnTypeLen,
                       @Param("authnType") List<String> authnType,
                       @Param("authnWayLen") Integer authnWayLen,
                       @Param("authnWay") List<String> authnWay,
                       @Param("entryPointLen") Integer entryPointLen,
                       @Param("entryPoint") List<String> entryPoint,
                       @Param("identityTypeNameLen") Integer identityTypeNameLen,
                       @Param("identityTypeName") List<String> identityTypeName,
                       @Param("identityTypeCodeLen") Integer identityTypeCodeLen,
                       @Param("identityTypeCode") List<String> identityTypeCode,
                       @Param("organizationNameLen") Integer organizationNameLen,
                       @Param("organizationName") List<String> organizationName,
                       @Param("organizationCodeLen") Integer organizationCodeLen,
                       @Param("organizationCode") List<String> organizationCode,
                       @Param("loginTimeStartTime") String loginTimeStartTime,
                       @Param("loginTimeEndTime") String loginTimeEndTime,
                       @Param("keyword") String keyword,
                       @Param("ipKeyword") String ipKeyword,
                       Pageable pageable);

  /**
   * Same shape as statCount, but it counts distinct USER_NAME values. A non-null time keeps
   * sessions spanning that instant, and a non-null dayStartTime keeps logins at or after it. Two
   * accounts sharing one user name therefore count once here.
   */
  @Override
  @Query(value = "SELECT  COUNT( DISTINCT ol.USER_NAME )  FROM  TB_L_ONLINE_LOG ol  WHERE  1 = 1  AND (:time is null or (ol.LOGIN_TIME <= :time AND ol.LOGOUT_TIME >= :time))" +
          "AND (:dayStartTime is null or (ol.LOGIN_TIME >= :dayStartTime))",
          nativeQuery = true)
  Integer countOnlineLogPerAccount(
      @Param("time") Date time,
      @Param("dayStartTime") Date dayStartTime);

  /**
   * Keeps every session overlapping the window (login at or before endTime, logout at or after
   * beginTime) and counts distinct accounts per login day. Grouping uses the login day, so a
   * session begun the day before beginTime and still open inside the window is counted under that
   * earlier day. HOUR is a constant so that day rows share the column layout of the hour queries.
   * Row order is left to the database.
   */
  @Override
  @Query(value = "SELECT  to_char(LOGIN_TIME, 'YYYY-MM-DD') AS DAY,  '' AS HOUR,  count( DISTINCT ACCOUNT_NAME ) AS num  FROM  TB_L_ONLINE_LOG ol WHERE  1 = 1   AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime GROUP BY  to_char(LOGIN_TIME, 'YYYY-MM-DD')",
          nativeQuery = true)
  List<OnlineLogDateStat> statOnlineLogPerAccountByDay(
      @Param("beginTime") Date beginTime,
      @Param("endTime") Date endTime);

  /**
   * Same rows as statOnlineLogPerAccountByDay, with the day that has the most distinct accounts
   * first.
   */
  @Override
  @Query(value = "SELECT  to_char(LOGIN_TIME, 'YYYY-MM-DD') AS DAY,  '' AS HOUR,  count( DISTINCT ACCOUNT_NAME ) AS num  FROM  TB_L_ONLINE_LOG ol WHERE  1 = 1   AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime GROUP BY  to_char(LOGIN_TIME, 'YYYY-MM-DD') ORDER BY num DESC",
          nativeQuery = true)
  List<OnlineLogDateStat> statOnlineLogPerAccountByDaySort(
      @Param("beginTime") Date beginTime,
      @Param("endTime") Date endTime);

  /**
   * Splits the same overlap window by login day and two-digit 24-hour login hour, counting
   * distinct accounts per bucket. Example: one account with sessions opened at 09:10 and 09:50
   * counts 1 in the 09 bucket, and a third session opened at 10:05 also counts it in the 10
   * bucket. Row order is unspecified.
   */
  @Override
  @Query(value = "SELECT  to_char(LOGIN_TIME, 'YYYY-MM-DD') AS DAY,  to_char(LOGIN_TIME, 'HH24') AS HOUR,  count( DISTINCT ACCOUNT_NAME ) AS num  FROM  TB_L_ONLINE_LOG ol WHERE  1 = 1   AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime GROUP BY  to_char(LOGIN_TIME, 'YYYY-MM-DD'), to_char(LOGIN_TIME, 'HH24')",
          nativeQuery = true)
  List<OnlineLogDateStat> statOnlineLogPerAccountByHour(
      @Param("beginTime") Date beginTime,
      @Param("endTime") Date endTime);

  /**
   * Hourly distinct-account buckets as in statOnlineLogPerAccountByHour, busiest bucket first.
   */
  @Override
  @Query(value = "SELECT  to_char(LOGIN_TIME, 'YYYY-MM-DD') AS DAY,  to_char(LOGIN_TIME, 'HH24') AS HOUR,  count( DISTINCT ACCOUNT_NAME ) AS num  FROM  TB_L_ONLINE_LOG ol WHERE  1 = 1   AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime GROUP BY  to_char(LOGIN_TIME, 'YYYY-MM-DD'), to_char(LOGIN_TIME, 'HH24') ORDER BY num DESC",
          nativeQuery = true)
  List<OnlineLogDateStat> statOnlineLogPerAccountByHourSort(
      @Param("beginTime") Date beginTime,
      @Param("endTime") Date endTime);

  /**
   * Counts sessions rather than accounts. Every overlapping row with a non-null ACCOUNT_NAME adds
   * one to its login day, so one account with three sessions on a day contributes 3 here against 1
   * in statOnlineLogPerAccountByDay.
   */
  @Override
  @Query(value = "SELECT  to_char(LOGIN_TIME, 'YYYY-MM-DD') AS DAY,  '' AS HOUR,  count( ACCOUNT_NAME ) AS num  FROM  TB_L_ONLINE_LOG ol WHERE  1 = 1   AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime GROUP BY  to_char(LOGIN_TIME, 'YYYY-MM-DD')",
          nativeQuery = true)
  List<OnlineLogDateStat> statOnlineLogByDay(
          @Param("beginTime") Date beginTime,
          @Param("endTime") Date endTime);

  /**
   * Per-day session counts as in statOnlineLogByDay, largest count first.
   */
  @Override
  @Query(value = "SELECT  to_char(LOGIN_TIME, 'YYYY-MM-DD') AS DAY,  '' AS HOUR,  count( ACCOUNT_NAME ) AS num  FROM  TB_L_ONLINE_LOG ol WHERE  1 = 1   AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime GROUP BY  to_char(LOGIN_TIME, 'YYYY-MM-DD') ORDER BY num DESC",
          nativeQuery = true)
  List<OnlineLogDateStat> statOnlineLogByDaySort(
          @Param("beginTime") Date beginTime,
          @Param("endTime") Date endTime);

  /**
   * Per-hour session counts over the overlap window, grouped by login day and login hour, with no
   * ordering.
   */
  @Override
  @Query(value = "SELECT  to_char(LOGIN_TIME, 'YYYY-MM-DD') AS DAY,  to_char(LOGIN_TIME, 'HH24') AS HOUR,  count( ACCOUNT_NAME ) AS num  FROM  TB_L_ONLINE_LOG ol WHERE  1 = 1   AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime GROUP BY  to_char(LOGIN_TIME, 'YYYY-MM-DD'), to_char(LOGIN_TIME, 'HH24')",
          nativeQuery = true)
  List<OnlineLogDateStat> statOnlineLogByHour(
          @Param("beginTime") Date beginTime,
          @Param("endTime") Date endTime);

  /**
   * Per-hour session counts, largest bucket first.
   */
  @Override
  @Query(value = "SELECT  to_char(LOGIN_TIME, 'YYYY-MM-DD') AS DAY,  to_char(LOGIN_TIME, 'HH24') AS HOUR,  count( ACCOUNT_NAME ) AS num  FROM  TB_L_ONLINE_LOG ol WHERE  1 = 1   AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime GROUP BY  to_char(LOGIN_TIME, 'YYYY-MM-DD'), to_char(LOGIN_TIME, 'HH24') ORDER BY num DESC",
          nativeQuery = true)
  List<OnlineLogDateStat> statOnlineLogByHourSort(
          @Param("beginTime") Date beginTime,
          @Param("endTime") Date endTime);

  /**
   * Distinct accounts per IDENTITY_TYPE_NAME among sessions overlapping the window, returned as
   * stat/num pairs with the largest first. Rows with a null identity name form one group of their
   * own.
   */
  @Override
  @Query(value = "SELECT  IDENTITY_TYPE_NAME AS stat,  count( DISTINCT ACCOUNT_NAME ) AS num  FROM  TB_L_ONLINE_LOG ol WHERE  1 = 1   AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime GROUP BY  IDENTITY_TYPE_NAME ORDER BY num DESC",
          nativeQuery = true)
  List<OnlineLogStat> statOnlineLogPerAccountByIdentity(
        @Param("beginTime") Date beginTime,
        @Param("endTime") Date endTime);

  /**
   * Session rows per identity type over the same window; an account with several sessions counts
   * once for each session.
   */
  @Override
  @Query(value = "SELECT  IDENTITY_TYPE_NAME AS stat,  count( ACCOUNT_NAME ) AS num  FROM  TB_L_ONLINE_LOG ol WHERE  1 = 1   AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime GROUP BY  IDENTITY_TYPE_NAME ORDER BY num DESC",
          nativeQuery = true)
  List<OnlineLogStat> statOnlineLogByIdentity(
          @Param("beginTime") Date beginTime,
          @Param("endTime") Date endTime);

  /**
   * Distinct accounts per ORGANIZATION_NAME over the window, largest first. An account that
   * appears under two organization names counts in both groups.
   */
  @Override
  @Query(value = "SELECT  ORGANIZATION_NAME AS stat,  count( DISTINCT ACCOUNT_NAME ) AS num  FROM  TB_L_ONLINE_LOG ol WHERE  1 = 1   AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime GROUP BY  ORGANIZATION_NAME ORDER BY num DESC",
          nativeQuery = true)
  List<OnlineLogStat> statOnlineLogPerAccountByOrganization(
        @Param("beginTime") Date beginTime,
        @Param("endTime") Date endTime);

  /**
   * Session rows per organization name, largest first.
   */
  @Override
  @Query(value = "SELECT  ORGANIZATION_NAME AS stat,  count( ACCOUNT_NAME ) AS num  FROM  TB_L_ONLINE_LOG ol WHERE  1 = 1   AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime GROUP BY  ORGANIZATION_NAME ORDER BY num DESC",
          nativeQuery = true)
  List<OnlineLogStat> statOnlineLogByOrganization(
          @Param("beginTime") Date beginTime,
          @Param("endTime") Date endTime);

  /**
   * Distinct accounts per ENTRY_POINT over the window, largest first.
   */
  @Override
  @Query(value = "SELECT  ENTRY_POINT AS stat,  count( DISTINCT ACCOUNT_NAME ) AS num  FROM  TB_L_ONLINE_LOG ol WHERE  1 = 1   AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime GROUP BY  ENTRY_POINT ORDER BY num DESC",
          nativeQuery = true)
  List<OnlineLogStat> statOnlineLogPerAccountByEntryPoint(
        @Param("beginTime") Date beginTime,
        @Param("endTime") Date endTime);

  /**
   * Session rows per entry point, largest first. Subtracting statOnlineLogPerAccountByEntryPoint's
   * count gives the repeat sessions per entry point.
   */
  @Override
  @Query(value = "SELECT  ENTRY_POINT AS stat,  count( ACCOUNT_NAME ) AS num  FROM  TB_L_ONLINE_LOG ol WHERE  1 = 1   AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime GROUP BY  ENTRY_POINT ORDER BY num DESC",
          nativeQuery = true)
  List<OnlineLogStat> statOnlineLogByEntryPoint(
          @Param("beginTime") Date beginTime,
          @Param("endTime") Date endTime);

}
