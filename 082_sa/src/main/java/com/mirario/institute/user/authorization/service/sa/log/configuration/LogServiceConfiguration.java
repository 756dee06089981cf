/*
 * Picks which database-specific package the log module scans for JPA repositories, based on the
 * institute.condition.database property. Each nested configuration enables repositories in one
 * package with BaseJpaRepositoryImpl as the base class. Spring registers a nested configuration
 * only when its condition holds.
 */
package com.mirario.institute.user.authorization.service.sa.log.configuration;

import com.mirario.institute.common.repository.BaseJpaRepositoryImpl;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * Outer holder whose only role is to carry the four conditional nested configurations.
 */
@Configuration
public class LogServiceConfiguration {
    
    /**
     * Scans the mysql package when the property is MYSQL or when the property is absent from the
     * environment.
     */
    @ConditionalOnProperty(name="institute.condition.database", havingValue="MYSQL", matchIfMissing=true)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.log.repository.mysql", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class GrantAuditServiceMysqlConfiguration {
    }
    
    /**
     * Same pattern for ORACLE; the absent-property case matches here too, as it does for DAMENG
     * and KINGBASE below.
     */
    @ConditionalOnProperty(name="institute.condition.database", havingValue="ORACLE", matchIfMissing=true)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.log.repository.oracle", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class GrantAuditServiceOracleConfiguration {
    }
    
    @ConditionalOnProperty(name="institute.condition.database", havingValue="DAMENG", matchIfMissing=true)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.log.repository.dameng", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class GrantAuditServiceDamengConfiguration {
    }
    
    @ConditionalOnProperty(name="institute.condition.database", havingValue="KINGBASE", matchIfMissing=true)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.log.repository.kingbase", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class GrantAuditServiceKingbaseConfiguration {
    }

}
