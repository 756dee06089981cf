/*
 * Declares the personal operation log queries beyond the base repository: a count within a time
 * range and a paged export of raw row maps filtered by IP, identity type, organization, operation
 * and data type, a time range and keywords. @NoRepositoryBean keeps Spring Data from creating a
 * repository for this interface itself.
 */
package com.mirario.institute.authx.log.sa.domain.repo;

import com.mirario.institute.authx.log.common.repository.BaseJpaRepository;
import com.mirario.institute.authx.log.sa.domain.entity.PersonalOperateLog;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

/**
 * PersonalOperateLog 仓库；各数据库的查询在 mysql、oracle、dameng、kingbase 子包中实现
 */
@NoRepositoryBean
public interface PersonalOperateLogRepository extends BaseJpaRepository<PersonalOperateLog> {

    Integer statCount(@Param("startTime") Date startTime, @Param("endTime") Date endTime);

    Page<Map> exportPersonalOperateLogPage(@Param("ip") String ip, @Param("identityTypeNameLen") Integer identityTypeNameLen, @Param("identityTypeName") List<String> identityTypeName, @Param("identityTypeCodeLen") Integer identityTypeCodeLen, @Param("identityTypeCode") List<String> identityTypeCode, @Param("organizationNameLen") Integer organizationNameLen, @Param("organizationName") List<String> organizationName, @Param("organizationCodeLen") Integer organizationCodeLen, @Param("organizationCode") List<String> organizationCode, @Param("operateTypeLen") Integer operateTypeLen, @Param("operateType") List<String> operateType, @Param("dataTypeLen") Integer dataTypeLen, @Param("dataType") List<String> dataType, @Param("startTime") String startTime, @Param("endTime") String endTime, @Param("keyword") String keyword, @Param("ipKeyword") String ipKeyword, Pageable pageable);

}
