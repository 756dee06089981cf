/*
 * Declares native SQL queries over the TB_L_AUTHENTICATION_LOG table and overrides the methods of
 * AuthenticationLogRepository, so Spring Data JPA supplies their bodies at runtime. Callers get
 * three kinds of result: plain counts, pages of log rows or column maps ordered newest first, and
 * grouped tallies by hour, day, identity type, organization, entry point or failure reason.
 * Optional filters are written as ':p is null or ...', so a null argument drops that condition.
 * Each list filter takes an Integer length beside the list, and a null length skips its IN clause.
 * The methods share no state and need no call order.
 */
package com.mirario.institute.authx.log.sa.domain.repo.dameng;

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
 * Every query here is native, so its SQL runs as written, and quoted aliases such as "authnTime"
 * name the returned columns. In the paged queries, isAuthnNormal picks rows by failure reason: -1
 * keeps all rows, 1 keeps rows whose AUTHN_FAIL_REASON is null or empty, and 0 keeps the rest. For
 * example, if both the result and reason lengths are null and isAuthnNormal is 0, the 'and 1 = 1'
 * branch passes, so only rows with a failure reason remain. In the tallies, count(DISTINCT
 * ACCOUNT_NAME) counts accounts and count(ACCOUNT_NAME) counts attempts.
 */
@Repository
public interface AuthenticationLogDamengJpaRepository extends AuthenticationLogRepository {

    /**
     * 认证日志数量统计
     * @param startTime 认证起始时间
     * @param endTime 认证终止时间
     * @param authnResult 认证结果 ( 1 成功   0 失败)
     * @return 认证数量
     */
    @Override
    @Query(value =
            "SELECT " +
                    "COUNT(1) " +
                    "FROM " +
                    "  TB_L_AUTHENTICATION_LOG al " +
                    "  WHERE " +
                    "  1 = 1 " +
                    " AND (:startTime is null or al.AUTHN_TIME >= :startTime) " +
                    "  AND (:endTime is null or al.AUTHN_TIME <= :endTime) " +
                    "  AND (:authnResult is null or al.AUTHN_RESULT = :authnResult) "
            ,
            nativeQuery = true
    )
    Integer statCount(@Param("startTime") Date startTime,
                      @Param("endTime") Date endTime,
                      @Param("authnResult") String authnResult);


    /**
     *	##1.分页查询认证成功|失败日志信息
     * @param ip 搜索用户ip
     * @param authnTypeLen   认证方式类型
     * @param authnType
     * @param authnResultLen 认证结果
     * @param authnResult
     * @param authnFailReasonLen 认证失败原因
     * @param authnFailReason
     * @param authnWayLen 认证方式
     * @param authnWay
     * @param entryPointLen  接入方
     * @param entryPoint
     * @param identityTypeNameLen 身份类型名集合长度
     * @param identityTypeName 身份类型名称集合
     * @param identityTypeCodeLen 身份类型集合长度
     * @param identityTypeCode 身份类型编码集合
     * @param organizationNameLen 组织机构名称集合长度
     * @param organizationName 组织结构名称
     * @param organizationCodeLen 组织机构集合长度
     * @param organizationCode 组织机构集合
     * @param startTime 统计起始时间
     * @param endTime 统计终止时间
     * @param keyword 某个账户名或者用户名
     * @param ipKeyword ip查询关键字
     * @param pageable
     * @return Page<Map>
     */
    @Override
    @Query(value =
            "SELECT " +
                    " al.ACCOUNT_NAME \"accountName\", " +
                    " al.USER_NAME \"userName\", " +
                    " al.IDENTITY_TYPE_NAME \"identityTypeName\", " +
                    " al.ORGANIZATION_NAME \"organizationName\", " +
                    " to_char(al.AUTHN_TIME, 'yyyy-MM-dd HH24:mi:ss') \"authnTime\", " +
                    " al.AUTHN_WAY \"authnWay\", " +
                    " al.AUTHN_RESULT \"authnResult\"," +
                    " al.AUTHN_FAIL_REASON \"authnFailReason\", " +
                    " al.ENTRY_POINT \"entryPoint\", " +
                    " al.BROWSER \"browser\", " +
                    " al.OS \"os\", " +
                    " CONCAT(CONCAT(al.IP,'('),CONCAT(al.IP_AREA,')')) \"ip\" " +
                    " FROM " +
                    " TB_L_AUTHENTICATION_LOG al " +
                    " WHERE " +
                    " 1 = 1 " +
                    "  AND (:ip is null or al.IP = :ip) " +
                    "  AND (:authnTypeLen is null or al.AUTHN_TYPE in (:authnType)) "+
                    "  AND ( " +
                    " ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal = 1) and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ))" +
                    " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal = 1) and ((al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ) or (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason))))" +
                    " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason)))" +
                    " or ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal != 1) and 1 = 1) " +
                    " ) " +
                    "  AND (:authnWayLen is null or al.AUTHN_WAY in (:authnWay)) " +
                    "  AND (:entryPointLen is null or al.ENTRY_POINT in (:entryPoint)) "+
                    "  AND (:identityTypeNameLen is null or al.IDENTITY_TYPE_NAME in (:identityTypeName)) "+
                    "  AND (:identityTypeCodeLen is null or al.IDENTITY_TYPE_CODE in (:identityTypeCode)) "+
                    "  AND (:organizationNameLen is null or al.ORGANIZATION_NAME in (:organizationName)) "+
                    "  AND (:organizationCodeLen is null or al.ORGANIZATION_CODE in (:organizationCode)) "+
                    "  AND (:startTime is null or al.AUTHN_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss')) " +
                    "  AND (:endTime is null or al.AUTHN_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss')) " +
                    " AND (:keyword is null or (al.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or al.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') )) " +
                    " AND (:ipKeyword is null or (al.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or al.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') )) " +
                    " AND (:isAuthnNormal = -1 or (:isAuthnNormal = 1 and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' )) or (:isAuthnNormal = 0 and (al.AUTHN_FAIL_REASON is not null and al.AUTHN_FAIL_REASON != '' ))) " +
                    " ORDER BY al.AUTHN_TIME DESC " +
                    " "
            ,
            countQuery = "select count(1) FROM " +
                    " TB_L_AUTHENTICATION_LOG al " +
                    " WHERE " +
                    " 1 = 1 " +
                    "  AND (:ip is null or al.IP = :ip) " +
                    "  AND (:authnTypeLen is null or al.AUTHN_TYPE in (:authnType))" +
                    "  AND ( " +
                    " ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal = 1) and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ))" +
                    " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal = 1) and ((al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ) or (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason))))" +
                    " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason)))" +
                    " or ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal != 1) and 1 = 1) " +
                    " ) " +
                    "  AND (:authnWayLen is null or al.AUTHN_WAY in (:authnWay)) " +
                    "  AND (:entryPointLen is null or al.ENTRY_POINT in (:entryPoint)) "+
                    "  AND (:identityTypeNameLen is null or al.IDENTITY_TYPE_NAME in (:identityTypeName)) "+
                    "  AND (:identityTypeCodeLen is null or al.IDENTITY_TYPE_CODE in (:identityTypeCode)) "+
                    "  AND (:organizationNameLen is null or al.ORGANIZATION_NAME in (:organizationName)) "+
                    "  AND (:organizationCodeLen is null or al.ORGANIZATION_CODE in (:organizationCode)) "+
                    "  AND (:startTime is null or al.AUTHN_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss')) " +
                    "  AND (:endTime is null or al.AUTHN_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss')) " +
                    " AND (:keyword is null or (al.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or al.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') )) " +
                    " AND (:ipKeyword is null or (al.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or al.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') )) " +
                    " AND (:isAuthnNormal = -1 or (:isAuthnNormal = 1 and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' )) or (:isAuthnNormal = 0 and (al.AUTHN_FAIL_REASON is not null and al.AUTHN_FAIL_REASON != '' ))) " +
                    " ORDER BY al.AUTHN_TIME DESC " +
                    " "
            ,
            nativeQuery = true
    )
    Page<Map> exportAuthenticationLogPage(@Param("ip") String ip,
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
     * 分页查询认证日志，可按账号名过滤
     */
    @Override
    @Query(value =
            "SELECT " +
                    "al.* " +
                    "FROM " +
                    " TB_L_AUTHENTICATION_LOG al " +
                    " WHERE " +
                    " 1 = 1 " +
                    "  AND (:ip is null or al.IP = :ip) " +
                    "  AND (:authnTypeLen is null or al.AUTHN_TYPE in (:authnType)) "+
                    "  AND ( " +
                    " ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal = 1) and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ))" +
                    " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal = 1) and ((al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ) or (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason))))" +
                    " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason)))" +
                    " or ((:authnResultLen is not null and :authnFailReasonLen is null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult)))" +
                    " or ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal != 1) and 1 = 1) " +
                    " ) " +
                    "  AND (:authnWayLen is null or al.AUTHN_WAY in (:authnWay)) " +
                    "  AND (:entryPointLen is null or al.ENTRY_POINT in (:entryPoint)) "+
                    "  AND (:identityTypeNameLen is null or al.IDENTITY_TYPE_NAME in (:identityTypeName)) "+
                    "  AND (:identityTypeCodeLen is null or al.IDENTITY_TYPE_CODE in (:identityTypeCode)) "+
                    "  AND (:organizationNameLen is null or al.ORGANIZATION_NAME in (:organizationName)) "+
                    "  AND (:organizationCodeLen is null or al.ORGANIZATION_CODE in (:organizationCode)) "+
                    "  AND (:startTime is null or al.AUTHN_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss')) " +
                    "  AND (:endTime is null or al.AUTHN_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss')) " +
                    " AND (:keyword is null or (al.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or al.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') )) " +
                    " AND (:ipKeyword is null or (al.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or al.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') )) " +
                    " AND (:isAuthnNormal = -1 or (:isAuthnNormal = 1 and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' )) or (:isAuthnNormal = 0 and (al.AUTHN_FAIL_REASON is not null and al.AUTHN_FAIL_REASON != '' ))) " +
                    " AND (:accountName is null or al.ACCOUNT_NAME = :accountName ) " +
                    " ORDER BY al.AUTHN_TIME DESC " +
                    " "
            ,
            countQuery = "select count(1) FROM " +
                    " TB_L_AUTHENTICATION_LOG al " +
                    " WHERE " +
                    " 1 = 1 " +
                    "  AND (:ip is null or al.IP = :ip) " +
                    "  AND (:authnTypeLen is null or al.AUTHN_TYPE in (:authnType))"+
                    "  AND ( " +
                    " ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal = 1) and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ))" +
                    " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal = 1) and ((al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' ) or (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason))))" +
                    " or ((:authnResultLen is not null and :authnFailReasonLen is not null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult) and al.AUTHN_FAIL_REASON in (:authnFailReason)))" +
                    " or ((:authnResultLen is not null and :authnFailReasonLen is null and :isAuthnNormal != 1) and (al.AUTHN_RESULT in (:authnResult)))" +
                    " or ((:authnResultLen is null and :authnFailReasonLen is null and :isAuthnNormal != 1) and 1 = 1) " +
                    " ) " +
                    "  AND (:authnWayLen is null or al.AUTHN_WAY in (:authnWay)) " +
                    "  AND (:entryPointLen is null or al.ENTRY_POINT in (:entryPoint)) "+
                    "  AND (:identityTypeNameLen is null or al.IDENTITY_TYPE_NAME in (:identityTypeName)) "+
                    "  AND (:identityTypeCodeLen is null or al.IDENTITY_TYPE_CODE in (:identityTypeCode)) "+
                    "  AND (:organizationNameLen is null or al.ORGANIZATION_NAME in (:organizationName)) "+
                    "  AND (:organizationCodeLen is null or al.ORGANIZATION_CODE in (:organizationCode)) "+
                    "  AND (:startTime is null or al.AUTHN_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss')) " +
                    "  AND (:endTime is null or al.AUTHN_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss')) " +
                    " AND (:keyword is null or (al.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or al.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') )) " +
                    " AND (:ipKeyword is null or (al.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or al.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') )) " +
                    " AND (:isAuthnNormal = -1 or (:isAuthnNormal = 1 and (al.AUTHN_FAIL_REASON is null or al.AUTHN_FAIL_REASON = '' )) or (:isAuthnNormal = 0 and (al.AUTHN_FAIL_REASON is not null and al.AUTHN_FAIL_REASON != '' ))) " +
                    " AND (:accountName is null or al.ACCOUNT_NAME = :accountName ) " +
                    " ORDER BY al.AUTHN_TIME DESC " +
                    " "
            ,
            nativeQuery = true
    )
    Page<AuthenticationLog> selectPageList(@Param("ip") String ip,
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
     *  ##2.账号登录统计
     * @param startTime 认证起始时间
     * @param endTime 认证终止时间
     * @param authnResult 认证结果
     * @param entryPointLen
     * @param entryPoint
     * @return 去重后的账号数量
     */
    @Override
    @Query(value =
            "SELECT " +
                    "COUNT(DISTINCT al.ACCOUNT_NAME) " +
                    "FROM " +
                    "  TB_L_AUTHENTICATION_LOG al " +
                    "  WHERE " +
                    "  1 = 1 " +
                    " AND (:startTime is null or al.AUTHN_TIME >= :startTime) " +
                    "  AND (:endTime is null or al.AUTHN_TIME <= :endTime) " +
                    "  AND (:authnResult is null or al.AUTHN_RESULT = :authnResult) " +
                    " " +
                    "  AND (:entryPointLen is null or al.ENTRY_POINT in (:entryPoint)) "

            ,
            nativeQuery = true
    )
    Integer countAuthenticationLogPerAccount(@Param("startTime") Date startTime,
                                        @Param("endTime") Date endTime,
                                        @Param("authnResult") String authnResult,
                                        @Param("entryPointLen") Integer entryPointLen,
                                        @Param("entryPoint") List<String> entryPoint);



    /**
     * ##3.账号登录统计
     * @param startTime 认证起始时间
     * @param endTime 认证终止时间
     * @param authnResult 认证结果
     * @param authnFailReasonsLen 认证失败原因长度
     * @param authnFailReasons 认证失败原因
     * @return
     */
    @Override
    @Query(value =
            "SELECT " +
                    "COUNT(al.ACCOUNT_NAME) " +
                    "FROM " +
                    "  TB_L_AUTHENTICATION_LOG al " +
                    "  WHERE " +
                    "  1 = 1 " +
                    " AND (:startTime is null or al.AUTHN_TIME >= :startTime) " +
                    "  AND (:endTime is null or al.AUTHN_TIME <= :endTime) " +
                    "  AND (:authnResult is null or al.AUTHN_RESULT = :authnResult) " +
                    " " +
                    " AND (:authnFailReasonsLen is null or al.AUTHN_FAIL_REASON in (:authnFailReasons)) " +
                    " "

            ,
            nativeQuery = true
    )
    Integer countAuthenticationLog(@Param("startTime") Date startTime,
                                   @Param("endTime") Date endTime,
                                   @Param("authnResult") String authnResult,
                                   @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
                                   @Param("authnFailReasons") List<String> authnFailReasons);



    /**
     * ##4.账号登入统计/小时
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @param authnResult 认证结果
     * @return 统计AuthenticationLogDateStat集合
     */
    @Override
    @Query( value =
            "SELECT " +
                    " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS \"day\", " +
                    " to_char(AUTHN_TIME, 'HH24') AS \"hour\", " +
                    " count( DISTINCT ACCOUNT_NAME ) AS \"num\" " +
                    " FROM " +
                    " TB_L_AUTHENTICATION_LOG " +
                    " WHERE " +
                    " 1 = 1 " +
                    "  AND AUTHN_TIME >= :beginDate " +
                    " AND AUTHN_TIME <= :endDate " +
                    " AND (:authnResult is null or AUTHN_RESULT = :authnResult) " +
                    " GROUP BY " +
                    " to_char(AUTHN_TIME, 'YYYY-MM-DD'), " +
                    " to_char(AUTHN_TIME, 'HH24')"
            ,
            nativeQuery = true
    )
    List<AuthenticationLogDateStat> statAuthenticationLogPerAccountByHour(@Param("beginDate") Date beginDate,
                                                                  @Param("endDate") Date endDate,
                                                                  @Param("authnResult") String authnResult
    );


    /** ##5.账号登入统计  按照账号数排序
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @param authnResult 认证结果
     * @return 统计AuthenticationLogDateStat集合
     */
    @Override
    @Query( value =
            "SELECT " +
                    " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS \"day\", " +
                    " to_char(AUTHN_TIME, 'HH24') AS \"hour\", " +
                    " count( DISTINCT ACCOUNT_NAME ) AS \"num\" " +
                    " FROM " +
                    " TB_L_AUTHENTICATION_LOG " +
                    " WHERE " +
                    " 1 = 1 " +
                    "  AND AUTHN_TIME >= :beginDate " +
                    " AND AUTHN_TIME <= :endDate " +
                    " AND (:authnResult is null or AUTHN_RESULT = :authnResult) " +
                    " GROUP BY " +
                    " to_char(AUTHN_TIME, 'YYYY-MM-DD'), " +
                    " to_char(AUTHN_TIME, 'HH24') ORDER BY num DESC"
            ,
            nativeQuery = true
    )
    List<AuthenticationLogDateStat> statAuthenticationLogPerAccountByHourSort(@Param("beginDate") Date beginDate,
                                                                  @Param("endDate") Date endDate,
                                                                  @Param("authnResult") String authnResult
    );

    /**
     * ##6.认证登入统计/小时
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @param authnResult 认证结果
     * @return 统计AuthenticationLogDateStat集合
     */
    @Override
    @Query( value =
            "SELECT " +
                    " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS \"day\", " +
                    " to_char(AUTHN_TIME, 'HH24') AS \"hour\", " +
                    " count( ACCOUNT_NAME ) AS \"num\" " +
                    " FROM " +
                    " TB_L_AUTHENTICATION_LOG " +
                    " WHERE " +
                    " 1 = 1 " +
                    "  AND AUTHN_TIME >= :beginDate " +
                    " AND AUTHN_TIME <= :endDate " +
                    " AND (:authnResult is null or AUTHN_RESULT = :authnResult) " +
                    " GROUP BY " +
                    " to_char(AUTHN_TIME, 'YYYY-MM-DD'), " +
                    " to_char(AUTHN_TIME, 'HH24')"
            ,
            nativeQuery = true
    )
    List<AuthenticationLogDateStat> statAuthenticationLogByHour(@Param("beginDate") Date beginDate,
                                                                      @Param("endDate") Date endDate,
                                                                      @Param("authnResult") String authnResult
    );

    /**##7. 认证登入统计 按照登入量排序
     *
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @param authnResult 认证结果
     * @return List<AuthenticationLogDateStat>
     */
    @Override
    @Query( value =
            "SELECT " +
                    " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS \"day\", " +
                    " to_char(AUTHN_TIME, 'HH24') AS \"hour\", " +
                    " count( ACCOUNT_NAME ) AS \"num\" " +
                    " FROM " +
                    " TB_L_AUTHENTICATION_LOG " +
                    " WHERE " +
                    " 1 = 1 " +
                    "  AND AUTHN_TIME >= :beginDate " +
                    " AND AUTHN_TIME <= :endDate " +
                    " AND (:authnResult is null or AUTHN_RESULT = :authnResult) " +
                    " GROUP BY " +
                    " to_char(AUTHN_TIME, 'YYYY-MM-DD'), " +
                    " to_char(AUTHN_TIME, 'HH24')" +
                    " ORDER BY num DESC"
            ,
            nativeQuery = true
    )
    List<AuthenticationLogDateStat> statAuthenticationLogByHourSort(@Param("beginDate") Date beginDate,
                                                                @Param("endDate") Date endDate,
                                                                @Param("authnResult") String authnResult
    );






    /** ###8.用户登入统计/小时
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @param authnFailReasonsLen 登入失败原因
     * @param authnFailReasons 登入失败原因集合
     * @return  List<AuthenticationLogDateStat>集合
     */
    @Override
    @Query( value =
            "SELECT " +
                    " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS \"day\", " +
                    " to_char(AUTHN_TIME, 'HH24') AS \"hour\", " +
                    " count( ACCOUNT_NAME ) AS \"num\" " +
                    " FROM " +
                    " TB_L_AUTHENTICATION_LOG " +
                    " WHERE " +
                    " 1 = 1 " +
                    "  AND AUTHN_TIME >= :beginDate " +
                    " AND AUTHN_TIME <= :endDate " +
                    " AND (:authnFailReasonsLen is null or AUTHN_FAIL_REASON in (:authnFailReasons)) " +
                    " GROUP BY " +
                    " to_char(AUTHN_TIME, 'YYYY-MM-DD'), " +
                    " to_char(AUTHN_TIME, 'HH24')"
            ,
            nativeQuery = true
    )
    List<AuthenticationLogDateStat> statAuthenticationLogByHour(@Param("beginDate") Date beginDate,
                                                                      @Param("endDate") Date endDate,
                                                                      @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
                                                                      @Param("authnFailReasons") List<String> authnFailReasons

    );


    /** ###9.用户登录 小时查询  \排序\ 登入
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @param authnFailReasonsLen 登入失败原因
     * @param authnFailReasons 登入失败原因集合
     * @return  List<AuthenticationLogDateStat>集合
     */
    @Override
    @Query( value =
            "SELECT " +
                    " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS \"day\", " +
                    " to_char(AUTHN_TIME, 'HH24') AS \"hour\", " +
                    " count( ACCOUNT_NAME ) AS \"num\" " +
                    " FROM " +
                    " TB_L_AUTHENTICATION_LOG " +
                    " WHERE " +
                    " 1 = 1 " +
                    "  AND AUTHN_TIME >= :beginDate " +
                    " AND AUTHN_TIME <= :endDate " +
                    " AND (:authnFailReasonsLen is null or AUTHN_FAIL_REASON in (:authnFailReasons)) " +
                    " GROUP BY " +
                    " to_char(AUTHN_TIME, 'YYYY-MM-DD'), " +
                    " to_char(AUTHN_TIME, 'HH24') ORDER BY num DESC"
            ,
            nativeQuery = true
    )
    List<AuthenticationLogDateStat> statAuthenticationLogByHourSort(@Param("beginDate") Date beginDate,
                                                                @Param("endDate") Date endDate,
                                                                @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
                                                                @Param("authnFailReasons") List<String> authnFailReasons

    );



    /** ###10.账号登录 天查询
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @param authnResult 认证结果
     * @return  List<AuthenticationLogDateStat>集合
     */
    @Override
    @Query( value =
            "SELECT " +
                   " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS \"day\", " +
                   " '' AS \"hour\", " +
                   " count( DISTINCT ACCOUNT_NAME ) AS \"num\" " +
                   " FROM " +
                   " TB_L_AUTHENTICATION_LOG " +
                   " WHERE " +
                   " 1 = 1 " +
                   "  AND AUTHN_TIME >= :beginDate " +
                   " AND AUTHN_TIME <= :endDate " +
                   " AND (:authnResult is null or AUTHN_RESULT = :authnResult) " +
                   " GROUP BY " +
                   " to_char(AUTHN_TIME, 'YYYY-MM-DD')"
            ,
            nativeQuery = true
    )
    List<AuthenticationLogDateStat>  statAuthenticationLogPerAccountByDay(@Param("beginDate") Date beginDate,
                                                                  @Param("endDate") Date endDate,
                                                                  @Param("authnResult") String authnResult

    );


    /** 11.账号登录 天查询 排序
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @param authnResult 认证结果
     * @return  List<AuthenticationLogDateStat>集合
     */
    @Override
    @Query( value =
            "SELECT " +
                   " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS \"day\", " +
                   " '' AS \"hour\", " +
                   " count( DISTINCT ACCOUNT_NAME ) AS \"num\" " +
                   " FROM " +
                   " TB_L_AUTHENTICATION_LOG " +
                   " WHERE " +
                   " 1 = 1 " +
                   "  AND AUTHN_TIME >= :beginDate " +
                   " AND AUTHN_TIME <= :endDate " +
                   " AND (:authnResult is null or AUTHN_RESULT = :authnResult) " +
                   " GROUP BY " +
                   " to_char(AUTHN_TIME, 'YYYY-MM-DD') ORDER BY num DESC"
            ,
            nativeQuery = true
    )
    List<AuthenticationLogDateStat>  statAuthenticationLogPerAccountByDaySort(@Param("beginDate") Date beginDate,
                                                                      @Param("endDate") Date endDate,
                                                                      @Param("authnResult") String authnResult

    );


    /** 12.认证登录量 天查询
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @param authnResult 认证结果
     * @return  List<AuthenticationLogDateStat>集合
     */
    @Override
    @Query( value =
            "SELECT " +
                   " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS \"day\", " +
                   " '' AS \"hour\", " +
                   " count( ACCOUNT_NAME ) AS \"num\" " +
                   " FROM " +
                   " TB_L_AUTHENTICATION_LOG " +
                   " WHERE " +
                   " 1 = 1 " +
                   "  AND AUTHN_TIME >= :beginDate " +
                   " AND AUTHN_TIME <= :endDate " +
                   " AND (:authnResult is null or AUTHN_RESULT = :authnResult) " +
                   " GROUP BY " +
                   " to_char(AUTHN_TIME, 'YYYY-MM-DD')"
            ,
            nativeQuery = true
    )
    List<AuthenticationLogDateStat>  statAuthenticationLogByDay(@Param("beginDate") Date beginDate,
                                                                          @Param("endDate") Date endDate,
                                                                          @Param("authnResult") String authnResult
    );


    /** 13.认证登录量 天查询 排序
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @param authnResult 认证结果
     * @return  List<AuthenticationLogDateStat>集合
     */
    @Override
    @Query( value =
            "SELECT " +
                   " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS \"day\", " +
                   " '' AS \"hour\", " +
                   " count( ACCOUNT_NAME ) AS \"num\" " +
                   " FROM " +
                   " TB_L_AUTHENTICATION_LOG " +
                   " WHERE " +
                   " 1 = 1 " +
                   "  AND AUTHN_TIME >= :beginDate " +
                   " AND AUTHN_TIME <= :endDate " +
                   " AND (:authnResult is null or AUTHN_RESULT = :authnResult) " +
                   " GROUP BY " +
                   " to_char(AUTHN_TIME, 'YYYY-MM-DD') ORDER BY num DESC"
            ,
            nativeQuery = true
    )
    List<AuthenticationLogDateStat>  statAuthenticationLogByDaySort(@Param("beginDate") Date beginDate,
                                                                @Param("endDate") Date endDate,
                                                                @Param("authnResult") String authnResult
    );


    /** ##14.登录失败日志   天查询
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @param authnFailReasonsLen 认证失败原因
     * @param authnFailReasons  认证失败原因集合
     * @return  List<AuthenticationLogDateStat>集合
     */
    @Override
    @Query( value =
            "SELECT " +
                   " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS \"day\", " +
                   " '' AS \"hour\", " +
                   " count( ACCOUNT_NAME ) AS \"num\" " +
                   " FROM " +
                   " TB_L_AUTHENTICATION_LOG " +
                   " WHERE " +
                   " 1 = 1 " +
                   "  AND AUTHN_TIME >= :beginDate " +
                   " AND AUTHN_TIME <= :endDate " +
                   " AND (:authnFailReasonsLen is null or  AUTHN_FAIL_REASON in (:authnFailReasons)) " +
                   " GROUP BY " +
                   " to_char(AUTHN_TIME, 'YYYY-MM-DD') "
            ,
            nativeQuery = true
    )
    List<AuthenticationLogDateStat>  statAuthenticationLogByDay(@Param("beginDate") Date beginDate,
                                                                          @Param("endDate") Date endDate,
                                                                          @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
                                                                          @Param("authnFailReasons") List<String> authnFailReasons
    );


    /** ##15.登录失败日志 天查询 排序
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @param authnFailReasonsLen 认证失败原因
     * @param authnFailReasons  认证失败原因集合
     * @return  List<AuthenticationLogDateStat>集合
     */
    @Override
    @Query( value =
            "SELECT " +
                   " to_char(AUTHN_TIME, 'YYYY-MM-DD') AS \"day\", " +
                   " '' AS \"hour\", " +
                   " count( ACCOUNT_NAME ) AS \"num\" " +
                   " FROM " +
                   " TB_L_AUTHENTICATION_LOG " +
                   " WHERE " +
                   " 1 = 1 " +
                   "  AND AUTHN_TIME >= :beginDate " +
                   " AND AUTHN_TIME <= :endDate " +
                   " AND (:authnFailReasonsLen is null or  AUTHN_FAIL_REASON in (:authnFailReasons)) " +
                   " GROUP BY " +
                   " to_char(AUTHN_TIME, 'YYYY-MM-DD') ORDER BY num DESC "
            ,
            nativeQuery = true
    )
    List<AuthenticationLogDateStat>  statAuthenticationLogByDaySort(@Param("beginDate") Date beginDate,
                                                                @Param("endDate") Date endDate,
                                                                @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
                                                                @Param("authnFailReasons") List<String> authnFailReasons
    );






    /** ##16.用户身份统计/账号统计
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @param authnResult 认证结果
     * @return  List<AuthenticationLogStat>集合
     */
    @Override
    @Query(value =
            "SELECT " +
                    " IDENTITY_TYPE_NAME AS \"stat\", " +
                    " count( DISTINCT ACCOUNT_NAME ) AS \"num\" " +
                    " FROM " +
                    " TB_L_AUTHENTICATION_LOG " +
                    " WHERE " +
                    " 1 = 1 " +
                    " AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) " +
                    " AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) " +
                    " AND (:authnResult is null or AUTHN_RESULT = :authnResult) " +
                    " GROUP BY " +
                    " IDENTITY_TYPE_NAME ORDER BY num DESC "
            ,
            nativeQuery = true
    )
    List<AuthenticationLogStat> statAuthenticationLogPerAccountByIdentity(@Param("beginDate") Date beginDate,
                                                                  @Param("endDate") Date endDate,
                                                                  @Param("authnResult") String authnResult
    );


    /** ##17.用户身份统计/登入量
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @param authnResult 认证结果
     * @return  List<AuthenticationLogStat>集合
     */
    @Override
    @Query(value =
            "SELECT " +
                    " IDENTITY_TYPE_NAME AS \"stat\", " +
                    " count( ACCOUNT_NAME ) AS \"num\" " +
                    " FROM " +
                    " TB_L_AUTHENTICATION_LOG " +
                    " WHERE " +
                    " 1 = 1 " +
                    " AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) " +
                    " AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) " +
                    " AND (:authnResult is null or AUTHN_RESULT = :authnResult) " +
                    " GROUP BY " +
                    " IDENTITY_TYPE_NAME ORDER BY num DESC "
            ,
            nativeQuery = true
    )
    List<AuthenticationLogStat> statAuthenticationLogByIdentity(@Param("beginDate") Date beginDate,
                                                             @Param("endDate") Date endDate,
                                                             @Param("authnResult") String authnResult
    );




    /** ##18.组织结构统计/账号
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @param authnResult 认证结果
     * @return  List<AuthenticationLogStat>集合
     */
    @Override
    @Query(value =
            "SELECT " +
                    " ORGANIZATION_NAME AS \"stat\", " +
                    " count( DISTINCT ACCOUNT_NAME ) AS \"num\" " +
                    " FROM " +
                    " TB_L_AUTHENTICATION_LOG " +
                    " WHERE " +
                    " 1 = 1 " +
                    " AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) " +
                    " AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) " +
                    " AND (:authnResult is null or AUTHN_RESULT = :authnResult) " +
                    " GROUP BY " +
                    " ORGANIZATION_NAME ORDER BY num DESC "
            ,
            nativeQuery = true
    )
    List<AuthenticationLogStat> statAuthenticationLogPerAccountByOrganization(@Param("beginDate") Date beginDate,
                                                                          @Param("endDate") Date endDate,
                                                                          @Param("authnResult") String authnResult
    );


    /** ##19.组织结构统计  登入量
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @param authnResult 认证结果
     * @return  List<AuthenticationLogStat>集合
     */
    @Override
    @Query(value =
            "SELECT " +
                    " ORGANIZATION_NAME AS \"stat\", " +
                    " count( ACCOUNT_NAME ) AS \"num\" " +
                    " FROM " +
                    " TB_L_AUTHENTICATION_LOG " +
                    " WHERE " +
                    " 1 = 1 " +
                    " AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) " +
                    " AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) " +
                    " AND (:authnResult is null or AUTHN_RESULT = :authnResult) " +
                    " GROUP BY " +
                    " ORGANIZATION_NAME ORDER BY num DESC"
            ,
            nativeQuery = true
    )
    List<AuthenticationLogStat> statAuthenticationLogByOrganization(@Param("beginDate") Date beginDate,
                                                                      @Param("endDate") Date endDate,
                                                                      @Param("authnResult") String authnResult
    );



    /**##20.接入系统  账号
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @param authnResult 认证结果
     * @return List<AuthenticationLogStat>集合
     */
    @Override
    @Query(value =
            "SELECT " +
            " ENTRY_POINT AS \"stat\", " +
            " count( DISTINCT ACCOUNT_NAME ) AS \"num\" " +
            " FROM " +
            " TB_L_AUTHENTICATION_LOG " +
            " WHERE " +
            " 1 = 1 " +
            " AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) " +
            " AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) " +
            " AND (:authnResult is null or AUTHN_RESULT = :authnResult) " +
            " GROUP BY " +
            " ENTRY_POINT ORDER BY num DESC "
            ,
            nativeQuery = true
    )
    List<AuthenticationLogStat> statAuthenticationLogPerAccountByEntryPoint(@Param("beginDate") Date beginDate,
                                                                      @Param("endDate") Date endDate,
                                                                      @Param("authnResult") String authnResult
    );


    /** ##21.接入系统  登入量
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @param authnResult 认证结果
     * @return  List<AuthenticationLogStat>集合
     */
    @Override
    @Query(value =
            "SELECT " +
                    " ENTRY_POINT AS \"stat\", " +
                    " count( ACCOUNT_NAME ) AS \"num\" " +
                    " FROM " +
                    " TB_L_AUTHENTICATION_LOG " +
                    " WHERE " +
                    " 1 = 1 " +
                    " AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) " +
                    " AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) " +
                    " AND (:authnResult is null or AUTHN_RESULT = :authnResult) " +
                    " GROUP BY " +
                    " ENTRY_POINT ORDER BY num DESC"
            ,
            nativeQuery = true
    )
    List<AuthenticationLogStat> statAuthenticationLogByEntryPoint(@Param("beginDate") Date beginDate,
                                                            @Param("endDate") Date endDate,
                                                            @Param("authnResult") String authnResult
    );


    /**
     * 22.接入系统  登入失败
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @param authnFailReasonsLen 认证失败原因集合长度
     * @param authnFailReasons 认证失败原因集合
     * @return  List<AuthenticationLogStat>集合
     */
    @Override
    @Query(value =
            "SELECT " +
                   " ENTRY_POINT AS \"stat\", " +
                   " count( ACCOUNT_NAME ) AS \"num\" " +
                   " FROM " +
                   " TB_L_AUTHENTICATION_LOG " +
                   " WHERE " +
                   " 1 = 1 " +
                   " AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) " +
                   " AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) " +
                   " AND (:authnFailReasonsLen is null or AUTHN_FAIL_REASON in (:authnFailReasons)) " +
                   " GROUP BY " +
                   " ENTRY_POINT ORDER BY num DESC"
            ,
            nativeQuery = true
    )
    List<AuthenticationLogStat> statAuthenticationLogByEntryPoint(@Param("beginDate") Date beginDate,
                                                            @Param("endDate") Date endDate,
                                                            @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
                                                            @Param("authnFailReasons") List<String> authnFailReasons
    );

    /**
     * 23.认证失败原因统计
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @param authnFailReasonsLen 认证失败原因集合长度
     * @param authnFailReasons 认证失败原因集合
     * @return  List<AuthenticationLogStat>集合
     */
    @Override
    @Query(value =
            "SELECT " +
                   " AUTHN_FAIL_REASON AS \"stat\", " +
                   " count( ACCOUNT_NAME ) AS \"num\" " +
                   " FROM " +
                   " TB_L_AUTHENTICATION_LOG " +
                   " WHERE " +
                   " 1 = 1 " +
                   " AND ( :beginDate IS NULL OR AUTHN_TIME >= :beginDate ) " +
                   " AND ( :endDate IS NULL OR AUTHN_TIME <= :endDate ) " +
                   " AND (:authnFailReasonsLen is null or AUTHN_FAIL_REASON in (:authnFailReasons)) " +
                   " GROUP BY " +
                   " AUTHN_FAIL_REASON ORDER BY num DESC "
            ,
            nativeQuery = true
    )
    List<AuthenticationLogStat> statAuthenticationLogByAuthnFailReason(@Param("beginDate") Date beginDate,
                                                             @Param("endDate") Date endDate,
                                                             @Param("authnFailReasonsLen") Integer authnFailReasonsLen,
                                                             @Param("authnFailReasons") List<String> authnFailReasons
    );


    /**
     * 24.认证成功账号数/小时 统计，附成功次数与认证总次数
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @return  List<Map>集合
     */
    @Override
    @Query(value =
            "SELECT " +
                    " to_char( AUTHN_TIME, 'HH24' ) AS \"hour\", " +
                    " count( DISTINCT DECODE(AUTHN_RESULT, 1, ACCOUNT_NAME, NULL) ) AS \"num\", " +
                    " sum(DECODE(AUTHN_RESULT, 1, 1, 0)) \"authSuccessNum\", " +
                    " count(AUTHN_RESULT) \"authStatNum\"" +
                    " FROM " +
                    " TB_L_AUTHENTICATION_LOG " +
                    " WHERE " +
                    " 1 = 1 " +
                    " AND AUTHN_TIME >= :beginDate AND AUTHN_TIME <= :endDate" +
                    " GROUP BY " +
                    " to_char( AUTHN_TIME, 'HH24') ORDER BY \"num\" DESC"
            ,
            nativeQuery = true
    )
    List<Map> statAuthenticationLogPerAccountByHourSort(@Param("beginDate") Date beginDate,
                                                              @Param("endDate") Date endDate);


    /**
     * 25.认证成功次数/小时 统计，附认证总次数
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @return List<Map>集合
     */
    @Override
    @Query(value =
            "SELECT " +
                    " to_char( AUTHN_TIME, 'HH24' ) AS \"hour\", " +
                    " sum(DECODE(AUTHN_RESULT, 1, 1, 0)) \"num\", " +
                    " count(AUTHN_RESULT) \"authStatNum\"" +
                    " FROM " +
                    " TB_L_AUTHENTICATION_LOG " +
                    " WHERE " +
                    " 1 = 1 " +
                    " AND AUTHN_TIME >= :beginDate AND AUTHN_TIME <= :endDate" +
                    " GROUP BY " +
                    " to_char( AUTHN_TIME, 'HH24') ORDER BY \"num\" DESC"
            ,
            nativeQuery = true
    )
    List<Map> statAuthenticationLogByHourSort(@Param("beginDate") Date beginDate,
                                                    @Param("endDate") Date endDate);


    /**
     * 26.认证成功账号数/天 统计，附成功次数与认证总次数
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @return List<Map>集合
     */
    @Override
    @Query(value =
            "SELECT " +
                    " to_char( AUTHN_TIME, 'YYYY-MM-DD' ) AS \"day\", " +
                    " count( DISTINCT DECODE(AUTHN_RESULT, 1,ACCOUNT_NAME, NULL) ) AS \"num\", " +
                    " sum(DECODE(AUTHN_RESULT, 1, 1, 0)) \"authSuccessNum\", " +
                    " count(AUTHN_RESULT) \"authStatNum\"" +
                    " FROM " +
                    " TB_L_AUTHENTICATION_LOG " +
                    " WHERE " +
                    " 1 = 1 " +
                    " AND AUTHN_TIME >= :beginDate AND AUTHN_TIME <= :endDate" +
                    " GROUP BY " +
                    " to_char( AUTHN_TIME, 'YYYY-MM-DD' ) ORDER BY \"num\" DESC"
            ,
            nativeQuery = true
    )
    List<Map> statAuthenticationLogPerAccountByDaySort(@Param("beginDate") Date beginDate,
                                                        @Param("endDate") Date endDate);

    /**
     * 27.认证成功次数/天 统计，附认证总次数
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @return  List<Map>集合
     */
    @Override
    @Query(value =
            "SELECT " +
                    " to_char( AUTHN_TIME, 'YYYY-MM-DD' ) AS \"day\", " +
                    " sum(DECODE(AUTHN_RESULT, 1, 1, 0)) \"num\", " +
                    " count(AUTHN_RESULT) \"authStatNum\"" +
                    " FROM " +
                    " TB_L_AUTHENTICATION_LOG " +
                    " WHERE " +
                    " 1 = 1 " +
                    " AND AUTHN_TIME >= :beginDate AND AUTHN_TIME <= :endDate" +
                    " GROUP BY " +
                    " to_char( AUTHN_TIME, 'YYYY-MM-DD' ) ORDER BY \"num\" DESC"
            ,
            nativeQuery = true
    )
    List<Map> statAuthenticationLogByDaySort(@Param("beginDate") Date beginDate,
                                                    @Param("endDate") Date endDate);


    /**
     * 28.登录异常日志  统计 小时 sort
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @return  List<Map>集合
     */
    @Override
    @Query(value =
            "SELECT " +
                    " to_char( AUTHN_TIME, 'HH24' ) AS \"hour\", " +
                    " sum(CASE AUTHN_FAIL_REASON  WHEN 'ACCOUNT_EXPIRED' THEN 1 WHEN 'ACCOUNT_NON_ACTIVATED' THEN 1 WHEN 'ACCOUNT_DISABLED' THEN 1 WHEN 'ACCOUNT_LOCKED' THEN 1 WHEN 'IP_ABNORMAL' THEN 1 ELSE 0 end) \"num\", " +
                    " count(AUTHN_RESULT) \"authStatNum\"" +
                    " FROM " +
                    " TB_L_AUTHENTICATION_LOG " +
                    " WHERE " +
                    " 1 = 1 " +
                    " AND AUTHN_TIME >= :beginDate AND AUTHN_TIME <= :endDate" +
                    " GROUP BY " +
                    " to_char( AUTHN_TIME, 'HH24') ORDER BY \"num\" DESC"
            ,
            nativeQuery = true
    )
    List<Map> statAuthenticationLogAbnormalByHourSort(@Param("beginDate") Date beginDate,
                                                            @Param("endDate") Date endDate);


    /**
     * 29.登录异常日志  统计 天 sort
     * @param beginDate 起始时间
     * @param endDate 结束时间
     * @return List<Map>集合
     */
    @Override
    @Query(value =
            "SELECT " +
                    " to_char( AUTHN_TIME, 'YYYY-MM-DD' ) AS \"day\", " +
                    " sum(CASE AUTHN_FAIL_REASON  WHEN 'ACCOUNT_EXPIRED' THEN 1 WHEN 'ACCOUNT_NON_ACTIVATED' THEN 1 WHEN 'ACCOUNT_DISABLED' THEN 1 WHEN 'ACCOUNT_LOCKED' THEN 1 WHEN 'IP_ABNORMAL' THEN 1 ELSE 0 end) \"num\", " +
                    " count(AUTHN_RESULT) \"authStatNum\"" +
                    " FROM " +
                    " TB_L_AUTHENTICATION_LOG " +
                    " WHERE " +
                    " 1 = 1 " +
                    " AND AUTHN_TIME >= :beginDate AND AUTHN_TIME <= :endDate" +
                    " GROUP BY " +
                    " to_char( AUTHN_TIME, 'YYYY-MM-DD' ) ORDER BY \"num\" DESC"
            ,
            nativeQuery = true
    )
    List<Map> statAuthenticationLogAbnormalByDaySort(@Param("beginDate") Date beginDate,
                                                  @Param("endDate") Date endDate);

}
