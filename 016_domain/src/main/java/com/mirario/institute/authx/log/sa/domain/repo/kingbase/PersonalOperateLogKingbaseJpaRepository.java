/*
 * Native SQL queries over TB_L_PERS_OPERATE_LOG that override PersonalOperateLogRepository: a row
 * count over an operate-time range and a filtered, paged export of column maps. Both treat a null
 * filter argument as no filter and use inclusive time bounds, but statCount binds Date values
 * while the export takes strings that the database parses with the pattern yyyy-MM-dd HH24:mi:ss.
 */
package com.mirario.institute.authx.log.sa.domain.repo.kingbase;

import com.mirario.institute.authx.log.sa.domain.repo.PersonalOperateLogRepository;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Spring Data supplies the implementation and runs each annotated SQL text as written.
 */
@Repository
public interface PersonalOperateLogKingbaseJpaRepository extends PersonalOperateLogRepository {


    /**
     * Counts every operation row whose OPERATE_TIME lies within the inclusive bounds; a null bound
     * leaves that side open, so two nulls count the whole table.
     */
    @Override
    @Query(value = "SELECT COUNT(1) " +
            "FROM   TB_L_PERS_OPERATE_LOG pol   " +
            "WHERE   1 = 1  " +
            "AND (:startTime is null or pol.OPERATE_TIME >= :startTime)  " +
            "AND (:endTime is null or pol.OPERATE_TIME <= :endTime) ", nativeQuery = true)
    Integer statCount(@Param("startTime") Date startTime, @Param("endTime") Date endTime);

    /**
     * Returns one map per operation row keyed by the quoted camelCase aliases, with operateTime as
     * yyyy-MM-dd HH24:mi:ss text and ip built as a(b) from IP a and IP_AREA b. An IN filter runs
     * only when its *Len argument is non-null; the list itself is not tested. startTime and
     * endTime must match the to_date pattern and bound OPERATE_TIME inclusively. keyword matches
     * any part of account or user name, ipKeyword any part of IP or IP area. Rows come newest
     * first, and countQuery repeats the WHERE so the page total agrees with the filtered rows.
     */
    @Override
    @Query(value = "SELECT " +
            " pol.ACCOUNT_NAME \"accountName\", " +
            " pol.USER_NAME \"userName\", " +
            " pol.IDENTITY_TYPE_NAME \"identityTypeName\", " +
            " pol.ORGANIZATION_NAME \"organizationName\", " +
            " to_char(pol.OPERATE_TIME, 'yyyy-MM-dd HH24:mi:ss') \"operateTime\", " +
            " pol.OPERATE_TYPE \"operateType\", " +
            " pol.DATA_TYPE \"dataType\", " +
            " pol.CONTENT \"content\", " +
            " CONCAT(CONCAT(pol.IP,'('),CONCAT(pol.IP_AREA,')')) \"ip\" " +
            " FROM " +
            " TB_L_PERS_OPERATE_LOG pol " +
            " WHERE " +
            " 1 = 1 " +
            "  AND (:ip is null or pol.IP = :ip) " +
            "  AND (:identityTypeNameLen is null or pol.IDENTITY_TYPE_NAME in (:identityTypeName)) " +
            "  AND (:identityTypeCodeLen is null or pol.IDENTITY_TYPE_CODE in (:identityTypeCode)) " +
            "  AND (:organizationNameLen is null or pol.ORGANIZATION_NAME in (:organizationName)) " +
            "  AND (:organizationCodeLen is null or pol.ORGANIZATION_CODE in (:organizationCode)) " +
            "  AND (:operateTypeLen is null or pol.OPERATE_TYPE in (:operateType)) " +
            "  AND (:dataTypeLen is null or pol.DATA_TYPE in (:dataType)) " +
            "  AND (:startTime is null or pol.OPERATE_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss')) " +
            "  AND (:endTime is null or pol.OPERATE_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss')) " +
            "  AND (:keyword is null or (pol.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or pol.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') )) " +
            "AND (:ipKeyword is null or (pol.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or pol.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') )) " +
            "ORDER BY pol.OPERATE_TIME DESC ",
            countQuery = "select count(1)" +
                    " FROM " +
                    " TB_L_PERS_OPERATE_LOG pol " +
                    " WHERE " +
                    " 1 = 1 " +
                    "  AND (:ip is null or pol.IP = :ip) " +
                    "  AND (:identityTypeNameLen is null or pol.IDENTITY_TYPE_NAME in (:identityTypeName)) " +
                    "  AND (:identityTypeCodeLen is null or pol.IDENTITY_TYPE_CODE in (:identityTypeCode)) " +
                    "  AND (:organizationNameLen is null or pol.ORGANIZATION_NAME in (:organizationName)) " +
                    "  AND (:organizationCodeLen is null or pol.ORGANIZATION_CODE in (:organizationCode)) " +
                    "  AND (:operateTypeLen is null or pol.OPERATE_TYPE in (:operateType)) " +
                    "  AND (:dataTypeLen is null or pol.DATA_TYPE in (:dataType)) " +
                    "  AND (:startTime is null or pol.OPERATE_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss')) " +
                    "  AND (:endTime is null or pol.OPERATE_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss')) " +
                    "  AND (:keyword is null or (pol.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or pol.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') )) " +
                    "AND (:ipKeyword is null or (pol.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or pol.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') )) " +
                    "ORDER BY pol.OPERATE_TIME DESC ",
            nativeQuery = true)
    Page<Map> exportPersonalOperateLogPage(
            @Param("ip") String ip,
            @Param("identityTypeNameLen") Integer identityTypeNameLen,
            @Param("identityTypeName") List<String> identityTypeName,
            @Param("identityTypeCodeLen") Integer identityTypeCodeLen,
            @Param("identityTypeCode") List<String> identityTypeCode,
            @Param("organizationNameLen") Integer organizationNameLen,
            @Param("organizationName") List<String> organizationName,
            @Param("organizationCodeLen") Integer organizationCodeLen,
            @Param("organizationCode") List<String> organizationCode,
            @Param("operateTypeLen") Integer operateTypeLen,
            @Param("operateType") List<String> operateType,
            @Param("dataTypeLen") Integer dataTypeLen,
            @Param("dataType") List<String> dataType,
            @Param("startTime") String startTime,
            @Param("endTime") String endTime,
            @Param("keyword") String keyword,
            @Param("ipKeyword") String ipKeyword,
            Pageable pageable
    );
}
