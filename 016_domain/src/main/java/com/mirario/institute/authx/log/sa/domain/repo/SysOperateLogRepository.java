/*
 * Declares the system operation log queries beyond the base repository: a paged export of raw row
 * maps filtered by operation type, data type, a String time range and a keyword, and a query
 * returning a list of strings for one operate data id.
 */
package com.mirario.institute.authx.log.sa.domain.repo;

import com.mirario.institute.authx.log.common.repository.BaseJpaRepository;
import com.mirario.institute.authx.log.sa.domain.entity.SysOperateLog;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

/**
 * SysOperateLog 仓库；各数据库的查询在 mysql、oracle、dameng、kingbase 子包中实现
 */
@NoRepositoryBean
public interface SysOperateLogRepository extends BaseJpaRepository<SysOperateLog> {

    /**
     * Each list filter follows an Integer ...Len parameter of its own.
     */
    Page<Map> exportSysOperateLogPage(@Param("operateTypeLen") Integer operateTypeLen, @Param("operateType") List<String> operateType, @Param("dataTypeLen") Integer dataTypeLen, @Param("dataType") List<String> dataType, @Param("startTime") String startTime, @Param("endTime") String endTime, @Param("keyword") String keyword, Pageable pageable);

    List<String> findInOperateDataIds(@Param("operateDataId") String operateDataId);

}
