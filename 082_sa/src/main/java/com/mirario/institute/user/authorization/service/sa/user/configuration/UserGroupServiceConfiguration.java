package com.mirario.institute.user.authorization.service.sa.user.configuration;

import com.mirario.institute.common.repository.BaseJpaRepositoryImpl;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * Does the same per-database selection for the group repositories. The single active nested
 * configuration scans one subpackage, and each subpackage holds an interface extending
 * GroupRepository. GroupService autowires a single GroupRepository, which comes from whichever
 * package is enabled here. MYSQL applies when the property is missing. ORACLE, DAMENG and KINGBASE
 * must be set explicitly. Any other value scans none of these packages.
 */
@Configuration
public class UserGroupServiceConfiguration {

    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "MYSQL", matchIfMissing = true)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.user.group.repository.mysql", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class GroupServiceMysqlConfiguration {

    }

    /**
     * matchIfMissing false keeps this package out unless the property equals ORACLE exactly.
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "ORACLE", matchIfMissing = false)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.user.group.repository.oracle", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class GroupServiceOracleConfiguration {

    }

    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "DAMENG", matchIfMissing = false)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.user.group.repository.dameng", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class GroupServiceDamengConfiguration {

    }

    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "KINGBASE", matchIfMissing = false)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.user.group.repository.kingbase", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class GroupServiceKingbaseConfiguration {

    }

}
