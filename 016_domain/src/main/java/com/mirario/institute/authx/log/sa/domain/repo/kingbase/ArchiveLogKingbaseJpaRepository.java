package com.mirario.institute.authx.log.sa.domain.repo.kingbase;

import com.mirario.institute.authx.log.sa.domain.repo.ArchiveLogRepository;

import org.springframework.stereotype.Repository;

/**
 * @description: 归档
 */
@Repository
public interface ArchiveLogKingbaseJpaRepository extends ArchiveLogRepository {
}
