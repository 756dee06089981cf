/*
 * Chooses which database-specific package is scanned for role group JPA repositories, driven by
 * the institute.condition.database property. Each nested configuration enables repositories from
 * one package, with BaseJpaRepositoryImpl as the repository base class. A nested configuration is
 * active only when the property equals its havingValue. All four read the same property, so at
 * most one is active at a time. A value other than the four listed activates none of them, so no
 * repositories from these packages are registered.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.configuration;

import com.mirario.institute.common.repository.BaseJpaRepositoryImpl;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

@Configuration
public class RolegroupServiceConfiguration {
	
	/**
	 * matchIfMissing = true makes MySQL the default when the property is unset. The other three
	 * use false, so each needs an explicit value.
	 */
	@ConditionalOnProperty(name = "institute.condition.database", havingValue = "MYSQL", matchIfMissing = true)
	@Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.rolegroup.repository.mysql", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class RolegroupServiceMysqlConfiguration {
		
    }

    /**
     * Active only when the property is exactly ORACLE.
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "ORACLE", matchIfMissing = false)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.rolegroup.repository.oracle", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class RolegroupServiceOracleConfiguration {
    	
    }
    
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "DAMENG", matchIfMissing = false)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.rolegroup.repository.dameng", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class RolegroupServiceDamengConfiguration {
    	
    }

    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "KINGBASE", matchIfMissing = false)
    @Configuration
    @EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.rolegroup.repository.kingbase", repositoryBaseClass = BaseJpaRepositoryImpl.class)
    class RolegroupServiceKingbaseConfiguration {
    	
    }
	
}
