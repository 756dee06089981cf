package com.mirario.institute.authx.log.sa.domain.repo.mysql;

import com.mirario.institute.authx.log.sa.domain.repo.ConfigRepository;

import org.springframework.stereotype.Repository;

/**
 * Config Mysql Repository
 * 
 */
@Repository
public interface ConfigMysqlJpaRepository extends ConfigRepository {

}
