/*
 * Sets up JPA for the management domain. Entities come from the entity package, and the
 * institute.condition.database property picks one of four nested configurations. Each of those
 * enables repositories in its own vendor subpackage, all built on ABaseJpaRepositoryImpl. Because
 * each branch needs a different property value, at most one vendor's repositories are registered.
 * Callers can then depend on the shared repository interfaces while the active vendor
 * subinterfaces supply the beans.
 */
package com.mirario.institute.developer.center.backend.management.domain.configure;

import com.mirario.institute.developer.center.backend.common.repository.ABaseJpaRepositoryImpl;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.data.web.config.EnableSpringDataWebSupport;

@Configuration
@EntityScan("com.mirario.institute.developer.center.backend.management.domain.entity")
@EnableSpringDataWebSupport
public class ManagementDomainDataJpaConfigure {

    /**
     * MYSQL is the default: this is the only branch that also matches when the property is unset.
     */
    @ConditionalOnProperty(name="institute.condition.database", havingValue="MYSQL", matchIfMissing=true)
    @Configuration
    @EnableJpaRepositories(basePackages = {
    	    "com.mirario.institute.developer.center.backend.management.domain.repository.mysql"},
    	    repositoryBaseClass = ABaseJpaRepositoryImpl.class
	)
	class DevelopmentDomainRepoMysqlAutoConfiguration{
    }
    /**
     * Matches only when the property is set to ORACLE; a value that matches no branch registers no
     * repositories from this class.
     */
    @ConditionalOnProperty(name="institute.condition.database", havingValue="ORACLE", matchIfMissing=false)
	@Configuration
	@EnableJpaRepositories(basePackages = 
	{   "com.mirario.institute.developer.center.backend.management.domain.repository.oracle"},
	    repositoryBaseClass = ABaseJpaRepositoryImpl.class)
	class DevelopmentDomainRepoOracleAutoConfiguration {
	}
    
    
    @ConditionalOnProperty(name="institute.condition.database", havingValue="DAMENG", matchIfMissing=false)
    @Configuration
    @EnableJpaRepositories(basePackages = {
    	    "com.mirario.institute.developer.center.backend.management.domain.repository.dameng"},
    	    repositoryBaseClass = ABaseJpaRepositoryImpl.class
	)
	class DevelopmentDomainRepoDamengAutoConfiguration{
    }
    
    @ConditionalOnProperty(name="institute.condition.database", havingValue="KINGBASE", matchIfMissing=false)
	@Configuration
	@EnableJpaRepositories(basePackages = 
	{   "com.mirario.institute.developer.center.backend.management.domain.repository.kingbase"},
	    repositoryBaseClass = ABaseJpaRepositoryImpl.class)
	class DevelopmentDomainRepoKingbaseAutoConfiguration {
	}
    
}
