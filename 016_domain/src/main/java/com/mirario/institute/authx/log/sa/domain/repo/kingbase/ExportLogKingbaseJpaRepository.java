package com.mirario.institute.authx.log.sa.domain.repo.kingbase;

import com.mirario.institute.authx.log.sa.domain.repo.ExportLogRepository;

import org.springframework.stereotype.Repository;

/**
 * @description: 导出日志相关repo:金仓版
 */
@Repository
public interface ExportLogKingbaseJpaRepository extends ExportLogRepository {
}
