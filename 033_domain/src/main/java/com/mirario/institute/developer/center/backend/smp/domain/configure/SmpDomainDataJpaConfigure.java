package com.mirario.institute.developer.center.backend.smp.domain.configure;

import com.mirario.institute.developer.center.backend.common.repository.ABaseJpaRepositoryImpl;

import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * SMP的查询只用JPQL，各数据库共用一个仓库包
 */
@Configuration
@EntityScan("com.mirario.institute.developer.center.backend.smp.domain.entity")
@EnableJpaRepositories(basePackages = "com.mirario.institute.developer.center.backend.smp.domain.repository",
        repositoryBaseClass = ABaseJpaRepositoryImpl.class)
public class SmpDomainDataJpaConfigure {
}
