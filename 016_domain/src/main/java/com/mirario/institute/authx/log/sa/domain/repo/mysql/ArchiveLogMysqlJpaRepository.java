package com.mirario.institute.authx.log.sa.domain.repo.mysql;

import com.mirario.institute.authx.log.sa.domain.repo.ArchiveLogRepository;

import org.springframework.stereotype.Repository;

/**
 * ArchiveLog Mysql Repository
 * 
 */
@Repository
public interface ArchiveLogMysqlJpaRepository extends ArchiveLogRepository {

}
