package com.mirario.institute.authx.log.sa.domain.repo.dameng;

import com.mirario.institute.authx.log.sa.domain.repo.ConfigRepository;

import org.springframework.stereotype.Repository;

/**
 * 配置表 JpaRepository
 *
 */
@Repository
public interface ConfigDamengJpaRepository extends ConfigRepository {
}
