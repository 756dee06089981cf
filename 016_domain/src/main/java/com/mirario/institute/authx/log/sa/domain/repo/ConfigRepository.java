package com.mirario.institute.authx.log.sa.domain.repo;

import com.mirario.institute.authx.log.common.repository.BaseJpaRepository;
import com.mirario.institute.authx.log.sa.domain.entity.Config;

import org.springframework.data.repository.NoRepositoryBean;

/**
 * Config 仓库；各数据库的查询在 mysql、oracle、dameng、kingbase 子包中实现
 */
@NoRepositoryBean
public interface ConfigRepository extends BaseJpaRepository<Config> {

}
