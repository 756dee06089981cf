package com.mirario.institute.authx.log.sa.domain.repo.mysql;

import com.mirario.institute.authx.log.sa.domain.repo.ExportLogRepository;

import org.springframework.stereotype.Repository;

/**
 * ExportLog Mysql Repository
 * 
 */
@Repository
public interface ExportLogMysqlJpaRepository extends ExportLogRepository {

}
