/*
 * Declares one nested configuration per supported database, each activated by the value of
 * institute.condition.database. MYSQL is also chosen when the property is absent, and a value
 * outside the four listed activates none of them.
 */
package com.mirario.institute.user.authorization.service.sa.security.configuration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SecurityRoleServiceConfiguration {
	
	@Configuration
	@ConditionalOnProperty(name = "institute.condition.database", havingValue = "MYSQL", matchIfMissing = true)
	class SecurityRoleServiceMysqlConfiguration {
		
	}

	@Configuration
	@ConditionalOnProperty(name = "institute.condition.database", havingValue = "ORACLE")
	class SecurityRoleServiceOracleConfiguration {
		
	}

	@Configuration
	@ConditionalOnProperty(name = "institute.condition.database", havingValue = "DAMENG")
	class SecurityRoleServiceDamengConfiguration {
		
	}
	
	@Configuration
	@ConditionalOnProperty(name = "institute.condition.database", havingValue = "KINGBASE")
	class SecurityRoleServiceKingbaseConfiguration {
		
	}
	
}
