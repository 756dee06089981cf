/*
 * Picks which package of Spring Data JPA repositories to scan from the
 * institute.condition.database property, and builds every repository on BaseJpaRepositoryImpl.
 * Each nested configuration scans its own vendor package, and their values differ, so at most one
 * set is enabled for a given value.
 */
package com.mirario.institute.user.authorization.service.sa.application.configuration;

import com.mirario.institute.common.repository.BaseJpaRepositoryImpl;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

@Configuration
public class ApplicationServiceConfiguration {

    /**
     * This is the only branch with matchIfMissing true, so the MySQL repositories are used when
     * the property is unset. A value that matches none of the four enables no repositories here.
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "MYSQL", matchIfMissing = true)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.application.repository.mysql", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class ApplicationServiceMysqlConfiguration {
        
    }

    /**
     * Needs the property to equal ORACLE. The Dameng and Kingbase branches below follow the same
     * rule, each with its own value.
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "ORACLE", matchIfMissing = false)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.application.repository.oracle", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class ApplicationServiceOracleConfiguration {
            
    }

    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "DAMENG", matchIfMissing = false)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.application.repository.dameng", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class ApplicationServiceDamengConfiguration {
        
    }

    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "KINGBASE", matchIfMissing = false)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.application.repository.kingbase", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class ApplicationServiceKingbaseConfiguration {
        
    }

}
