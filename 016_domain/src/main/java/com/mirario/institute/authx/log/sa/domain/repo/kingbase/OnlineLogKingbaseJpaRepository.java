/*
 * Native SQL queries over TB_L_ONLINE_LOG, each overriding a method of OnlineLogRepository so
 * Spring Data runs the given SQL. One method fetches a session row by ticket id, two return
 * headline counts, one returns a filtered, paged export of column maps, and the rest return
 * per-day, per-hour or per-category tallies. Every tally keeps only sessions that overlap the
 * window: logged in no later than endTime and logged out no earlier than beginTime. Each tally has
 * a distinct-account PerAccount form and a plain row-count form, and the day and hour tallies also
 * have a Sort twin ordered by count descending.
 */
package com.mirario.institute.authx.log.sa.domain.repo.kingbase;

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
 * Spring Data generates the implementation, so the SQL text in each annotation is the whole
 * behaviour of its method.
 */
@Repository
public interface OnlineLogKingbaseJpaRepository extends OnlineLogRepository {

    /**
     * Matches TICKET_GRANTING_TICKET_ID by exact equality, with the argument bound through the
     * name ticketGrantingTicketId rather than its Java parameter name. With a single-entity return
     * type, Spring Data gives null when no row matches and throws when more than one does, so the
     * column is expected to pick out one row.
     */
    @Override
    @Query(value = "SELECT ol.* FROM TB_L_ONLINE_LOG ol WHERE ol.TICKET_GRANTING_TICKET_ID =:ticketGrantingTicketId", nativeQuery = true)
    OnlineLog findSingleByTGT(@Param(value = "ticketGrantingTicketId") String loginNameTicketId);

    /**
     * Counts distinct ACCOUNT_NAME values; the leading 1 = 1 lets every filter start with AND. A
     * null endTime drops the span test, otherwise a row counts only if it logged in at or before
     * endTime and logged out at or after it. A non-null startTime further keeps only logins at or
     * after it. With both null every distinct account in the table is counted.
     */
    @Override
    @Query(value = "SELECT " +
            " COUNT( DISTINCT ol.ACCOUNT_NAME ) " +
            " FROM " +
            " TB_L_ONLINE_LOG ol " +
            " WHERE " +
            " 1 = 1 " +
            " AND (:endTime is null or (ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :endTime))" +
            "AND (:startTime is null or (ol.LOGIN_TIME >= :startTime))", nativeQuery = true)
    Integer statCount(@Param("startTime") Date startTime, @Param("endTime") Date endTime);

    /**
     * Returns one map per row keyed by the double-quoted aliases, which keep their camelCase
     * spelling; times come back as yyyy-MM-dd HH24:mi:ss text and ip is built as a(b) from IP a
     * and IP_AREA b. Each filter is skipped when its argument is null; for IN filters the matching
     * *Len argument is tested, not the list, so only a non-null Len enables that filter. Time
     * bounds are strings parsed with the same pattern, both inclusive. keyword matches any part of
     * account or user name, ipKeyword any part of IP or IP area. countQuery repeats the WHERE so
     * page totals match the filtered rows.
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
            "  AND (:keyword is null or (ol.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or ol.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') )) " +
            "AND (:ipKeyword is null or (ol.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or ol.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') )) " +
            "ORDER BY ol.LOGIN_TIME DESC ",
            countQuery = "select count(1)" +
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
                    "  AND (:keyword is null or (ol.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or ol.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') )) " +
                    "AND (:ipKeyword is null or (ol.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or ol.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') )) " +
                    "ORDER BY ol.LOGIN_TIME DESC ",
            nativeQuery = true)
    Page<Map> exportOnlineLogPage(
            @Param("ip") String ip,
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
            Pageable pageable
    );

    /**
     * Same filter shape as statCount, but counts distinct USER_NAME rather than ACCOUNT_NAME: a
     * null time skips the test that the session spans time, and a null dayStartTime skips the
     * login-at-or-after filter.
     */
    @Override
    @Query(value = "SELECT " +
            " COUNT( DISTINCT ol.USER_NAME ) " +
            " FROM " +
            " TB_L_ONLINE_LOG ol " +
            " WHERE " +
            " 1 = 1 " +
            " AND (:time is null or (ol.LOGIN_TIME <= :time AND ol.LOGOUT_TIME >= :time))" +
            "AND (:dayStartTime is null or (ol.LOGIN_TIME >= :dayStartTime))", nativeQuery = true)
    Integer countOnlineLogPerAccount(@Param("time") Date time, @Param("dayStartTime") Date dayStartTime);

    /**
     * Distinct accounts per login day among sessions overlapping [beginTime, endTime]; unlike the
     * count methods there is no null check on either bound. Grouping is by login day, so a session
     * that began before beginTime but was still open then is counted under its earlier login day.
     * HOUR is an empty string so rows share the OnlineLogDateStat shape of the hourly queries, and
     * with no ORDER BY the row order is left to the database.
     */
    @Override
    @Query(value = "SELECT " +
            " to_char(LOGIN_TIME, 'YYYY-MM-DD') AS DAY, " +
            " '' AS HOUR, " +
            " count( DISTINCT ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_ONLINE_LOG ol" +
            " WHERE " +
            " 1 = 1 " +
            "  AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime" +
            " GROUP BY " +
            " to_char(LOGIN_TIME, 'YYYY-MM-DD')", nativeQuery = true)
    List<OnlineLogDateStat> statOnlineLogPerAccountByDay(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Same rows and grouping as statOnlineLogPerAccountByDay, with the busiest day first.
     */
    @Override
    @Query(value = "SELECT " +
            " to_char(LOGIN_TIME, 'YYYY-MM-DD') AS DAY, " +
            " '' AS HOUR, " +
            " count( DISTINCT ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_ONLINE_LOG ol" +
            " WHERE " +
            " 1 = 1 " +
            "  AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime" +
            " GROUP BY " +
            " to_char(LOGIN_TIME, 'YYYY-MM-DD') " +
            "ORDER BY num DESC", nativeQuery = true)
    List<OnlineLogDateStat> statOnlineLogPerAccountByDaySort(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Splits the daily distinct-account tally further by login hour in HH24 form, so each row is a
     * day and hour pair; an account with logins in three different hours of one day appears once
     * in each of those three rows. Output is unordered.
     */
    @Override
    @Query(value = "SELECT " +
            " to_char(LOGIN_TIME, 'YYYY-MM-DD') AS DAY, " +
            " to_char(LOGIN_TIME, 'HH24') AS HOUR, " +
            " count( DISTINCT ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_ONLINE_LOG ol" +
            " WHERE " +
            " 1 = 1 " +
            "  AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime" +
            " GROUP BY " +
            " to_char(LOGIN_TIME, 'YYYY-MM-DD'), to_char(LOGIN_TIME, 'HH24')", nativeQuery = true)
    List<OnlineLogDateStat> statOnlineLogPerAccountByHour(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Hourly distinct-account tally with the busiest day and hour pair first.
     */
    @Override
    @Query(value = "SELECT " +
            " to_char(LOGIN_TIME, 'YYYY-MM-DD') AS DAY, " +
            " to_char(LOGIN_TIME, 'HH24') AS HOUR, " +
            " count( DISTINCT ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_ONLINE_LOG ol" +
            " WHERE " +
            " 1 = 1 " +
            "  AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime" +
            " GROUP BY " +
            " to_char(LOGIN_TIME, 'YYYY-MM-DD'), to_char(LOGIN_TIME, 'HH24') " +
            "ORDER BY num DESC", nativeQuery = true)
    List<OnlineLogDateStat> statOnlineLogPerAccountByHourSort(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Counts session rows rather than accounts: an account that logged in twice on one day adds 2
     * to that day, where the PerAccount form adds 1. count(ACCOUNT_NAME) skips rows whose
     * ACCOUNT_NAME is null.
     */
    @Override
    @Query(value = "SELECT " +
            " to_char(LOGIN_TIME, 'YYYY-MM-DD') AS DAY, " +
            " '' AS HOUR, " +
            " count( ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_ONLINE_LOG ol" +
            " WHERE " +
            " 1 = 1 " +
            "  AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime" +
            " GROUP BY " +
            " to_char(LOGIN_TIME, 'YYYY-MM-DD')", nativeQuery = true)
    List<OnlineLogDateStat> statOnlineLogByDay(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Daily row counts with the highest day first.
     */
    @Override
    @Query(value = "SELECT " +
            " to_char(LOGIN_TIME, 'YYYY-MM-DD') AS DAY, " +
            " '' AS HOUR, " +
            " count( ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_ONLINE_LOG ol" +
            " WHERE " +
            " 1 = 1 " +
            "  AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime" +
            " GROUP BY " +
            " to_char(LOGIN_TIME, 'YYYY-MM-DD') " +
            "ORDER BY num DESC", nativeQuery = true)
    List<OnlineLogDateStat> statOnlineLogByDaySort(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Row counts per login day and hour, unordered; three logins by one account in the same hour
     * give num 3 for that row.
     */
    @Override
    @Query(value = "SELECT " +
            " to_char(LOGIN_TIME, 'YYYY-MM-DD') AS DAY, " +
            " to_char(LOGIN_TIME, 'HH24') AS HOUR, " +
            " count( ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_ONLINE_LOG ol" +
            " WHERE " +
            " 1 = 1 " +
            "  AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime" +
            " GROUP BY " +
            " to_char(LOGIN_TIME, 'YYYY-MM-DD'), to_char(LOGIN_TIME, 'HH24')", nativeQuery = true)
    List<OnlineLogDateStat> statOnlineLogByHour(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Hourly row counts with the busiest day and hour pair first.
     */
    @Override
    @Query(value = "SELECT " +
            " to_char(LOGIN_TIME, 'YYYY-MM-DD') AS DAY, " +
            " to_char(LOGIN_TIME, 'HH24') AS HOUR, " +
            " count( ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_ONLINE_LOG ol" +
            " WHERE " +
            " 1 = 1 " +
            "  AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime" +
            " GROUP BY " +
            " to_char(LOGIN_TIME, 'YYYY-MM-DD'), to_char(LOGIN_TIME, 'HH24') " +
            "ORDER BY num DESC", nativeQuery = true)
    List<OnlineLogDateStat> statOnlineLogByHourSort(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Distinct accounts per IDENTITY_TYPE_NAME among overlapping sessions, largest group first;
     * the stat and num aliases map each row onto OnlineLogStat, and an account seen under two
     * identity names counts in both groups.
     */
    @Override
    @Query(value = "SELECT " +
            " IDENTITY_TYPE_NAME AS stat, " +
            " count( DISTINCT ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_ONLINE_LOG ol" +
            " WHERE " +
            " 1 = 1 " +
            "  AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime" +
            " GROUP BY " +
            " IDENTITY_TYPE_NAME " +
            "ORDER BY num DESC", nativeQuery = true)
    List<OnlineLogStat> statOnlineLogPerAccountByIdentity(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Session rows per identity type name, largest first; repeated sessions of one account each
     * add to num.
     */
    @Override
    @Query(value = "SELECT " +
            " IDENTITY_TYPE_NAME AS stat, " +
            " count( ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_ONLINE_LOG ol" +
            " WHERE " +
            " 1 = 1 " +
            "  AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime" +
            " GROUP BY " +
            " IDENTITY_TYPE_NAME " +
            "ORDER BY num DESC", nativeQuery = true)
    List<OnlineLogStat> statOnlineLogByIdentity(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Distinct accounts per ORGANIZATION_NAME in the window, largest first; rows with a null
     * organization name fall into one group of their own.
     */
    @Override
    @Query(value = "SELECT " +
            " ORGANIZATION_NAME AS stat, " +
            " count( DISTINCT ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_ONLINE_LOG ol" +
            " WHERE " +
            " 1 = 1 " +
            "  AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime" +
            " GROUP BY " +
            " ORGANIZATION_NAME " +
            "ORDER BY num DESC", nativeQuery = true)
    List<OnlineLogStat> statOnlineLogPerAccountByOrganization(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Session rows per organization name, largest first.
     */
    @Override
    @Query(value = "SELECT " +
            " ORGANIZATION_NAME AS stat, " +
            " count( ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_ONLINE_LOG ol" +
            " WHERE " +
            " 1 = 1 " +
            "  AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime" +
            " GROUP BY " +
            " ORGANIZATION_NAME " +
            "ORDER BY num DESC", nativeQuery = true)
    List<OnlineLogStat> statOnlineLogByOrganization(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Distinct accounts per ENTRY_POINT in the window, largest first; an account that came in
     * through two entry points counts once in each.
     */
    @Override
    @Query(value = "SELECT " +
            " ENTRY_POINT AS stat, " +
            " count( DISTINCT ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_ONLINE_LOG ol" +
            " WHERE " +
            " 1 = 1 " +
            "  AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime" +
            " GROUP BY " +
            " ENTRY_POINT " +
            "ORDER BY num DESC", nativeQuery = true)
    List<OnlineLogStat> statOnlineLogPerAccountByEntryPoint(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Session rows per entry point, largest first; when no session overlaps the window the list is
     * empty.
     */
    @Override
    @Query(value = "SELECT " +
            " ENTRY_POINT AS stat, " +
            " count( ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_ONLINE_LOG ol" +
            " WHERE " +
            " 1 = 1 " +
            "  AND ol.LOGIN_TIME <= :endTime AND ol.LOGOUT_TIME >= :beginTime" +
            " GROUP BY " +
            " ENTRY_POINT " +
            "ORDER BY num DESC", nativeQuery = true)
    List<OnlineLogStat> statOnlineLogByEntryPoint(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);
}
