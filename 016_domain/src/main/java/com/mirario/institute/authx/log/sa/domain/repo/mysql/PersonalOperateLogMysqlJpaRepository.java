/*
 * Supplies native MySQL for the personal-operation log table TB_L_PERS_OPERATE_LOG, overriding two
 * methods of PersonalOperateLogRepository. statCount returns how many operations fall in an
 * optional time range. exportPersonalOperateLogPage returns filtered rows one page at a time,
 * newest first, as maps ready for export. Both read only that table and keep no state between
 * calls.
 */
package com.mirario.institute.authx.log.sa.domain.repo.mysql;

import com.mirario.institute.authx.log.sa.domain.repo.PersonalOperateLogRepository;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface PersonalOperateLogMysqlJpaRepository extends PersonalOperateLogRepository {
    /**
     * COUNT(1) counts rows, not distinct accounts, whose OPERATE_TIME lies inclusively between the
     * bounds. A null bound drops that side, so both null counts every row, and a start later than
     * the end gives 0.
     */
    @Override
    @Query(value = "" +
            "SELECT COUNT(1) " +
            "FROM  " +
            " TB_L_PERS_OPERATE_LOG pol   " +
            "WHERE  " +
            " 1 = 1 " +
            " AND (:startTime is null or pol.OPERATE_TIME >= :startTime) " +
            " AND (:endTime is null or pol.OPERATE_TIME <= :endTime) " +
            "", nativeQuery = true)
    Integer statCount(@Param("startTime") Date startTime, @Param("endTime") Date endTime);

    /**
     * Returns maps keyed by the aliases accountName, userName, identityTypeName, organizationName,
     * operateTime, operateType, dataType, content and ip, ordered by OPERATE_TIME descending.
     * operateTime is formatted as year-month-day hour:minute:second text, and ip as IP(IP_AREA),
     * which MySQL's CONCAT turns NULL when either part is NULL. Each list filter applies only when
     * its Len argument is non-null; for example, operateTypeLen 1 with operateType [X] keeps rows
     * whose OPERATE_TYPE is X. startTime and endTime are strings that MySQL compares with
     * OPERATE_TIME, inclusive. keyword and ipKeyword are substring LIKE matches. Spring Data pages
     * the value query and takes the total from countQuery, whose WHERE clause must stay identical
     * for page counts to match.
     */
    @Override
    @Query(value = "" +
            "SELECT  " +
            "pol.ACCOUNT_NAME accountName,  " +
            "pol.USER_NAME userName,  " +
            "pol.IDENTITY_TYPE_NAME identityTypeName,  " +
            "pol.ORGANIZATION_NAME organizationName,  " +
            "date_format(pol.OPERATE_TIME, '%Y-%m-%d %H:%i:%S') operateTime,  " +
            "pol.OPERATE_TYPE operateType,  " +
            "pol.DATA_TYPE dataType,  " +
            "pol.CONTENT content,  " +
            "CONCAT(pol.IP,'(',pol.IP_AREA,')') ip  " +
            "FROM  " +
            "TB_L_PERS_OPERATE_LOG pol  " +
            "WHERE  " +
            "1 = 1  " +
            " AND (:ip is null or pol.IP = :ip)  " +
            " AND (:identityTypeNameLen is null or pol.IDENTITY_TYPE_NAME in (:identityTypeName))  " +
            " AND (:identityTypeCodeLen is null or pol.IDENTITY_TYPE_CODE in (:identityTypeCode))  " +
            " AND (:organizationNameLen is null or pol.ORGANIZATION_NAME in (:organizationName))  " +
            " AND (:organizationCodeLen is null or pol.ORGANIZATION_CODE in (:organizationCode))  " +
            " AND (:operateTypeLen is null or pol.OPERATE_TYPE in (:operateType))  " +
            " AND (:dataTypeLen is null or pol.DATA_TYPE in (:dataType))  " +
            " AND (:startTime is null or pol.OPERATE_TIME >= :startTime)  " +
            " AND (:endTime is null or pol.OPERATE_TIME <= :endTime)  " +
            " AND (:keyword is null or (pol.ACCOUNT_NAME like CONCAT('%',:keyword,'%') or pol.USER_NAME like CONCAT('%',:keyword,'%') ))" +
            " AND (:ipKeyword is null or (pol.IP like CONCAT('%',:ipKeyword,'%') or pol.IP_AREA like CONCAT('%',:ipKeyword,'%') ))" +
            " ORDER BY pol.OPERATE_TIME DESC " +
            "", countQuery = "select count(1) " +
            "FROM  " +
            "TB_L_PERS_OPERATE_LOG pol  " +
            "WHERE  " +
            "1 = 1  " +
            " AND (:ip is null or pol.IP = :ip)  " +
            " AND (:identityTypeNameLen is null or pol.IDENTITY_TYPE_NAME in (:identityTypeName))  " +
            " AND (:identityTypeCodeLen is null or pol.IDENTITY_TYPE_CODE in (:identityTypeCode))  " +
            " AND (:organizationNameLen is null or pol.ORGANIZATION_NAME in (:organizationName))  " +
            " AND (:organizationCodeLen is null or pol.ORGANIZATION_CODE in (:organizationCode))  " +
            " AND (:operateTypeLen is null or pol.OPERATE_TYPE in (:operateType))  " +
            " AND (:dataTypeLen is null or pol.DATA_TYPE in (:dataType))  " +
            " AND (:startTime is null or pol.OPERATE_TIME >= :startTime)  " +
            " AND (:endTime is null or pol.OPERATE_TIME <= :endTime)  " +
            " AND (:keyword is null or (pol.ACCOUNT_NAME like CONCAT('%',:keyword,'%') or pol.USER_NAME like CONCAT('%',:keyword,'%') ))" +
            " AND (:ipKeyword is null or (pol.IP like CONCAT('%',:ipKeyword,'%') or pol.IP_AREA like CONCAT('%',:ipKeyword,'%') ))" +
            " ORDER BY pol.OPERATE_TIME DESC " +
            "", nativeQuery = true)
    Page<Map> exportPersonalOperateLogPage(@Param("ip") String ip,
                                  @Param("identityTypeNameLen") Integer identityTypeNameLen, @Param("identityTypeName") List<String> identityTypeName,
                                  @Param("identityTypeCodeLen") Integer identityTypeCodeLen, @Param("identityTypeCode") List<String> identityTypeCode,
                                  @Param("organizationNameLen") Integer organizationNameLen, @Param("organizationName") List<String> organizationName,
                                  @Param("organizationCodeLen") Integer organizationCodeLen, @Param("organizationCode") List<String> organizationCode,
                                  @Param("operateTypeLen") Integer operateTypeLen, @Param("operateType") List<String> operateType,
                                  @Param("dataTypeLen") Integer dataTypeLen, @Param("dataType") List<String> dataType,
                                  @Param("startTime") String startTime, @Param("endTime") String endTime, @Param("keyword") String keyword, @Param("ipKeyword") String ipKeyword, Pageable pageable);
}
