package com.mirario.institute.authx.log.sa.domain.repo.dameng;

import com.mirario.institute.authx.log.sa.domain.repo.ExportLogRepository;

import org.springframework.stereotype.Repository;

/**
 * 日志导出记录表 JpaRepository
 *
 */
@Repository
public interface ExportLogDamengJpaRepository extends ExportLogRepository {
}
