/*
 * Chooses which database-specific account repository package Spring Data JPA scans, based on the
 * property institute.condition.database. Each nested configuration enables repositories from one
 * subpackage, with BaseJpaRepositoryImpl as the base class. The values MYSQL, ORACLE, DAMENG and
 * KINGBASE each select their own package. Because every havingValue differs, at most one nested
 * configuration is active at a time. A value that matches none of them enables none of these
 * packages.
 */
package com.mirario.institute.user.authorization.service.sa.user.configuration;

import com.mirario.institute.common.repository.BaseJpaRepositoryImpl;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

@Configuration
public class UserAccountServiceConfiguration {

    /**
     * matchIfMissing is true only here, so when the property is unset MySQL is the fallback.
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "MYSQL", matchIfMissing = true)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.user.account.repository.mysql", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class AccountServiceMysqlConfiguration {

    }

    /**
     * matchIfMissing false means this package is scanned only when the property is explicitly set
     * to ORACLE.
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "ORACLE", matchIfMissing = false)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.user.account.repository.oracle", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class AccountServiceOracleConfiguration {

    }

    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "DAMENG", matchIfMissing = false)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.user.account.repository.dameng", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class AccountServiceDamengConfiguration {

    }

    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "KINGBASE", matchIfMissing = false)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.user.account.repository.kingbase", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class AccountServiceKingbaseConfiguration {

    }

}
