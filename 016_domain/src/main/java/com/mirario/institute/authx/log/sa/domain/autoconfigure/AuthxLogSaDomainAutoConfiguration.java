/*
 * Spring configuration for the log domain. It is active when
 * authx.log.sa.domain.autoconfigure.enabled is "true" or unset. It registers the entity package
 * with JPA and component-scans the configure and service packages. Its nested configurations
 * choose which repository package to enable from institute.condition.database, and each of them
 * uses ABaseJpaRepositoryImpl as the repository base class.
 */
package com.mirario.institute.authx.log.sa.domain.autoconfigure;

import com.mirario.institute.authx.log.common.repository.ABaseJpaRepositoryImpl;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * Auto-configuration for the AuthX Log Sa Domain: entities, services and the JPA repositories of the configured database.
 *
 */
@Configuration
@ConditionalOnProperty(name = "authx.log.sa.domain.autoconfigure.enabled", havingValue = "true", matchIfMissing = true)
@EntityScan(basePackages = { "com.mirario.institute.authx.log.sa.domain.entity" })
@ComponentScan({ "com.mirario.institute.authx.log.sa.domain.configure",
        "com.mirario.institute.authx.log.sa.domain.service" })
public class AuthxLogSaDomainAutoConfiguration {

    // Default branch: these mysql repositories are enabled when institute.condition.database is
    // MYSQL, and also when the property is absent. An application that names no database therefore
    // gets them.
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "MYSQL", matchIfMissing = true)
    @EnableJpaRepositories(repositoryBaseClass = ABaseJpaRepositoryImpl.class, basePackages = { "com.mirario.institute.authx.log.sa.domain.repo.mysql" })
    @Configuration
    class AuthxLogSaDomainRepoMysqlAutoConfiguration {
    }

    // Each branch needs a different value, so any one setting enables at most one repository
    // package. A value that matches none of the four, such as POSTGRES, enables none, because
    // matchIfMissing does not apply once the property is present.
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "ORACLE", matchIfMissing = false)
    @EnableJpaRepositories(repositoryBaseClass = ABaseJpaRepositoryImpl.class, basePackages = { "com.mirario.institute.authx.log.sa.domain.repo.oracle" })
    @Configuration
    class AuthxLogSaDomainRepoOracleAutoConfiguration {
    }

    // Applies only when the property is explicitly DAMENG.
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "DAMENG", matchIfMissing = false)
    @EnableJpaRepositories(repositoryBaseClass = ABaseJpaRepositoryImpl.class, basePackages = { "com.mirario.institute.authx.log.sa.domain.repo.dameng" })
    @Configuration
    class AuthxLogSaDomainRepoDamengAutoConfiguration {
    }

    // Applies only when the property is explicitly KINGBASE.
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "KINGBASE", matchIfMissing = false)
    @EnableJpaRepositories(repositoryBaseClass = ABaseJpaRepositoryImpl.class, basePackages = { "com.mirario.institute.authx.log.sa.domain.repo.kingbase" })
    @Configuration
    class AuthxLogSaDomainRepoKingbaseAutoConfiguration {
    }

}
