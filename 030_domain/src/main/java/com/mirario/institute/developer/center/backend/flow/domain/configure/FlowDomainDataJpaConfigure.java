/*
 * Maps the flow domain's JPA entities, turns on Spring Data web support, and enables repositories
 * from a database-specific package. The package is chosen by the institute.condition.database
 * property. Each nested configuration matches one value of that property and points at its own
 * repository package. All four use ABaseJpaRepositoryImpl as the repository base class, so shared
 * repository behaviour lives in that base.
 */
package com.mirario.institute.developer.center.backend.flow.domain.configure;

import com.mirario.institute.developer.center.backend.common.repository.ABaseJpaRepositoryImpl;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.data.web.config.EnableSpringDataWebSupport;

/**
 * Entity scanning covers only the entity package, so an entity class placed outside it is not
 * mapped by this configuration.
 */
@Configuration
@EntityScan(basePackages = { "com.mirario.institute.developer.center.backend.flow.domain.entity" })
@EnableSpringDataWebSupport
public class FlowDomainDataJpaConfigure {

    // MySQL is the default. matchIfMissing is true, so with institute.condition.database unset
    // only the mysql repository package is enabled. For example, with the property set to ORACLE
    // this class is skipped and only the Oracle one below applies.
    @Configuration
    @ConditionalOnProperty(
            name = { "institute.condition.database" },
            havingValue = "MYSQL",
            matchIfMissing = true
    )
    @EnableJpaRepositories(basePackages = { "com.mirario.institute.developer.center.backend.flow.domain.repository.mysql" }, repositoryBaseClass = ABaseJpaRepositoryImpl.class)
    class DevelopmentDomainRepoMysqlAutoConfiguration {

    }

    // Matches only when the property is set to ORACLE. An unset property does not match here,
    // which leaves MySQL as the sole default.
    @Configuration
    @ConditionalOnProperty(
            name = { "institute.condition.database" },
            havingValue = "ORACLE",
            matchIfMissing = false
    )
    @EnableJpaRepositories(basePackages = { "com.mirario.institute.developer.center.backend.flow.domain.repository.oracle" }, repositoryBaseClass = ABaseJpaRepositoryImpl.class)
    class DevelopmentDomainRepoOracleAutoConfiguration {

    }

    // Matches only when the property is DAMENG. It enables repositories solely from the dameng
    // package.
    @Configuration
    @ConditionalOnProperty(
            name = { "institute.condition.database" },
            havingValue = "DAMENG",
            matchIfMissing = false
    )
    @EnableJpaRepositories(basePackages = { "com.mirario.institute.developer.center.backend.flow.domain.repository.dameng" }, repositoryBaseClass = ABaseJpaRepositoryImpl.class)
    class DevelopmentDomainRepoDamengAutoConfiguration {

    }

    // Matches only when the property is KINGBASE. If the property holds a value none of the four
    // classes match, no flow repositories are enabled here.
    @Configuration
    @ConditionalOnProperty(
            name = { "institute.condition.database" },
            havingValue = "KINGBASE",
            matchIfMissing = false
    )
    @EnableJpaRepositories(basePackages = { "com.mirario.institute.developer.center.backend.flow.domain.repository.kingbase" }, repositoryBaseClass = ABaseJpaRepositoryImpl.class)
    class DevelopmentDomainRepoKingbaseAutoConfiguration {

    }

}
