/*
 * Chooses which role repository package Spring Data JPA scans, based on the
 * institute.condition.database property, with BaseJpaRepositoryImpl as the repository base class
 * in every case. Four nested configurations each match one value (MYSQL, ORACLE, DAMENG or
 * KINGBASE), and at most one of them is active for a given property value.
 */
package com.mirario.institute.user.authorization.service.sa.role.configuration;

import com.mirario.institute.common.repository.BaseJpaRepositoryImpl;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

@Configuration
public class RoleServiceConfiguration {

    /**
     * matchIfMissing = true makes MySQL the default: with the property absent, only this block
     * activates, while a value such as ORACLE turns it off.
     */
    @ConditionalOnProperty(name = "institute.condition.database",
	    havingValue = "MYSQL", matchIfMissing = true)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.role.repository.mysql", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class RoleServiceMysqlConfiguration {

    }

    /**
     * The other three blocks set matchIfMissing = false, so they only apply when the property
     * names their database. A value matching none of the four leaves all of them inactive.
     */
    @ConditionalOnProperty(name = "institute.condition.database",
	    havingValue = "ORACLE", matchIfMissing = false)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.role.repository.oracle", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class RoleServiceOracleConfiguration {

    }

    @ConditionalOnProperty(name = "institute.condition.database",
	    havingValue = "DAMENG", matchIfMissing = false)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.role.repository.dameng", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class RoleServiceDamengConfiguration {

    }

    @ConditionalOnProperty(name = "institute.condition.database",
	    havingValue = "KINGBASE", matchIfMissing = false)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.role.repository.kingbase", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class RoleServiceKingbaseConfiguration {

    }
}
