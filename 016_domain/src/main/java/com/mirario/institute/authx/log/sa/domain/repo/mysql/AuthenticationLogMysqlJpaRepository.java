/*
 * Runs native MySQL queries over the TB_L_AUTHENTICATION_LOG table to back the
 * AuthenticationLogRepository methods, and each declaration here overrides one of them. The plain
 * counts, distinct-account counts and grouped tallies share one time filter that includes both
 * ends. The paged listing and the export pair a select sorted newest first with a count query
 * carrying an identical WHERE clause, so the two must be edited together. Grouping by hour or day
 * uses date_format strings, so the same hour on different days merges wherever only '%H' is
 * grouped. Success is tested as AUTHN_RESULT = 1, and the abnormal tallies count five listed fail
 * reasons.
 */
package com.mirario.institute.authx.log.sa.domain.repo.mysql;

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
 * Every filter is optional: a null parameter makes its clause true. Each list filter is switched
 * by its paired Len value, which is only tested for null, so callers pass a null Len to skip that
 * IN clause. In the paging and export queries, authnResultLen, authnFailReasonLen and
 * isAuthnNormal together pick one OR branch. For example, both Len null with isAuthnNormal 1 keeps
 * rows whose fail reason is null or empty, both set with 1 adds rows matching both lists, and both
 * null with 0 keeps every row. Combinations that no branch lists, and a null isAuthnNormal, match
 * no row.
 */
@Repository
public interface AuthenticationLogMysqlJpaRepository extends AuthenticationLogRepository {

    /**
     * 获取指定时间内认证成功次数/失败次数
     * @param startTime
     * @param endTime
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT COUNT(1) FROM " +
               "  TB_L_AUTHENTICATION_LOG al " +
               "  WHERE " +
               "  1 = 1 " +
               " AND (:startTime is null or al.AUTHN_TIME >= :startTime) " +
               " AND (:endTime is null or al.AUTHN_TIME <= :endTime) " +
               " AND (:authnResult is null or al.AUTHN_RESULT = :authnResult) ", nativeQuery = true)
    Integer statCount(
            @Param("startTime") Date startTime,
            @Param("endTime") Date endTime,
            @Param("authnResult") String authnResult
    );

    /**
     * 导出认证日志
     * @param ip
     * @param startTime
     * @param endTime
     * @param authnTypeLen
     * @param authnType
     * @param authnResultLen
     * @param authnResult
     * @param authnFailReasonLen
     * @param authnFailReason
     * @param authnWayLen
     * @param authnWay
     * @param entryPointLen
     * @param entryPoint
     * @param identityTypeNameLen
     * @param identityTypeName
     * @param identityTypeCodeLen
     * @param identityTypeCode
     * @param organizationNameLen
     * @param organizationName
     * @param organizationCodeLen
     * @param organizationCode
     * @param keyword
     * @param ipKeyword
     * @return
     */
    @Override
    @Query(value =
               "SELECT " +
               " al.ACCOUNT_NAME accountName, "+
               " al.USER_NAME userName, "+
               " al.IDENTITY_TYPE_NAME identityTypeName, "+
               " al.ORGANIZATION_NAME organizationName, "+
               " date_format(al.AUTHN_TIME, '%Y-%m-%d %H:%i:%S') authnTime, "+
               " al.AUTHN_WAY authnWay, "+
               " al.AUTHN_RESULT authnResult, " +
               "al.AUTHN_FAIL_REASON authnFailReason, "+
               " al.ENTRY_POINT entryPoint, "+
               " al.BROWSER browser, "+
               " al.OS os, "+
               " CONCAT(al.IP,'(',al.IP_AREA,')') ip "+
               "FROM " +
               " TB_L_AUTHENTICATION_LOG al " +
               " WHERE " +
               " 1 = 1 " +
               "  AND (:ip is null or al.IP = :ip) " +
               "  AND (:authnTypeLen is null or al.AUTHN_TYPE in (:authnType)) " +
               "  AND (  " +
               "  ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal = 1) and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ))  " +
               "  or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal = 1) and ((al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ) or (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason))))  " +
               "  or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason))) " +
               "  or ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal != 1) and 1 = 1)  " +
               "  ) " +
               "  AND (:authnWayLen is null or al.AUTHN_WAY in (:authnWay)) " +
               "  AND (:entryPointLen is null or al.ENTRY_POINT in (:entryPoint)) " +
               "  AND (:identityTypeNameLen is null or al.IDENTITY_TYPE_NAME in (:identityTypeName)) " +
               "  AND (:identityTypeCodeLen is null or al.IDENTITY_TYPE_CODE in (:identityTypeCode)) " +
               "  AND (:organizationNameLen is null or al.ORGANIZATION_NAME in (:organizationName)) " +
               "  AND (:organizationCodeLen is null or al.ORGANIZATION_CODE in (:organizationCode)) " +
               "  AND (:startTime is null or al.AUTHN_TIME >= :startTime) " +
               "  AND (:endTime is null or al.AUTHN_TIME <= :endTime) " +
               "  AND (:keyword is null or (al.ACCOUNT_NAME like CONCAT('%',:keyword,'%') or al.USER_NAME like CONCAT('%',:keyword,'%') ))" +
               " AND (:ipKeyword is null or (al.IP like CONCAT('%',:ipKeyword,'%') or al.IP_AREA like CONCAT('%',:ipKeyword,'%') ))" +
               " ORDER BY al.AUTHN_TIME DESC ", countQuery = "select count(1) FROM " +
               "  TB_L_AUTHENTICATION_LOG al " +
               "  WHERE " +
               "  1 = 1 " +
               "  AND (:ip is null or al.IP = :ip) " +
               "  AND (:authnTypeLen is null or al.AUTHN_TYPE in (:authnType)) " +
               "  AND (  " +
               "  ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal = 1) and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ))  " +
               "  or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal = 1) and ((al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ) or (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason))))  " +
               "  or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason))) " +
               "  or ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal != 1) and 1 = 1)  " +
               "  ) " +
               "  AND (:authnWayLen is null or al.AUTHN_WAY in (:authnWay)) " +
               "  AND (:entryPointLen is null or al.ENTRY_POINT in (:entryPoint)) " +
               "  AND (:identityTypeNameLen is null or al.IDENTITY_TYPE_NAME in (:identityTypeName)) " +
               "  AND (:identityTypeCodeLen is null or al.IDENTITY_TYPE_CODE in (:identityTypeCode)) " +
               "  AND (:organizationNameLen is null or al.ORGANIZATION_NAME in (:organizationName)) " +
               "  AND (:organizationCodeLen is null or al.ORGANIZATION_CODE in (:organizationCode)) " +
               "  AND (:startTime is null or al.AUTHN_TIME >= :startTime) " +
               "  AND (:endTime is null or al.AUTHN_TIME <= :endTime) " +
               "  AND (:keyword is null or (al.ACCOUNT_NAME like CONCAT('%',:keyword,'%') or al.USER_NAME like CONCAT('%',:keyword,'%') ))" +
               " AND (:ipKeyword is null or (al.IP like CONCAT('%',:ipKeyword,'%') or al.IP_AREA like CONCAT('%',:ipKeyword,'%') ))" +
               " ORDER BY al.AUTHN_TIME DESC ", nativeQuery = true)
    Page<Map> exportAuthenticationLogPage(
            @Param("ip") String ip,
            @Param("authnTypeLen") Integer authnTypeLen,
            @Param("authnType") List<String> authnType,
            @Param("authnResultLen") Integer authnResultLen,
            @Param("authnResult") List<String> authnResult,
            @Param("authnFailReasonLen") Integer authnFailReasonLen,
            @Param("authnFailReason") List<String> authnFailReason,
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
            @Param("startTime") String startTime,
            @Param("endTime") String endTime,
            @Param("keyword") String keyword,
            @Param("ipKeyword") String ipKeyword,
            @Param("isAuthnNormal") Integer isAuthnNormal,
            Pageable pageable
    );

    /**
     * 分页查询
     *
     * @param ip
     * @param accountName
     * @param startTime
     * @param endTime
     * @param authnTypeLen
     * @param authnType
     * @param authnResultLen
     * @param authnResult
     * @param authnFailReasonLen
     * @param authnFailReason
     * @param authnWayLen
     * @param authnWay
     * @param identityTypeNameLen
     * @param identityTypeName
     * @param identityTypeCodeLen
     * @param identityTypeCode
     * @param organizationNameLen
     * @param organizationName
     * @param organizationCodeLen
     * @param organizationCode
     * @param keyword
     * @param ipKeyword
     * @param pageable
     * @return
     */
    @Override
    @Query(value = "SELECT al.* FROM " +
                        "  TB_L_AUTHENTICATION_LOG al " +
                        "  WHERE " +
                        "  1 = 1 " +
                        "  AND (:ip is null or al.IP = :ip) " +
                        "  AND (:authnTypeLen is null or al.AUTHN_TYPE in (:authnType)) " +
                        "  AND (  " +
                        "  ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal = 1) and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ))  " +
                        "  or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal = 1) and ((al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ) or (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason))))  " +
                        "  or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason))) " +
                        "  or ((:authnResultLen is not null and :authnFailReasonLen is null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult)))  " +
                        "  or ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal != 1) and 1 = 1)  " +
                        "  ) " +
                        "  AND (:authnWayLen is null or al.AUTHN_WAY in (:authnWay)) " +
                        "  AND (:entryPointLen is null or al.ENTRY_POINT in (:entryPoint)) " +
                        "  AND (:identityTypeNameLen is null or al.IDENTITY_TYPE_NAME in (:identityTypeName)) " +
                        "  AND (:identityTypeCodeLen is null or al.IDENTITY_TYPE_CODE in (:identityTypeCode)) " +
                        "  AND (:organizationNameLen is null or al.ORGANIZATION_NAME in (:organizationName)) " +
                        "  AND (:organizationCodeLen is null or al.ORGANIZATION_CODE in (:organizationCode)) " +
                        "  AND (:startTime is null or al.AUTHN_TIME >= :startTime) " +
                        "  AND (:endTime is null or al.AUTHN_TIME <= :endTime) " +
                        "  AND (:keyword is null or (al.ACCOUNT_NAME like CONCAT('%',:keyword,'%') or al.USER_NAME like CONCAT('%',:keyword,'%') ))" +
                        " AND (:ipKeyword is null or (al.IP like CONCAT('%',:ipKeyword,'%') or al.IP_AREA like CONCAT('%',:ipKeyword,'%') ))" +
                        " AND (:accountName is null or al.ACCOUNT_NAME = :accountName ) " +
                        "ORDER BY al.AUTHN_TIME DESC ", countQuery = "select count(1) FROM " +
                        "  TB_L_AUTHENTICATION_LOG al " +
                        "  WHERE " +
                        "  1 = 1 " +
                        "  AND (:ip is null or al.IP = :ip) " +
                        "  AND (:authnTypeLen is null or al.AUTHN_TYPE in (:authnType)) " +
                        "  AND (  " +
                        "  ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal = 1) and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ))  " +
                        "  or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal = 1) and ((al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ) or (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason))))  " +
                        "  or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason))) " +
                        "  or ((:authnResultLen is not null and :authnFailReasonLen is null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult)))  " +
                        "  or ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal != 1) and 1 = 1)  " +
                        "  ) " +
                        "  AND (:authnWayLen is null or al.AUTHN_WAY in (:authnWay)) " +
                        "  AND (:entryPointLen is null or al.ENTRY_POINT in (:entryPoint)) " +
                        "  AND (:identityTypeNameLen is null or al.IDENTITY_TYPE_NAME in (:identityTypeName)) " +
                        "  AND (:identityTypeCodeLen is null or al.IDENTITY_TYPE_CODE in (:identityTypeCode)) " +
                        "  AND (:organizationNameLen is null or al.ORGANIZATION_NAME in (:organizationName)) " +
                        "  AND (:organizationCodeLen is null or al.ORGANIZATION_CODE in (:organizationCode)) " +
                        "  AND (:startTime is null or al.AUTHN_TIME >= :startTime) " +
                        "  AND (:endTime is null or al.AUTHN_TIME <= :endTime) " +
                        "  AND (:keyword is null or (al.ACCOUNT_NAME like CONCAT('%',:keyword,'%') or al.USER_NAME like CONCAT('%',:keyword,'%') ))" +
                        " AND (:ipKeyword is null or (al.IP like CONCAT('%',:ipKeyword,'%') or al.IP_AREA like CONCAT('%',:ipKeyword,'%') ))" +
                        " AND (:accountName is null or al.ACCOUNT_NAME = :accountName ) " +
                        "ORDER BY al.AUTHN_TIME DESC ", nativeQuery = true)
    Page<AuthenticationLog> selectPageList(
            @Param("ip") String ip,
            @Param("authnTypeLen") Integer authnTypeLen,
            @Param("authnType") List<String> authnType,
            @Param("authnResultLen") Integer authnResultLen,
            @Param("authnResult") List<String> authnResult,
            @Param("authnFailReasonLen") Integer authnFailReasonLen,
            @Param("authnFailReason") List<String> authnFailReason,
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
            @Param("startTime") String startTime,
            @Param("endTime") String endTime,
            @Param("keyword") String keyword,
            @Param("ipKeyword") String ipKeyword,
            @Param("isAuthnNormal") Integer isAuthnNormal,
            @Param("accountName") String accountName,
            Pageable pageable
    );

    /**
     * 获取指定时间内认证的帐号数（去重）
     * @param startTime
     * @param endTime
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT COUNT(DISTINCT al.ACCOUNT_NAME) FROM " +
            "  TB_L_AUTHENTICATION_LOG al " +
            "  WHERE " +
            "  1 = 1 " +
            " AND (:startTime is null or al.AUTHN_TIME >= :startTime) " +
            " AND (:endTime is null or al.AUTHN_TIME <= :endTime) " +
            " AND (:authnResult is null or al.AUTHN_RESULT = :authnResult) " +
            " AND (:entryPointLen is null or al.ENTRY_POINT in (:entryPoint)) ",  nativeQuery = true)
    Integer countAuthenticationLogPerAccount(
            @Param("startTime") Date startTime,
            @Param("endTime") Date endTime,
            @Param("authnResult") String authnResult,
            @Param("entryPointLen") Integer entryPointLen,
            @Param("entryPoint") List<String> entryPoint
    );

    /**
     * 获取指定时间内认证次数
     * @param startTime
     * @param endTime
     * @param authnResult
     * @param authnFailReasons
     * @return
     */
    @Override
    @Query(value = "SELECT COUNT(al.ACCOUNT_NAME) FROM " +
                        "  TB_L_AUTHENTICATION_LOG al " +
                        "  WHERE " +
                        "  1 = 1 " +
                        " AND (:startTime is null or al.AUTHN_TIME >= :startTime) " +
                        " AND (:endTime is null or al.AUTHN_TIME <= :endTime) " +
                        " AND (:authnResult is null or al.AUTHN_RESULT = :authnResult) " +
                        " AND (:authnFailReasonsLen is null or al.AUTHN_FAIL_REASON in (:authnFailReasons)) ",  nativeQuery = true)
    Integer countAuthenticationLog(
            @Param("startTime") Date startTime,
            @Param("endTime") Date endTime,
            @Param("authnResult") String authnResult,
            @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
            @Param("authnFailReasons") List<String> authnFailReasons
    );

    /**
     * 根据时间段按小时统计用户认证日志
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT " +
               " date_format( AUTHN_TIME, '%Y-%m-%d' ) AS DAY, " +
               " date_format( AUTHN_TIME, '%H' ) AS HOUR, " +
               " count( DISTINCT ACCOUNT_NAME ) AS num " +
               " FROM " +
               " TB_L_AUTHENTICATION_LOG " +
               " WHERE " +
               " 1 = 1 " +
               " AND AUTHN_TIME >= :beginDate " +
               " AND AUTHN_TIME <= :endDate " +
               " AND (:authnResult is null or AUTHN_RESULT = :authnResult)" +
               " GROUP BY " +
               " date_format( AUTHN_TIME, '%Y-%m-%d' ), " +
               "  date_format( AUTHN_TIME, '%H')", nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogPerAccountByHour(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate,
            @Param("authnResult") String authnResult
    );

    /**
     * 根据时间段按小时降序统计用户认证日志
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT " +
               " date_format( AUTHN_TIME, '%Y-%m-%d' ) AS DAY, " +
               " date_format( AUTHN_TIME, '%H' ) AS HOUR, " +
               " count( DISTINCT ACCOUNT_NAME ) AS num " +
               " FROM " +
               " TB_L_AUTHENTICATION_LOG " +
               " WHERE " +
               " 1 = 1 " +
               " AND AUTHN_TIME >= :beginDate " +
               " AND AUTHN_TIME <= :endDate " +
               " AND (:authnResult is null or AUTHN_RESULT = :authnResult)" +
               " GROUP BY " +
               " date_format( AUTHN_TIME, '%Y-%m-%d' ), " +
               "  date_format( AUTHN_TIME, '%H') ORDER BY num DESC", nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogPerAccountByHourSort(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate,
            @Param("authnResult") String authnResult
    );

    /**
     * 根据时间段按小时统计用户认证日志
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT " +
               " date_format( AUTHN_TIME, '%Y-%m-%d' ) AS DAY, " +
               " date_format( AUTHN_TIME, '%H' ) AS HOUR, " +
               " count( ACCOUNT_NAME ) AS num " +
               " FROM " +
               " TB_L_AUTHENTICATION_LOG " +
               " WHERE " +
               " 1 = 1 " +
               " AND AUTHN_TIME >= :beginDate " +
               " AND AUTHN_TIME <= :endDate " +
               " AND (:authnResult is null or AUTHN_RESULT = :authnResult)" +
               " GROUP BY " +
               " date_format( AUTHN_TIME, '%Y-%m-%d' ), " +
               "  date_format( AUTHN_TIME, '%H')", nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogByHour(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate,
            @Param("authnResult") String authnResult
    );

    /**
     * 根据时间段按小时降序统计用户认证日志
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT " +
           " date_format( AUTHN_TIME, '%Y-%m-%d' ) AS DAY, " +
           " date_format( AUTHN_TIME, '%H' ) AS HOUR, " +
           " count( ACCOUNT_NAME ) AS num " +
           " FROM " +
           " TB_L_AUTHENTICATION_LOG " +
           " WHERE " +
           " 1 = 1 " +
           " AND AUTHN_TIME >= :beginDate " +
           " AND AUTHN_TIME <= :endDate " +
           " AND (:authnResult is null or AUTHN_RESULT = :authnResult)" +
           " GROUP BY " +
           " date_format( AUTHN_TIME, '%Y-%m-%d' ), " +
           "  date_format( AUTHN_TIME, '%H') ORDER BY num DESC", nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogByHourSort(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate,
            @Param("authnResult") String authnResult
    );

    /**
     * 根据时间段按小时统计用户认证日志
     * @param beginDate
     * @param endDate
     * @param authnFailReasonsLen
     * @param authnFailReasons
     * @return
     */
    @Override
    @Query(value = "SELECT " +
            " date_format( AUTHN_TIME, '%Y-%m-%d' ) AS DAY, " +
            " date_format( AUTHN_TIME, '%H' ) AS HOUR, " +
            " count( ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_AUTHENTICATION_LOG " +
            " WHERE " +
            " 1 = 1 " +
            " AND AUTHN_TIME >= :beginDate " +
            " AND AUTHN_TIME <= :endDate " +
            " AND (:authnFailReasonsLen is null or AUTHN_FAIL_REASON in (:authnFailReasons))" +
            " GROUP BY " +
            " date_format( AUTHN_TIME, '%Y-%m-%d' ), " +
            "  date_format( AUTHN_TIME, '%H')", nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogByHour(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate,
            @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
            @Param("authnFailReasons") List<String> authnFailReasons
    );

    /**
     * 根据时间段按小时降序统计用户认证日志
     * @param beginDate
     * @param endDate
     * @param authnFailReasonsLen
     * @param authnFailReasons
     * @return
     */
    @Override
    @Query(value = "SELECT " +
               " date_format( AUTHN_TIME, '%Y-%m-%d' ) AS DAY, " +
               " date_format( AUTHN_TIME, '%H' ) AS HOUR, " +
               " count( ACCOUNT_NAME ) AS num " +
               " FROM " +
               " TB_L_AUTHENTICATION_LOG " +
               " WHERE " +
               " 1 = 1 " +
               " AND AUTHN_TIME >= :beginDate " +
               " AND AUTHN_TIME <= :endDate " +
               " AND (:authnFailReasonsLen is null or AUTHN_FAIL_REASON in (:authnFailReasons))" +
               " GROUP BY " +
               " date_format( AUTHN_TIME, '%Y-%m-%d' ), " +
               "  date_format( AUTHN_TIME, '%H') ORDER BY num DESC", nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogByHourSort(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate,
            @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
            @Param("authnFailReasons") List<String> authnFailReasons
    );
    /**
     * 根据时间段按天统计用户认证日志
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT " +
                        " date_format( AUTHN_TIME, '%Y-%m-%d' ) AS DAY, " +
                        " '' AS HOUR, " +
                        " count( DISTINCT ACCOUNT_NAME ) AS num " +
                        " FROM " +
                        " TB_L_AUTHENTICATION_LOG " +
                        " WHERE " +
                        " 1 = 1 " +
                        " AND AUTHN_TIME >= :beginDate " +
                        " AND AUTHN_TIME <= :endDate " +
                        " AND (:authnResult is null or AUTHN_RESULT = :authnResult)" +
                        " GROUP BY " +
                        " date_format(AUTHN_TIME, '%Y-%m-%d')", nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogPerAccountByDay(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate,
            @Param("authnResult") String authnResult
    );

    /**
     * 根据时间段按天降序统计用户认证日志
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT " +
            " date_format( AUTHN_TIME, '%Y-%m-%d' ) AS DAY, " +
            " '' AS HOUR, " +
            " count( DISTINCT ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_AUTHENTICATION_LOG " +
            " WHERE " +
            " 1 = 1 " +
            " AND AUTHN_TIME >= :beginDate " +
            " AND AUTHN_TIME <= :endDate " +
            " AND (:authnResult is null or AUTHN_RESULT = :authnResult)" +
            " GROUP BY " +
            " date_format(AUTHN_TIME, '%Y-%m-%d') ORDER BY num DESC", nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogPerAccountByDaySort(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate,
            @Param("authnResult") String authnResult
    );

    /**
     * 根据时间段按天统计用户认证日志
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT " +
                        " date_format( AUTHN_TIME, '%Y-%m-%d' ) AS DAY, " +
                        " '' AS HOUR, " +
                        " count( ACCOUNT_NAME ) AS num " +
                        " FROM " +
                        " TB_L_AUTHENTICATION_LOG " +
                        " WHERE " +
                        " 1 = 1 " +
                        " AND AUTHN_TIME >= :beginDate " +
                        " AND AUTHN_TIME <= :endDate " +
                        " AND (:authnResult is null or AUTHN_RESULT = :authnResult)" +
                        " GROUP BY " +
                        " date_format(AUTHN_TIME, '%Y-%m-%d')", nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogByDay(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate,
            @Param("authnResult") String authnResult
    );

    /**
     * 根据时间段按天降序统计用户认证日志
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT " +
            " date_format( AUTHN_TIME, '%Y-%m-%d' ) AS DAY, " +
            " '' AS HOUR, " +
            " count( ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_AUTHENTICATION_LOG " +
            " WHERE " +
            " 1 = 1 " +
            " AND AUTHN_TIME >= :beginDate " +
            " AND AUTHN_TIME <= :endDate " +
            " AND (:authnResult is null or AUTHN_RESULT = :authnResult)" +
            " GROUP BY " +
            " date_format(AUTHN_TIME, '%Y-%m-%d') ORDER BY num DESC", nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogByDaySort(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate,
            @Param("authnResult") String authnResult
    );

    /**
     * 根据时间段按天统计用户认证日志
     * @param beginDate
     * @param endDate
     * @param authnFailReasonsLen
     * @param authnFailReasons
     * @return
     */
    @Override
    @Query(value = "SELECT " +
            " date_format( AUTHN_TIME, '%Y-%m-%d' ) AS DAY, " +
            " '' AS HOUR, " +
            " count( ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_AUTHENTICATION_LOG " +
            " WHERE " +
            " 1 = 1 " +
            " AND AUTHN_TIME >= :beginDate " +
            " AND AUTHN_TIME <= :endDate " +
            " AND (:authnFailReasonsLen is null or  AUTHN_FAIL_REASON in (:authnFailReasons))" +
            " GROUP BY " +
            " date_format(AUTHN_TIME, '%Y-%m-%d')", nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogByDay(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate,
            @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
            @Param("authnFailReasons") List<String> authnFailReasons
    );

    /**
     * 根据时间段按天降序统计用户认证日志
     * @param beginDate
     * @param endDate
     * @param authnFailReasonsLen
     * @param authnFailReasons
     * @return
     */
    @Override
    @Query(value = "SELECT " +
            " date_format( AUTHN_TIME, '%Y-%m-%d' ) AS DAY, " +
            " '' AS HOUR, " +
            " count( ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_AUTHENTICATION_LOG " +
            " WHERE " +
            " 1 = 1 " +
            " AND AUTHN_TIME >= :beginDate " +
            " AND AUTHN_TIME <= :endDate " +
            " AND (:authnFailReasonsLen is null or  AUTHN_FAIL_REASON in (:authnFailReasons))" +
            " GROUP BY " +
            " date_format(AUTHN_TIME, '%Y-%m-%d') ORDER BY num DESC", nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogByDaySort(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate,
            @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
            @Param("authnFailReasons") List<String> authnFailReasons
    );
    /**
     * 根据时间段统计用户认证日志，按用户身份分组
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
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
                        " AND (:authnResult is null or AUTHN_RESULT = :authnResult)" +
                        " GROUP BY " +
                        " IDENTITY_TYPE_NAME ORDER BY num DESC", nativeQuery = true)
    List<AuthenticationLogStat> statAuthenticationLogPerAccountByIdentity(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate,
            @Param("authnResult") String authnResult
    );

    /**
     * 根据时间段统计用户认证日志，按用户身份分组
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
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
            " AND (:authnResult is null or AUTHN_RESULT = :authnResult)" +
            " GROUP BY " +
            " IDENTITY_TYPE_NAME ORDER BY num DESC", nativeQuery = true)
    List<AuthenticationLogStat> statAuthenticationLogByIdentity(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate,
            @Param("authnResult") String authnResult
    );

    /**
     * 根据时间段统计用户认证日志，按所属机构分组
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT " +
                        " ORGANIZATION_NAME AS stat, " +
                        " count( DISTINCT ACCOUNT_NAME ) AS num " +
                        " FROM " +
                        " TB_L_AUTHENTICATION_LOG " +
                        "WHERE " +
                        " 1 = 1 " +
                        " AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) " +
                        " AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) " +
                        " AND (:authnResult is null or AUTHN_RESULT = :authnResult)" +
                        " GROUP BY " +
                        " ORGANIZATION_NAME ORDER BY num DESC", nativeQuery = true)
    List<AuthenticationLogStat> statAuthenticationLogPerAccountByOrganization(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate,
            @Param("authnResult") String authnResult
    );

    /**
     * 根据时间段统计用户认证日志，按所属机构分组
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT " +
            " ORGANIZATION_NAME AS stat, " +
            " count( ACCOUNT_NAME ) AS num " +
            " FROM " +
            " TB_L_AUTHENTICATION_LOG " +
            "WHERE " +
            " 1 = 1 " +
            " AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) " +
            " AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) " +
            " AND (:authnResult is null or AUTHN_RESULT = :authnResult)" +
            " GROUP BY " +
            " ORGANIZATION_NAME ORDER BY num DESC", nativeQuery = true)
    List<AuthenticationLogStat> statAuthenticationLogByOrganization(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate,
            @Param("authnResult") String authnResult
    );

    /**
     * 根据时间段统计用户认证日志，按认证入口分组
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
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
                        " AND (:authnResult is null or AUTHN_RESULT = :authnResult)" +
                        " GROUP BY " +
                        " ENTRY_POINT ORDER BY num DESC", nativeQuery = true)
    List<AuthenticationLogStat> statAuthenticationLogPerAccountByEntryPoint(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate,
            @Param("authnResult") String authnResult
    );

    /**
     * 根据时间段统计用户认证日志，按认证入口分组
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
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
            " AND (:authnResult is null or AUTHN_RESULT = :authnResult)" +
            " GROUP BY " +
            " ENTRY_POINT ORDER BY num DESC", nativeQuery = true)
    List<AuthenticationLogStat> statAuthenticationLogByEntryPoint(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate,
            @Param("authnResult") String authnResult
    );

    /**
     * 根据时间段统计用户认证日志，按认证入口分组
     * @param beginDate
     * @param endDate
     * @param authnFailReasonsLen
     * @param authnFailReasons
     * @return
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
                        " AND (:authnFailReasonsLen is null or AUTHN_FAIL_REASON in (:authnFailReasons))" +
                        " GROUP BY " +
                        " ENTRY_POINT ORDER BY num DESC", nativeQuery = true)
    List<AuthenticationLogStat> statAuthenticationLogByEntryPoint(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate,
            @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
            @Param("authnFailReasons") List<String> authnFailReasons
            );

    /**
     * 根据时间段统计用户认证日志，按认证异常原因分组
     * @param beginDate
     * @param endDate
     * @param authnFailReasonsLen
     * @param authnFailReasons
     * @return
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
                        " AND (:authnFailReasonsLen is null or AUTHN_FAIL_REASON in (:authnFailReasons))" +
                        " GROUP BY " +
                        " AUTHN_FAIL_REASON ORDER BY num DESC", nativeQuery = true)
    List<AuthenticationLogStat> statAuthenticationLogByAuthnFailReason(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate,
            @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
            @Param("authnFailReasons") List<String> authnFailReasons
    );
    /**
     * 根据时间段按小时降序统计用户认证日志
     * @param beginDate
     * @param endDate
     * @return
     */
    @Override
    @Query(value = "SELECT " +
            " date_format( AUTHN_TIME, '%H' ) AS hour, " +
            " count( DISTINCT IF(AUTHN_RESULT = 1,ACCOUNT_NAME, NULL) ) AS num, " +
            " sum(IF(AUTHN_RESULT = 1, 1, 0)) authSuccessNum, " +
            " count(AUTHN_RESULT) authStatNum" +
            " FROM " +
            " TB_L_AUTHENTICATION_LOG " +
            " WHERE " +
            " 1 = 1 " +
            " AND AUTHN_TIME >= :beginDate " +
            " AND AUTHN_TIME <= :endDate " +
            " GROUP BY " +
            "  date_format( AUTHN_TIME, '%H') ORDER BY num DESC", nativeQuery = true)
    List<Map> statAuthenticationLogPerAccountByHourSort(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate
    );

    /**
     * 根据小时段降序统计用户认证日志
     * @param beginDate
     * @param endDate
     * @return
     */
    @Override
    @Query(value = "SELECT " +
            " date_format( AUTHN_TIME, '%H' ) AS hour, " +
            " sum(IF(AUTHN_RESULT = 1, 1, 0)) num, " +
            " count(AUTHN_RESULT) authStatNum" +
            " FROM " +
            " TB_L_AUTHENTICATION_LOG " +
            " WHERE " +
            " 1 = 1 " +
            " AND AUTHN_TIME >= :beginDate " +
            " AND AUTHN_TIME <= :endDate " +
            " GROUP BY " +
            "  date_format( AUTHN_TIME, '%H') ORDER BY num DESC", nativeQuery = true)
    List<Map> statAuthenticationLogByHourSort(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate
    );

    /**
     * 根据时间段按天降序统计用户认证日志
     * @param beginDate
     * @param endDate
     * @return
     */
    @Override
    @Query(value = "SELECT " +
            " date_format( AUTHN_TIME, '%Y-%m-%d' ) AS day, " +
            " count( DISTINCT IF(AUTHN_RESULT = 1,ACCOUNT_NAME, NULL) ) AS num, " +
            " sum(IF(AUTHN_RESULT = 1, 1, 0)) authSuccessNum, " +
            " count(AUTHN_RESULT) authStatNum" +
            " FROM " +
            " TB_L_AUTHENTICATION_LOG " +
            " WHERE " +
            " 1 = 1 " +
            " AND AUTHN_TIME >= :beginDate " +
            " AND AUTHN_TIME <= :endDate " +
            " GROUP BY " +
            " date_format( AUTHN_TIME, '%Y-%m-%d' ) ORDER BY num DESC", nativeQuery = true)
    List<Map> statAuthenticationLogPerAccountByDaySort(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate
    );

    /**
     * 根据时间段按天降序统计用户认证日志
     * @param beginDate
     * @param endDate
     * @return
     */
    @Override
    @Query(value = "SELECT " +
            " date_format( AUTHN_TIME, '%Y-%m-%d' ) AS day, " +
            " sum(IF(AUTHN_RESULT = 1, 1, 0)) num, " +
            " count(AUTHN_RESULT) authStatNum" +
            " FROM " +
            " TB_L_AUTHENTICATION_LOG " +
            " WHERE " +
            " 1 = 1 " +
            " AND AUTHN_TIME >= :beginDate " +
            " AND AUTHN_TIME <= :endDate " +
            " GROUP BY " +
            " date_format( AUTHN_TIME, '%Y-%m-%d' ) ORDER BY num DESC", nativeQuery = true)
    List<Map> statAuthenticationLogByDaySort(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate
    );

    /**
     * 根据时间段,每小时的统计异常认证日志
     * @param beginDate
     * @param endDate
     * @return
     */
    @Override
    @Query(value = "SELECT " +
            " date_format( AUTHN_TIME, '%H' ) AS hour, " +
            " sum(CASE "+
            "AUTHN_FAIL_REASON "+
            " WHEN 'ACCOUNT_EXPIRED' THEN 1 " +
            " WHEN 'ACCOUNT_NON_ACTIVATED' THEN 1 " +
            " WHEN 'ACCOUNT_DISABLED' THEN 1 " +
            " WHEN 'ACCOUNT_LOCKED' THEN 1 " +
            " WHEN 'IP_ABNORMAL' THEN 1 " +
            " ELSE 0 end) num, " +
            " count(AUTHN_RESULT) authStatNum" +
            " FROM " +
            " TB_L_AUTHENTICATION_LOG " +
            " WHERE " +
            " 1 = 1 " +
            " AND AUTHN_TIME >= :beginDate " +
            " AND AUTHN_TIME <= :endDate " +
            " GROUP BY " +
            "  date_format( AUTHN_TIME, '%H') ORDER BY num DESC", nativeQuery = true)
    List<Map> statAuthenticationLogAbnormalByHourSort(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate
    );

    /**
     * 根据时间段,每天的统计异常认证日志
     * @param beginDate
     * @param endDate
     * @return
     */
    @Override
    @Query(value = "SELECT " +
            " date_format( AUTHN_TIME, '%Y-%m-%d' ) AS day, " +
            " sum(CASE "+
            "AUTHN_FAIL_REASON "+
            " WHEN 'ACCOUNT_EXPIRED' THEN 1 " +
            " WHEN 'ACCOUNT_NON_ACTIVATED' THEN 1 " +
            " WHEN 'ACCOUNT_DISABLED' THEN 1 " +
            " WHEN 'ACCOUNT_LOCKED' THEN 1 " +
            " WHEN 'IP_ABNORMAL' THEN 1 " +
            " ELSE 0 end) num, " +
            " count(AUTHN_RESULT) authStatNum" +
            " FROM " +
            " TB_L_AUTHENTICATION_LOG " +
            " WHERE " +
            " 1 = 1 " +
            " AND AUTHN_TIME >= :beginDate " +
            " AND AUTHN_TIME <= :endDate " +
            " GROUP BY " +
            " date_format( AUTHN_TIME, '%Y-%m-%d' )  ORDER BY num DESC" , nativeQuery = true)
    List<Map> statAuthenticationLogAbnormalByDaySort(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate
    );

}
