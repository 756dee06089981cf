/*
 * Runs native SQL against the admin operate log table and overrides methods declared by the parent
 * repository, so callers reach these queries through that interface. The queries count rows in a
 * time window, page through filtered rows for export, page through admin and system operate log
 * rows merged into one shape, and list log ids tied to a given operated data id. Every filter in
 * these queries is optional: a null argument turns its condition into a true clause.
 */
package com.mirario.institute.authx.log.sa.domain.repo.dameng;

import com.mirario.institute.authx.log.sa.domain.repo.AdminOperateLogRepository;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 系统管理员操作日志表 JpaRepository
 *
 */
@Repository
public interface AdminOperateLogDamengJpaRepository extends AdminOperateLogRepository {

    /**
     * Counts admin operate log rows whose OPERATE_TIME lies between the bounds, both ends
     * included; a null bound leaves that side open, and nulls for both count the whole table.
     */
    @Query(value = "SELECT COUNT(1) FROM   TB_L_ADMIN_OPERATE_LOG aol   " +
        "WHERE   1 = 1  " +
        "AND (:startTime is null or aol.OPERATE_TIME >= :startTime)  " +
        "AND (:endTime is null or aol.OPERATE_TIME <= :endTime) ", nativeQuery = true)
    @Override
    Integer statCount(@Param(value = "startTime") Date startTime,
                      @Param(value = "endTime") Date endTime);

    /**
     * Each list filter comes with a matching Len argument, and its IN clause applies only when
     * that Len is non-null, so a caller skips a list filter by passing null for the Len. startTime
     * and endTime are text parsed with the pattern yyyy-MM-dd HH24:mi:ss. keyword matches a
     * substring of the account name or the user name, ipKeyword a substring of IP or IP_AREA, and
     * content a substring of CONTENT, while accountName and operateDataType must match exactly.
     * Each row comes back as a Map keyed by the quoted aliases, with operateTime formatted as text
     * and ip built from IP and IP_AREA, so IP A with area B gives A(B). Rows are newest first, and
     * the count query repeats every filter so the page total agrees with the rows returned.
     */
    @Query(value = "SELECT  aol.ACCOUNT_NAME \"accountName\",  aol.USER_NAME \"userName\",  aol.IDENTITY_TYPE_NAME \"identityTypeName\",  aol.ORGANIZATION_NAME \"organizationName\",  to_char(aol.OPERATE_TIME, 'yyyy-MM-dd HH24:mi:ss') \"operateTime\",  aol.OPERATE_TYPE \"operateType\",  aol.DATA_TYPE \"dataType\",  aol.CONTENT \"content\",  CONCAT(CONCAT(aol.IP,'('),CONCAT(aol.IP_AREA,')')) \"ip\"  FROM  TB_L_ADMIN_OPERATE_LOG aol  WHERE  1 = 1   AND (:ip is null or aol.IP = :ip)   AND (:identityTypeNameLen is null or aol.IDENTITY_TYPE_NAME in (:identityTypeName))   AND (:identityTypeCodeLen is null or aol.IDENTITY_TYPE_CODE in (:identityTypeCode))   AND (:organizationNameLen is null or aol.ORGANIZATION_NAME in (:organizationName))   AND (:organizationCodeLen is null or aol.ORGANIZATION_CODE in (:organizationCode))   AND (:operateTypeLen is null or aol.OPERATE_TYPE in (:operateType))   AND (:dataTypeLen is null or aol.DATA_TYPE in (:dataType))   AND (:startTime is null or aol.OPERATE_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss'))   AND (:endTime is null or aol.OPERATE_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss'))   AND (:keyword is null or (aol.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or aol.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') )) AND (:ipKeyword is null or (aol.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or aol.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') )) AND (:accountName is null or aol.ACCOUNT_NAME = :accountName ) AND (:content is null or aol.CONTENT like CONCAT(CONCAT('%',:content),'%') ) AND (:operateDataType is null or aol.OPERATE_DATA_TYPE = :operateDataType ) ORDER BY aol.OPERATE_TIME DESC ",
        countQuery = "select count(1) FROM  TB_L_ADMIN_OPERATE_LOG aol  WHERE  1 = 1   AND (:ip is null or aol.IP = :ip)   AND (:identityTypeNameLen is null or aol.IDENTITY_TYPE_NAME in (:identityTypeName))   AND (:identityTypeCodeLen is null or aol.IDENTITY_TYPE_CODE in (:identityTypeCode))   AND (:organizationNameLen is null or aol.ORGANIZATION_NAME in (:organizationName))   AND (:organizationCodeLen is null or aol.ORGANIZATION_CODE in (:organizationCode))   AND (:operateTypeLen is null or aol.OPERATE_TYPE in (:operateType))   AND (:dataTypeLen is null or aol.DATA_TYPE in (:dataType))   AND (:startTime is null or aol.OPERATE_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss'))   AND (:endTime is null or aol.OPERATE_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss'))   AND (:keyword is null or (aol.ACCOUNT_NAME like CONCAT(CONCAT('%',:keyword),'%') or aol.USER_NAME like CONCAT(CONCAT('%',:keyword),'%') )) AND (:ipKeyword is null or (aol.IP like CONCAT(CONCAT('%',:ipKeyword),'%') or aol.IP_AREA like CONCAT(CONCAT('%',:ipKeyword),'%') )) AND (:accountName is null or aol.ACCOUNT_NAME = :accountName ) AND (:content is null or aol.CONTENT like CONCAT(CONCAT('%',:content),'%') ) AND (:operateDataType is null or aol.OPERATE_DATA_TYPE = :operateDataType ) ORDER BY aol.OPERATE_TIME DESC ",
        nativeQuery = true)
    @Override
    Page<Map> exportAdminOperateLogPage(@Param("ip") String ip, @Param("identityTypeNameLen") Integer identityTypeNameLen, @Param("identityTypeName") List<String> identityTypeName, @Param("identityTypeCodeLen") Integer identityTypeCodeLen, @Param("identityTypeCode") List<String> identityTypeCode, @Param("organizationNameLen") Integer organizationNameLen, @Param("organizationName") List<String> organizationName, @Param("organizationCodeLen") Integer organizationCodeLen, @Param("organizationCode") List<String> organizationCode, @Param("operateTypeLen") Integer operateTypeLen, @Param("operateType") List<String> operateType, @Param("dataTypeLen") Integer dataTypeLen, @Param("dataType") List<String> dataType,  @Param(value = "startTime") String startTime,
                                        @Param(value = "endTime") String endTime, @Param(value = "keyword") String keyword, @Param(value = "ipKeyword") String ipKeyword, @Param("accountName") String accountName, @Param(value = "content") String content, @Param(value = "operateDataType") String operateDataType, Pageable pageable);

    /**
     * Merges admin operate log rows and system operate log rows into one column shape; a system
     * row takes NAME as operateObject and an empty ip, and the ip filter narrows admin rows only.
     * The type, time and content filters apply to both tables, while each table has its own id
     * list with its own Len switch, and a null Len leaves that filter off. UNION drops rows that
     * are identical in every column. The sort runs on the formatted operateTime text, which
     * follows time order because the pattern is fixed width with the year first. The count query
     * wraps the same union so the page total matches.
     */
    @Query(value = " SELECT t.* FROM ( SELECT  aol.ID \"id\", to_char(aol.OPERATE_TIME, 'yyyy-MM-dd HH24:mi:ss') \"operateTime\", aol.ACCOUNT_NAME \"operateObject\", aol.CONTENT \"content\", CONCAT(aol.IP,'(',aol.IP_AREA,')') \"ip\", aol.OPERATE_TYPE \"operateType\", aol.DATA_TYPE \"dataType\", aol.OPERATE_DATA_TYPE \"operateDateType\" FROM  TB_L_ADMIN_OPERATE_LOG aol  WHERE  1 = 1   AND (:ip is null or aol.IP = :ip)   AND (:operateTypeLen is null or aol.OPERATE_TYPE in (:operateType))   AND (:dataTypeLen is null or aol.DATA_TYPE in (:dataType))   AND (:operateDataTypeLen is null or aol.OPERATE_DATA_TYPE in (:operateDataType) ) AND (:startTime is null or aol.OPERATE_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss'))   AND (:endTime is null or aol.OPERATE_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss'))   AND (:content is null or aol.CONTENT like CONCAT(CONCAT('%',:content),'%') )  AND (:adminOperateLogIdLen is null or aol.ID in (:adminOperateLogId))  UNION  SELECT  sol.ID \"id\", to_char(sol.OPERATE_TIME, 'yyyy-MM-dd HH24:mi:ss') \"operateTime\", sol.NAME \"operateObject\", sol.CONTENT \"content\", '' \"ip\", sol.OPERATE_TYPE \"operateType\", sol.DATA_TYPE \"dataType\", sol.OPERATE_DATA_TYPE \"operateDateType\" FROM  TB_L_SYS_OPERATE_LOG sol  WHERE  1 = 1   AND (:operateTypeLen is null or sol.OPERATE_TYPE in (:operateType))   AND (:dataTypeLen is null or sol.DATA_TYPE in (:dataType))   AND (:operateDataTypeLen is null or sol.OPERATE_DATA_TYPE in (:operateDataType) ) AND (:startTime is null or sol.OPERATE_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss'))   AND (:endTime is null or sol.OPERATE_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss'))   AND (:content is null or sol.CONTENT like CONCAT(CONCAT('%',:content),'%') ) AND (:sysOperateLogIdLen is null or sol.ID in (:sysOperateLogId)) ) t  ORDER BY t.operateTime DESC ",
        countQuery = " SELECT count(1) FROM ( SELECT  aol.ID \"id\", to_char(aol.OPERATE_TIME, 'yyyy-MM-dd HH24:mi:ss') \"operateTime\", aol.ACCOUNT_NAME \"operateObject\", aol.CONTENT \"content\", CONCAT(aol.IP,'(',aol.IP_AREA,')') \"ip\", aol.OPERATE_TYPE \"operateType\", aol.DATA_TYPE \"dataType\", aol.OPERATE_DATA_TYPE \"operateDateType\" FROM  TB_L_ADMIN_OPERATE_LOG aol  WHERE  1 = 1   AND (:ip is null or aol.IP = :ip)   AND (:operateTypeLen is null or aol.OPERATE_TYPE in (:operateType))   AND (:dataTypeLen is null or aol.DATA_TYPE in (:dataType))   AND (:operateDataTypeLen is null or aol.OPERATE_DATA_TYPE in (:operateDataType) ) AND (:startTime is null or aol.OPERATE_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss'))   AND (:endTime is null or aol.OPERATE_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss'))   AND (:content is null or aol.CONTENT like CONCAT(CONCAT('%',:content),'%') )  AND (:adminOperateLogIdLen is null or aol.ID in (:adminOperateLogId))  UNION  SELECT  sol.ID \"id\", to_char(sol.OPERATE_TIME, 'yyyy-MM-dd HH24:mi:ss') \"operateTime\", sol.NAME \"operateObject\", sol.CONTENT \"content\", '' \"ip\", sol.OPERATE_TYPE \"operateType\", sol.DATA_TYPE \"dataType\", sol.OPERATE_DATA_TYPE \"operateDateType\" FROM  TB_L_SYS_OPERATE_LOG sol  WHERE  1 = 1   AND (:operateTypeLen is null or sol.OPERATE_TYPE in (:operateType))   AND (:dataTypeLen is null or sol.DATA_TYPE in (:dataType))   AND (:operateDataTypeLen is null or sol.OPERATE_DATA_TYPE in (:operateDataType) ) AND (:startTime is null or sol.OPERATE_TIME >= to_date(:startTime,'yyyy-MM-dd HH24:mi:ss'))   AND (:endTime is null or sol.OPERATE_TIME <= to_date(:endTime,'yyyy-MM-dd HH24:mi:ss'))   AND (:content is null or sol.CONTENT like CONCAT(CONCAT('%',:content),'%') ) AND (:sysOperateLogIdLen is null or sol.ID in (:sysOperateLogId)) ) t ",
        nativeQuery = true)
    @Override
    Page<Map> adminOperateAndSysOperateLog(@Param("ip") String ip, @Param("operateTypeLen") Integer operateTypeLen, @Param("operateType") List<String> operateType, @Param("dataTypeLen") Integer dataTypeLen, @Param("dataType") List<String> dataType, @Param("operateDataTypeLen") Integer operateDataTypeLen, @Param("operateDataType") List<String> operateDataType, @Param("startTime") String startTime, @Param("endTime") String endTime, @Param("content") String content, @Param("adminOperateLogIdLen") Integer adminOperateLogIdLen, @Param("adminOperateLogId") List<String> adminOperateLogId,  @Param("sysOperateLogIdLen") Integer sysOperateLogIdLen, @Param("sysOperateLogId") List<String> sysOperateLogId, Pageable pageable);

    /**
     * Returns the ids of admin operate log rows whose comma separated OPERATE_DATA_ID list
     * contains operateDataId as a whole item. For example, with the list a,b,c, the id b is found
     * at position 2 and the row matches, while ab does not match.
     */
    @Modifying
    @Query(value = "select id from TB_L_ADMIN_OPERATE_LOG WHERE FIND_IN_SET(:operateDataId, OPERATE_DATA_ID) > 0", nativeQuery = true)
    @Override
    List<String> findInOperateDataIds(@Param("operateDataId") String operateDataId);
}
