/*
 * Spring Data JPA repository that binds native Oracle SQL to the authentication-log queries
 * declared by AuthenticationLogRepository, all reading TB_L_AUTHENTICATION_LOG. Every method is a
 * native @Query, so Spring Data generates the implementation and there is no shared state or
 * required call order. Each optional filter is written as ":p is null or column test", so passing
 * null turns that filter off. The paged queries add a countQuery so the returned Page knows its
 * total. The statistics queries group rows by day, hour, identity type, organization, entry point
 * or fail reason, and count either distinct account names or every row.
 */
package com.mirario.institute.authx.log.sa.domain.repo.oracle;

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

@Repository
public interface AuthenticationLogOracleJpaRepository extends AuthenticationLogRepository {

    /**
     * 认证日志数据统计
     * @param startTime
     * @param endTime
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT COUNT(1)"
            + " FROM "
            + "   TB_L_AUTHENTICATION_LOG al"
            + "   WHERE "
            + "   1 = 1 " // 请勿删除
            + " AND (:startTime is null or al.AUTHN_TIME >= :startTime)"
            + " AND (:endTime is null or al.AUTHN_TIME <= :endTime)"
            + " AND (:authnResult is null or al.AUTHN_RESULT = :authnResult) ",
            nativeQuery = true)
    Integer statCount(@Param("startTime") Date startTime, @Param("endTime") Date endTime,
                             @Param("authnResult") String authnResult);

    /**
     * 认证日志分页查询
     * @param ip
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
     * @param startTime
     * @param endTime
     * @param keyword
     * @param ipKeyword
     * @param pageable
     * @return
     */
    @Override
    @Query(value = "SELECT "
            + "al.ACCOUNT_NAME \"accountName\", "
            + " al.USER_NAME \"userName\", "
            + " al.IDENTITY_TYPE_NAME \"identityTypeName\", "
            + " al.ORGANIZATION_NAME \"organizationName\", "
            + " to_char(al.AUTHN_TIME, 'yyyy-MM-dd HH24:mi:ss') \"authnTime\", "
            + " al.AUTHN_WAY \"authnWay\", "
            + " al.AUTHN_RESULT \"authnResult\", "
            + "al.AUTHN_FAIL_REASON \"authnFailReason\", "
            + " al.ENTRY_POINT \"entryPoint\", "
            + " al.BROWSER \"browser\", "
            + " al.OS \"os\", "
           + " CONCAT(CONCAT(al.IP,'('),CONCAT(al.IP_AREA,')')) \"ip\""
           + " FROM "
           + " TB_L_AUTHENTICATION_LOG al"
           + " WHERE "
           + " 1 = 1 "// 请勿删除
           + "  AND (:ip is null or al.IP = :ip)"
           + "  AND (:authnTypeLen is null or al.AUTHN_TYPE in (:authnType))"
           + "  AND ( "
           + " ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal = 1) and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ))"
           + " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal = 1) and ((al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ) or (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason))))"
           + " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason)))"
           + " or ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal != 1) and 1 = 1)" // 请勿删除
           + " ) "
           + "  AND (:authnWayLen is null or al.AUTHN_WAY in (:authnWay))"
           + "  AND (:entryPointLen is null or al.ENTRY_POINT in (:entryPoint))"
           + "  AND (:identityTypeNameLen is null or al.IDENTITY_TYPE_NAME in (:identityTypeName))"
           + "  AND (:identityTypeCodeLen is null or al.IDENTITY_TYPE_CODE in (:identityTypeCode))"
           + "  AND (:organizationNameLen is null or al.ORGANIZATION_NAME in (:organizationName))"
           + "  AND (:organizationCodeLen is null or al.ORGANIZATION_CODE in (:organizationCode))"
           + "  AND (:startTime is null or al.AUTHN_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss'))"
           + "  AND (:endTime is null or al.AUTHN_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss'))"
           + "  AND (:keyword is null or (al.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or al.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') ))"
           + "  AND (:ipKeyword is null or (al.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or al.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') ))"
           + "  AND (:isAuthnNormal = -1 or (:isAuthnNormal = 1 and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' )) or (:isAuthnNormal = 0 and (al.AUTHN_FAIL_REASON is not null or al.AUTHN_FAIL_REASON != '' )))"
           + " ORDER BY al.AUTHN_TIME DESC ",
            countQuery = "select count(1)"
                    + " FROM "
                    + " TB_L_AUTHENTICATION_LOG al"
                    + " WHERE "
                    + " 1 = 1 "// 请勿删除
                    + "  AND (:ip is null or al.IP = :ip)"
                    + "  AND (:authnTypeLen is null or al.AUTHN_TYPE in (:authnType))"
                    + "  AND ( "
                    + " ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal = 1) and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ))"
                    + " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal = 1) and ((al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ) or (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason))))"
                    + " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason)))"
                    + " or ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal != 1) and 1 = 1)" // 请勿删除
                    + " ) "
                    + "  AND (:authnWayLen is null or al.AUTHN_WAY in (:authnWay))"
                    + "  AND (:entryPointLen is null or al.ENTRY_POINT in (:entryPoint))"
                    + "  AND (:identityTypeNameLen is null or al.IDENTITY_TYPE_NAME in (:identityTypeName))"
                    + "  AND (:identityTypeCodeLen is null or al.IDENTITY_TYPE_CODE in (:identityTypeCode))"
                    + "  AND (:organizationNameLen is null or al.ORGANIZATION_NAME in (:organizationName))"
                    + "  AND (:organizationCodeLen is null or al.ORGANIZATION_CODE in (:organizationCode))"
                    + "  AND (:startTime is null or al.AUTHN_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss'))"
                    + "  AND (:endTime is null or al.AUTHN_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss'))"
                    + "  AND (:keyword is null or (al.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or al.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') ))"
                    + "  AND (:ipKeyword is null or (al.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or al.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') ))"
                    + "  AND (:isAuthnNormal = -1 or (:isAuthnNormal = 1 and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' )) or (:isAuthnNormal = 0 and (al.AUTHN_FAIL_REASON is not null or al.AUTHN_FAIL_REASON != '' )))"
                    + " ORDER BY al.AUTHN_TIME DESC ",
            nativeQuery = true)
    Page<Map> exportAuthenticationLogPage(@Param("ip") String ip,
                                          @Param("authnTypeLen") Integer authnTypeLen, @Param("authnType") List<String> authnType,
                                          @Param("authnResultLen") Integer authnResultLen, @Param("authnResult") List<String> authnResult,
                                          @Param("authnFailReasonLen") Integer authnFailReasonLen, @Param("authnFailReason") List<String> authnFailReason,
                                          @Param("authnWayLen") Integer authnWayLen, @Param("authnWay") List<String> authnWay,
                                          @Param("entryPointLen") Integer entryPointLen, @Param("entryPoint") List<String> entryPoint,
                                          @Param("identityTypeNameLen") Integer identityTypeNameLen, @Param("identityTypeName") List<String> identityTypeName,
                                          @Param("identityTypeCodeLen") Integer identityTypeCodeLen, @Param("identityTypeCode") List<String> identityTypeCode,
                                          @Param("organizationNameLen") Integer organizationNameLen, @Param("organizationName") List<String> organizationName,
                                          @Param("organizationCodeLen") Integer organizationCodeLen, @Param("organizationCode") List<String> organizationCode,
                                          @Param("startTime") String startTime, @Param("endTime") String endTime,
                                          @Param("keyword") String keyword, @Param("ipKeyword") String ipKeyword,
                                          @Param("isAuthnNormal") Integer isAuthnNormal,
                                          Pageable pageable);

    /**
     * 认证日志分页查询，可按账号过滤
     */
    @Override
    @Query(value = "SELECT al.* "
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG al"
            + " WHERE "
            + " 1 = 1 "// 请勿删除
            + "  AND (:ip is null or al.IP = :ip)"
            + "  AND (:authnTypeLen is null or al.AUTHN_TYPE in (:authnType))"
            + "  AND ( "
            + " ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal = 1) and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ))"
            + " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal = 1) and ((al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ) or (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason))))"
            + " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason)))"
            + " or ((:authnResultLen is not null and :authnFailReasonLen is null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult)))"
            + " or ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal != 1) and 1 = 1)" // 请勿删除
            + " ) "
            + "  AND (:authnWayLen is null or al.AUTHN_WAY in (:authnWay))"
            + "  AND (:entryPointLen is null or al.ENTRY_POINT in (:entryPoint))"
            + "  AND (:identityTypeNameLen is null or al.IDENTITY_TYPE_NAME in (:identityTypeName))"
            + "  AND (:identityTypeCodeLen is null or al.IDENTITY_TYPE_CODE in (:identityTypeCode))"
            + "  AND (:organizationNameLen is null or al.ORGANIZATION_NAME in (:organizationName))"
            + "  AND (:organizationCodeLen is null or al.ORGANIZATION_CODE in (:organizationCode))"
            + "  AND (:startTime is null or al.AUTHN_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss'))"
            + "  AND (:endTime is null or al.AUTHN_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss'))"
            + "  AND (:keyword is null or (al.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or al.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') ))"
            + "  AND (:ipKeyword is null or (al.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or al.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') ))"
            + "  AND (:isAuthnNormal = -1 or (:isAuthnNormal = 1 and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' )) or (:isAuthnNormal = 0 and (al.AUTHN_FAIL_REASON is not null or al.AUTHN_FAIL_REASON != '' )))"
            + "  AND (:accountName is null or al.ACCOUNT_NAME = :accountName )"
            + " ORDER BY al.AUTHN_TIME DESC ",
            countQuery = "select count(1)"
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG al"
            + " WHERE "
            + " 1 = 1 "// 请勿删除
            + "  AND (:ip is null or al.IP = :ip)"
            + "  AND (:authnTypeLen is null or al.AUTHN_TYPE in (:authnType))"
            + "  AND ( "
            + " ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal = 1) and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ))"
            + " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal = 1) and ((al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ) or (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason))))"
            + " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason)))"
            + " or ((:authnResultLen is not null and :authnFailReasonLen is null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult)))"
            + " or ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal != 1) and 1 = 1)" // 请勿删除
            + " ) "
            + "  AND (:authnWayLen is null or al.AUTHN_WAY in (:authnWay))"
            + "  AND (:entryPointLen is null or al.ENTRY_POINT in (:entryPoint))"
            + "  AND (:identityTypeNameLen is null or al.IDENTITY_TYPE_NAME in (:identityTypeName))"
            + "  AND (:identityTypeCodeLen is null or al.IDENTITY_TYPE_CODE in (:identityTypeCode))"
            + "  AND (:organizationNameLen is null or al.ORGANIZATION_NAME in (:organizationName))"
            + "  AND (:organizationCodeLen is null or al.ORGANIZATION_CODE in (:organizationCode))"
            + "  AND (:startTime is null or al.AUTHN_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss'))"
            + "  AND (:endTime is null or al.AUTHN_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss'))"
            + "  AND (:keyword is null or (al.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or al.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') ))"
            + "  AND (:ipKeyword is null or (al.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or al.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') ))"
            + "  AND (:isAuthnNormal = -1 or (:isAuthnNormal = 1 and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' )) or (:isAuthnNormal = 0 and (al.AUTHN_FAIL_REASON is not null or al.AUTHN_FAIL_REASON != '' )))"
            + "  AND (:accountName is null or al.ACCOUNT_NAME = :accountName )"
            + " ORDER BY al.AUTHN_TIME DESC ",
            nativeQuery = true)
    Page<AuthenticationLog> selectPageList(@Param("ip") String ip,
                                          @Param("authnTypeLen") Integer authnTypeLen, @Param("authnType") List<String> authnType,
                                          @Param("authnResultLen") Integer authnResultLen, @Param("authnResult") List<String> authnResult,
                                          @Param("authnFailReasonLen") Integer authnFailReasonLen, @Param("authnFailReason") List<String> authnFailReason,
                                          @Param("authnWayLen") Integer authnWayLen, @Param("authnWay") List<String> authnWay,
                                          @Param("entryPointLen") Integer entryPointLen, @Param("entryPoint") List<String> entryPoint,
                                          @Param("identityTypeNameLen") Integer identityTypeNameLen, @Param("identityTypeName") List<String> identityTypeName,
                                          @Param("identityTypeCodeLen") Integer identityTypeCodeLen, @Param("identityTypeCode") List<String> identityTypeCode,
                                          @Param("organizationNameLen") Integer organizationNameLen, @Param("organizationName") List<String> organizationName,
                                          @Param("organizationCodeLen") Integer organizationCodeLen, @Param("organizationCode") List<String> organizationCode,
                                          @Param("startTime") String startTime, @Param("endTime") String endTime,
                                          @Param("keyword") String keyword, @Param("ipKeyword") String ipKeyword,
                                          @Param("isAuthnNormal") Integer isAuthnNormal,
                                          @Param("accountName") String accountName,
                                          Pageable pageable);



    /**
     * 统计当前用户访问背后的第三方账号总数
     *
     * @param startTime
     * @param endTime
     * @param authnResult
     * @param entryPointLen
     * @param entryPoint
     * @return
     */
    @Override
    @Query(value = "SELECT COUNT(DISTINCT al.ACCOUNT_NAME)"
            + " FROM "
            + "   TB_L_AUTHENTICATION_LOG al"
            + "   WHERE "
            + "   1 = 1 " // 请勿删除
            + " AND (:startTime is null or al.AUTHN_TIME >= :startTime)"
            + " AND (:endTime is null or al.AUTHN_TIME <= :endTime)"
            + " AND (:authnResult is null or al.AUTHN_RESULT = :authnResult) "
            + " AND (:entryPointLen is null or al.ENTRY_POINT in (:entryPoint)) ",
            nativeQuery = true)
    Integer countAuthenticationLogPerAccount(@Param("startTime") Date startTime, @Param("endTime") Date endTime,
                                             @Param("authnResult") String authnResult, @Param("entryPointLen") Integer entryPointLen,
                                             @Param("entryPoint") List<String> entryPoint);


    /**
     * 统计认证总数
     *
     * @param startTime
     * @param endTime
     * @param authnResult
     * @param authnFailReasonsLen
     * @param authnFailReasons
     * @return
     */
    @Override
    @Query(value = "SELECT COUNT(al.ACCOUNT_NAME)"
            + " FROM "
            + "   TB_L_AUTHENTICATION_LOG al"
            + "   WHERE "
            + "   1 = 1 " // 请勿删除
            + " AND (:startTime is null or al.AUTHN_TIME >= :startTime)"
            + " AND (:endTime is null or al.AUTHN_TIME <= :endTime)"
            + " AND (:authnResult is null or al.AUTHN_RESULT = :authnResult) "
            + " AND (:authnFailReasonsLen is null or al.AUTHN_FAIL_REASON in (:authnFailReasons)) ",
            nativeQuery = true)
    Integer countAuthenticationLog(@Param("startTime") Date startTime, @Param("endTime") Date endTime,
                            @Param("authnResult") String authnResult,
                            @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
                            @Param("authnFailReasons") List<String> authnFailReasons);


    /**
     * 按天、小时维度，统计当前用户访问背后的第三方账号总数
     *
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
            + " to_char(AUTHN_TIME, 'HH24') AS hour, "
            + " count( DISTINCT ACCOUNT_NAME ) AS num "
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + "  AND AUTHN_TIME >= :beginDate"
            + " AND AUTHN_TIME <= :endDate"
            + " AND (:authnResult is null or AUTHN_RESULT = :authnResult) "
            + " GROUP BY "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD'), to_char(AUTHN_TIME, 'HH24')",
            nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogPerAccountByHour(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate,
                                                 @Param("authnResult") String authnResult);

     /**
      * Returns the same day-and-hour buckets as statAuthenticationLogPerAccountByHour, but ORDER
      * BY num DESC puts the busiest hour first. Each bucket is keyed by to_char 'YYYY-MM-DD' and
      * 'HH24', so identical clock hours on different days stay separate. num is COUNT(DISTINCT
      * ACCOUNT_NAME), so three logins by accounts a, a and b in one hour give num 2. Unlike the
      * optional filters, beginDate and endDate have no null guard: a null bound makes the
      * comparison unknown, and the query returns no rows. A null authnResult counts every result.
      * A two-argument overload with the same name returns List<Map> instead.
      */
     @Override
    @Query(value = "SELECT "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
            + " to_char(AUTHN_TIME, 'HH24') AS hour, "
            + " count( DISTINCT ACCOUNT_NAME ) AS num "
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + "  AND AUTHN_TIME >= :beginDate"
            + " AND AUTHN_TIME <= :endDate"
            + " AND (:authnResult is null or AUTHN_RESULT = :authnResult) "
            + " GROUP BY "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD'), to_char(AUTHN_TIME, 'HH24') "
            + "ORDER BY num DESC",
            nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogPerAccountByHourSort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate,
                                                     @Param("authnResult") String authnResult);


    /**
     * 按天、小时维度，统计认证总数
     *
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
            + " to_char(AUTHN_TIME, 'HH24') AS hour, "
            + " count( ACCOUNT_NAME ) AS num "
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + "  AND AUTHN_TIME >= :beginDate"
            + " AND AUTHN_TIME <= :endDate"
            + " AND (:authnResult is null or AUTHN_RESULT = :authnResult) "
            + " GROUP BY "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD'), to_char(AUTHN_TIME, 'HH24')",
            nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogByHour(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate,
                                        @Param("authnResult") String authnResult);

    /**
     * Sorted counterpart of statAuthenticationLogByHour(Date, Date, String), ordered by num
     * descending. num is count(ACCOUNT_NAME), which counts every row in the bucket whose account
     * name is not null and does not remove duplicates. So logins by a, a and b in one hour give 3
     * here, against 2 from the per-account variant. The day/hour grouping and the required,
     * inclusive beginDate and endDate bounds match the unsorted query. This overload is chosen by
     * its String third parameter; it differs from the fail-reason overload and the two-argument
     * Map version only by its parameter list.
     */
    @Override
    @Query(value = "SELECT "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
            + " to_char(AUTHN_TIME, 'HH24') AS hour, "
            + " count( ACCOUNT_NAME ) AS num "
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + "  AND AUTHN_TIME >= :beginDate"
            + " AND AUTHN_TIME <= :endDate"
            + " AND (:authnResult is null or AUTHN_RESULT = :authnResult) "
            + " GROUP BY "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD'), to_char(AUTHN_TIME, 'HH24') "
            + "ORDER BY num DESC",
            nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogByHourSort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate,
                                               @Param("authnResult") String authnResult);

    /**
     * 按天、小时维度，统计认证总数
     *
     * @param beginDate
     * @param endDate
     * @param authnFailReasonsLen
     * @param authnFailReasons
     * @return
     */
    @Override
    @Query(value = "SELECT "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
            + " to_char(AUTHN_TIME, 'HH24') AS hour, "
            + " count( ACCOUNT_NAME ) AS num "
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + "  AND AUTHN_TIME >= :beginDate"
            + " AND AUTHN_TIME <= :endDate"
            + " AND (:authnFailReasonsLen is null or AUTHN_FAIL_REASON in (:authnFailReasons)) "
            + " GROUP BY "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD'), to_char(AUTHN_TIME, 'HH24')",
            nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogByHour(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate,
                                        @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
                                        @Param("authnFailReasons") List<String> authnFailReasons);

    /**
     * Same hourly row count as the String overload above, but it filters on AUTHN_FAIL_REASON
     * instead of AUTHN_RESULT. When authnFailReasonsLen is non-null, only rows whose reason is in
     * authnFailReasons are counted. For example, a length of 1 with [ACCOUNT_LOCKED] counts only
     * locked-account rows per hour. When the length is null, no reason filter applies and every
     * row in the time range is counted, successes included, because this query has no result
     * condition. The caller must keep the length null whenever the list is not meant to filter.
     * Results come back ordered by num descending.
     */
    @Override
    @Query(value = "SELECT "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
            + " to_char(AUTHN_TIME, 'HH24') AS hour, "
            + " count( ACCOUNT_NAME ) AS num "
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + "  AND AUTHN_TIME >= :beginDate"
            + " AND AUTHN_TIME <= :endDate"
            + " AND (:authnFailReasonsLen is null or AUTHN_FAIL_REASON in (:authnFailReasons)) "
            + " GROUP BY "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD'), to_char(AUTHN_TIME, 'HH24') "
            + "ORDER BY num DESC",
            nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogByHourSort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate,
                                               @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
                                               @Param("authnFailReasons") List<String> authnFailReasons);

    /**
     * 按天维度，统计当前用户访问背后的第三方账号总数
     *
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
            + " '' AS hour, "
            + " count( DISTINCT ACCOUNT_NAME ) AS num "
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + "  AND AUTHN_TIME >= :beginDate"
            + " AND AUTHN_TIME <= :endDate"
            + " AND (:authnResult is null or AUTHN_RESULT = :authnResult) "
            + " GROUP BY "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD')",
            nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogPerAccountByDay(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate,
                                                @Param("authnResult") String authnResult);

    /**
     * Per-day version of the distinct-account count: rows are grouped only by to_char(AUTHN_TIME,
     * 'YYYY-MM-DD'). The hour column is the literal '', so the same AuthenticationLogDateStat
     * projection fits both the day and hour queries; it is a selected constant, not a grouping
     * key. num is COUNT(DISTINCT ACCOUNT_NAME) per day, so one account logging in at several hours
     * of the same day counts once. beginDate and endDate are required and inclusive, and a null
     * authnResult includes all results. Days are ordered by num descending; the order of ties is
     * not fixed by the SQL.
     */
    @Override
    @Query(value = "SELECT "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
            + " '' AS hour, "
            + " count( DISTINCT ACCOUNT_NAME ) AS num "
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + "  AND AUTHN_TIME >= :beginDate"
            + " AND AUTHN_TIME <= :endDate"
            + " AND (:authnResult is null or AUTHN_RESULT = :authnResult) "
            + " GROUP BY "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD') ORDER BY num DESC",
            nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogPerAccountByDaySort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate,
                                                    @Param("authnResult") String authnResult);

    /**
     * 按天维度，统计认证总数
     *
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
            + " '' AS hour, "
            + " count( ACCOUNT_NAME ) AS num "
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + "  AND AUTHN_TIME >= :beginDate"
            + " AND AUTHN_TIME <= :endDate"
            + " AND (:authnResult is null or AUTHN_RESULT = :authnResult) "
            + " GROUP BY "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD')",
            nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogByDay(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate,
                                       @Param("authnResult") String authnResult);


    /**
     * Sorted form of statAuthenticationLogByDay(Date, Date, String). It counts every row with a
     * non-null ACCOUNT_NAME per calendar day and orders the days by num descending. Repeated
     * logins by the same account all add to the total, so an account with five logins in one day
     * adds 5, not 1 as in the per-account query. The hour column is a constant '' so the result
     * can be read as AuthenticationLogDateStat. The optional authnResult equality filter is
     * skipped when null. Missing beginDate or endDate bounds produce an empty list rather than an
     * unbounded range.
     */
    @Override
    @Query(value = "SELECT "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
            + " '' AS hour, "
            + " count( ACCOUNT_NAME ) AS num "
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + "  AND AUTHN_TIME >= :beginDate"
            + " AND AUTHN_TIME <= :endDate"
            + " AND (:authnResult is null or AUTHN_RESULT = :authnResult) "
            + " GROUP BY "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD') ORDER BY num DESC",
            nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogByDaySort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate,
                                              @Param("authnResult") String authnResult);

    /**
     * 按天维度，统计认证失败总数
     *
     * @param beginDate
     * @param endDate
     * @param authnFailReasonsLen
     * @param authnFailReasons
     * @return
     */
    @Override
    @Query(value = "SELECT "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
            + " '' AS hour, "
            + " count( ACCOUNT_NAME ) AS num "
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + "  AND AUTHN_TIME >= :beginDate"
            + " AND AUTHN_TIME <= :endDate"
            + " AND (:authnFailReasonsLen is null or  AUTHN_FAIL_REASON in (:authnFailReasons)) "
            + " GROUP BY "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD')",
            nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogByDay(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate,
                                       @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
                                       @Param("authnFailReasons") List<String> authnFailReasons);

    /**
     * Daily row counts restricted by fail reason, sorted by num descending. When
     * authnFailReasonsLen is non-null, the in-list on AUTHN_FAIL_REASON decides which rows count.
     * When it is null, every row in the range is counted regardless of AUTHN_RESULT, so the totals
     * then equal the unfiltered daily counts. Rows whose AUTHN_FAIL_REASON is null never match an
     * in-list, so with a length set, successful logins without a reason drop out. Grouping is by
     * the 'YYYY-MM-DD' string only, and hour is the constant ''. beginDate and endDate are
     * required, inclusive bounds.
     */
    @Override
    @Query(value = "SELECT "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS day, "
            + " '' AS hour, "
            + " count( ACCOUNT_NAME ) AS num "
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + "  AND AUTHN_TIME >= :beginDate"
            + " AND AUTHN_TIME <= :endDate"
            + " AND (:authnFailReasonsLen is null or  AUTHN_FAIL_REASON in (:authnFailReasons)) "
            + " GROUP BY "
            + " to_char(AUTHN_TIME, 'YYYY-MM-DD') ORDER BY num DESC",
            nativeQuery = true)
    List<AuthenticationLogDateStat> statAuthenticationLogByDaySort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate,
                                              @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
                                              @Param("authnFailReasons") List<String> authnFailReasons);


    /**
     * 按身份维度，统计当前用户访问第三方账号总数
     *
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT "
            + " IDENTITY_TYPE_NAME AS stat, "
            + " count( DISTINCT ACCOUNT_NAME ) AS num "
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + " AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) "
            + " AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) "
            + " AND (:authnResult is null or AUTHN_RESULT = :authnResult) "
            + " GROUP BY "
            + " IDENTITY_TYPE_NAME ORDER BY num DESC",
            nativeQuery = true)
    List<AuthenticationLogStat> statAuthenticationLogPerAccountByIdentity(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate,
                                                 @Param("authnResult") String authnResult);

    /**
     * 按身份维度，统计认证总数
     *
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT "
            + " IDENTITY_TYPE_NAME AS stat, "
            + " count( ACCOUNT_NAME ) AS num "
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + " AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) "
            + " AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) "
            + " AND (:authnResult is null or AUTHN_RESULT = :authnResult) "
            + " GROUP BY "
            + " IDENTITY_TYPE_NAME ORDER BY num DESC",
            nativeQuery = true)
    List<AuthenticationLogStat> statAuthenticationLogByIdentity(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate,
                                       @Param("authnResult") String authnResult);


    /**
     * 按组织维度，统计当前用户访问第三方账号总数
     *
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT "
            + " ORGANIZATION_NAME AS stat, "
            + " count( DISTINCT ACCOUNT_NAME ) AS num "
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + " AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) "
            + " AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) "
            + " AND (:authnResult is null or AUTHN_RESULT = :authnResult) "
            + " GROUP BY "
            + " ORGANIZATION_NAME ORDER BY num DESC",
            nativeQuery = true)
    List<AuthenticationLogStat> statAuthenticationLogPerAccountByOrganization(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate,
                                                     @Param("authnResult") String authnResult);

    /**
     * 按组织维度，统计认证总数
     *
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT "
            + " ORGANIZATION_NAME AS stat, "
            + " count( ACCOUNT_NAME ) AS num "
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + " AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) "
            + " AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) "
            + " AND (:authnResult is null or AUTHN_RESULT = :authnResult) "
            + " GROUP BY "
            + " ORGANIZATION_NAME ORDER BY num DESC",
            nativeQuery = true)
    List<AuthenticationLogStat> statAuthenticationLogByOrganization(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate,
                                           @Param("authnResult") String authnResult);

    /**
     * 按入口点维度，统计当前用户访问第三方账号总数
     *
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT "
            + " ENTRY_POINT AS stat, "
            + " count( DISTINCT ACCOUNT_NAME ) AS num "
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + " AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) "
            + " AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) "
            + " AND (:authnResult is null or AUTHN_RESULT = :authnResult) "
            + " GROUP BY "
            + " ENTRY_POINT ORDER BY num DESC",
            nativeQuery = true)
    List<AuthenticationLogStat> statAuthenticationLogPerAccountByEntryPoint(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate,
                                                   @Param("authnResult") String authnResult);

    /**
     * 按入口点维度，统计认证总数
     *
     * @param beginDate
     * @param endDate
     * @param authnResult
     * @return
     */
    @Override
    @Query(value = "SELECT "
            + " ENTRY_POINT AS stat, "
            + " count( ACCOUNT_NAME ) AS num "
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + " AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) "
            + " AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) "
            + " AND (:authnResult is null or AUTHN_RESULT = :authnResult) "
            + " GROUP BY "
            + " ENTRY_POINT ORDER BY num DESC",
            nativeQuery = true)
    List<AuthenticationLogStat> statAuthenticationLogByEntryPoint(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate,
                                         @Param("authnResult") String authnResult);

    /**
     * 按入口点维度，按认证失败原因筛选，统计认证总数
     *
     * @param beginDate
     * @param endDate
     * @param authnFailReasonsLen
     * @param authnFailReasons
     * @return
     */
    @Override
    @Query(value = "SELECT "
            + " ENTRY_POINT AS stat, "
            + " count( ACCOUNT_NAME ) AS num "
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + " AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) "
            + " AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) "
            + " AND (:authnFailReasonsLen is null or AUTHN_FAIL_REASON in (:authnFailReasons)) "
            + " GROUP BY "
            + " ENTRY_POINT ORDER BY num DESC",
            nativeQuery = true)
    List<AuthenticationLogStat> statAuthenticationLogByEntryPoint(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate,
                                         @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
                                         @Param("authnFailReasons") List<String> authnFailReasons);

    /**
     * 失败统计，按认证失败原因分组，统计其总次数
     *
     * @param beginDate
     * @param endDate
     * @param authnFailReasonsLen
     * @param authnFailReasons
     * @return
     */
    @Override
    @Query(value = "SELECT "
            + " AUTHN_FAIL_REASON AS stat, "
            + " count( ACCOUNT_NAME ) AS num "
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + " AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) "
            + " AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) "
            + " AND (:authnFailReasonsLen is null or AUTHN_FAIL_REASON in (:authnFailReasons)) "
            + " GROUP BY "
            + " AUTHN_FAIL_REASON ORDER BY num DESC",
            nativeQuery = true)
    List<AuthenticationLogStat> statAuthenticationLogByAuthnFailReason(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate,
                                              @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
                                              @Param("authnFailReasons") List<String> authnFailReasons);




    /**
     * 按小时维度（跨天聚合）, 统计当前用户总数，认证成功总次数，认证总次数
     *
     * @param beginDate
     * @param endDate
     * @return
     */
    @Override
    @Query(value = "SELECT "
            + " to_char( AUTHN_TIME, 'HH24' ) AS \"hour\", "
            + " count( DISTINCT DECODE(AUTHN_RESULT, 1, ACCOUNT_NAME, NULL) ) AS \"num\", "
            + " sum(DECODE(AUTHN_RESULT, 1, 1, 0)) \"authSuccessNum\", "
            + " count(AUTHN_RESULT) \"authStatNum\""
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + " AND AUTHN_TIME >= :beginDate"
            + " AND AUTHN_TIME <= :endDate"
            + " GROUP BY "
            + " to_char( AUTHN_TIME, 'HH24')"
            + " ORDER BY "
            + " \"num\" DESC",
            nativeQuery = true)
    List<Map> statAuthenticationLogPerAccountByHourSort(@Param("beginDate") Date beginDate,
                                                                     @Param("endDate") Date endDate);

    /**
     * 按小时维度（跨天聚合）, 统计认证成功总次数，认证总次数
     *
     * @param beginDate
     * @param endDate
     * @return
     */
    @Override
    @Query(value = "SELECT "
            + " to_char( AUTHN_TIME, 'HH24' ) AS \"hour\", "
            + " sum(DECODE(AUTHN_RESULT, 1, 1, 0)) \"num\", "
            + " count(AUTHN_RESULT) \"authStatNum\""
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + " AND AUTHN_TIME >= :beginDate"
            + " AND AUTHN_TIME <= :endDate"
            + " GROUP BY "
            + " to_char( AUTHN_TIME, 'HH24')"
            + " ORDER BY "
            + " \"num\" DESC",
            nativeQuery = true)
    List<Map> statAuthenticationLogByHourSort(@Param("beginDate") Date beginDate,
                                              @Param("endDate") Date endDate);


    /**
     * 按天维度， 统计当前用户总数，认证成功总次数，认证总次数
     *
     * @param beginDate
     * @param endDate
     * @return
     */
    @Override
    @Query(value = "SELECT "
            + " to_char( AUTHN_TIME, 'YYYY-MM-DD' ) AS \"day\", "
            + " count( DISTINCT DECODE(AUTHN_RESULT, 1,ACCOUNT_NAME, NULL) ) AS \"num\", "
            + " sum(DECODE(AUTHN_RESULT, 1, 1, 0)) \"authSuccessNum\", "
            + " count(AUTHN_RESULT) \"authStatNum\""
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + " AND AUTHN_TIME >= :beginDate"
            + " AND AUTHN_TIME <= :endDate"
            + " GROUP BY "
            + " to_char( AUTHN_TIME, 'YYYY-MM-DD' )"
            + " ORDER BY "
            + " \"num\" DESC",
            nativeQuery = true)
    List<Map> statAuthenticationLogPerAccountByDaySort(@Param("beginDate") Date beginDate,
                                                                    @Param("endDate") Date endDate);

    /**
     * 按天维度， 统计认证成功总次数，认证总次数
     *
     * @param beginDate
     * @param endDate
     * @return
     */
    @Override
    @Query(value = "SELECT "
            + " to_char( AUTHN_TIME, 'YYYY-MM-DD' ) AS \"day\", "
            + " sum(DECODE(AUTHN_RESULT, 1, 1, 0)) \"num\", "
            + " count(AUTHN_RESULT) \"authStatNum\""
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + " AND AUTHN_TIME >= :beginDate"
            + " AND AUTHN_TIME <= :endDate"
            + " GROUP BY "
            + " to_char( AUTHN_TIME, 'YYYY-MM-DD' )"
            + " ORDER BY "
            + " \"num\" DESC",
            nativeQuery = true)
    List<Map> statAuthenticationLogByDaySort(@Param("beginDate") Date beginDate,
                                             @Param("endDate") Date endDate);


    /**
     * 按小时维度（跨天聚合）, 统计异常认证次数，认证总次数
     *
     * @param beginDate
     * @param endDate
     * @return
     */
    @Override
    @Query(value = "SELECT "
            + " to_char( AUTHN_TIME, 'HH24' ) AS \"hour\", "
            + " sum(CASE AUTHN_FAIL_REASON "
            + " WHEN 'ACCOUNT_EXPIRED' THEN 1"
            + " WHEN 'ACCOUNT_NON_ACTIVATED' THEN 1"
            + " WHEN 'ACCOUNT_DISABLED' THEN 1"
            + " WHEN 'ACCOUNT_LOCKED' THEN 1"
            + " WHEN 'IP_ABNORMAL' THEN 1"
            + " ELSE 0 end"
            + " ) \"num\", "
            + " count(AUTHN_RESULT) \"authStatNum\""
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + " AND AUTHN_TIME >= :beginDate"
            + " AND AUTHN_TIME <= :endDate"
            + " GROUP BY "
            + " to_char( AUTHN_TIME, 'HH24')"
            + " ORDER BY "
            + " \"num\" DESC",
            nativeQuery = true)
    List<Map> statAuthenticationLogAbnormalByHourSort(@Param("beginDate") Date beginDate,
                                                                    @Param("endDate") Date endDate);

    /**
     * 按天维度， 统计异常认证次数，认证总次数
     *
     * @param beginDate
     * @param endDate
     * @return
     */
    @Override
    @Query(value = "SELECT "
            + " to_char( AUTHN_TIME, 'YYYY-MM-DD' ) AS \"day\", "
            + " sum(CASE AUTHN_FAIL_REASON "
            + " WHEN 'ACCOUNT_EXPIRED' THEN 1"
            + " WHEN 'ACCOUNT_NON_ACTIVATED' THEN 1"
            + " WHEN 'ACCOUNT_DISABLED' THEN 1"
            + " WHEN 'ACCOUNT_LOCKED' THEN 1"
            + " WHEN 'IP_ABNORMAL' THEN 1"
            + " ELSE 0 end"
            + " ) \"num\", "
            + " count(AUTHN_RESULT) \"authStatNum\""
            + " FROM "
            + " TB_L_AUTHENTICATION_LOG "
            + " WHERE "
            + " 1 = 1 " // 请勿删除
            + " AND AUTHN_TIME >= :beginDate"
            + " AND AUTHN_TIME <= :endDate"
            + " GROUP BY "
            + " to_char( AUTHN_TIME, 'YYYY-MM-DD' )"
            + " ORDER BY "
            + " \"num\" DESC",
            nativeQuery = true)
    List<Map> statAuthenticationLogAbnormalByDaySort(@Param("beginDate") Date beginDate,
                                                                   @Param("endDate") Date endDate);

}
