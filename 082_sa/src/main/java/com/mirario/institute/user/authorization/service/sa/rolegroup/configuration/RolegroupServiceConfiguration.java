package com.mirario.institute.user.authorization.service.sa.rolegroup.configuration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;

/**
 * Holds per-database nested configurations selected by the institute.condition.database property.
 */
@Configuration
public class RolegroupServiceConfiguration {
	
	/**
	 * MYSQL is the default: this block also applies when the property is absent.
	 */
	@ConditionalOnProperty(name = "institute.condition.database", havingValue = "MYSQL", matchIfMissing = true)
	@Configuration
    class RolegroupServiceMysqlConfiguration {
		
    }

    /**
     * Applies only when the property is exactly ORACLE; absence never selects it.
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "ORACLE", matchIfMissing = false)
    @Configuration
    class RolegroupServiceOracleConfiguration {
    	
    }
    
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "DAMENG", matchIfMissing = false)
    @Configuration
    class RolegroupServiceDamengConfiguration {
    	
    }

    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "KINGBASE", matchIfMissing = false)
    @Configuration
    class RolegroupServiceKingbaseConfiguration {
    	
    }
	
}
