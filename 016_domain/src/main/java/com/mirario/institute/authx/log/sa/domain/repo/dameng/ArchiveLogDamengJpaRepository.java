package com.mirario.institute.authx.log.sa.domain.repo.dameng;

import com.mirario.institute.authx.log.sa.domain.repo.ArchiveLogRepository;

import org.springframework.stereotype.Repository;

/**
 * 日志归档记录表 JpaRepository
 *
 */
@Repository
public interface ArchiveLogDamengJpaRepository extends ArchiveLogRepository {
}
