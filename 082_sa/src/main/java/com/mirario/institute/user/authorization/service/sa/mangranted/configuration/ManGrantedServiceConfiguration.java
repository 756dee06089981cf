/*
 * Turns on JPA repositories for the management grant module from one database-specific subpackage,
 * chosen by the institute.condition.database property. Each nested configuration scans its own
 * subpackage and makes BaseJpaRepositoryImpl the base implementation of every repository found
 * there, so the shared repository behaviour is the same for each database.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.configuration;

import com.mirario.institute.common.repository.BaseJpaRepositoryImpl;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

@Configuration
public class ManGrantedServiceConfiguration {

	/**
	 * The MYSQL block is the default, because it also matches when the property is absent.
	 */
	@ConditionalOnProperty(name = "institute.condition.database", havingValue = "MYSQL", matchIfMissing = true)
	@Configuration
	@EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.mangranted.repository.mysql", repositoryBaseClass = BaseJpaRepositoryImpl.class)
	class ManGrantedServiceMysqlConfiguration {

	}

	/**
	 * This block and the two below it match only their exact property value. Any other value
	 * enables none of the four blocks, so no repositories from these subpackages are created.
	 */
	@ConditionalOnProperty(name = "institute.condition.database", havingValue = "ORACLE", matchIfMissing = false)
	@Configuration
	@EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.mangranted.repository.oracle", repositoryBaseClass = BaseJpaRepositoryImpl.class)
	class ManGrantedServiceOracleConfiguration {

	}

	@ConditionalOnProperty(name = "institute.condition.database", havingValue = "DAMENG", matchIfMissing = false)
	@Configuration
	@EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.mangranted.repository.dameng", repositoryBaseClass = BaseJpaRepositoryImpl.class)
	class ManGrantedServiceDamengConfiguration {

	}

	@ConditionalOnProperty(name = "institute.condition.database", havingValue = "KINGBASE", matchIfMissing = false)
	@Configuration
	@EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa.mangranted.repository.kingbase", repositoryBaseClass = BaseJpaRepositoryImpl.class)
	class ManGrantedServiceKingbaseConfiguration {

	}

}
