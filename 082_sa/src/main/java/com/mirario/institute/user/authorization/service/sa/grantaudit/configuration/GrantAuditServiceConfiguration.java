/*
 * Chooses per-database configuration from the institute.condition.database property: each nested
 * class is activated only when the property equals its database name.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.configuration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;

@Configuration
public class GrantAuditServiceConfiguration {

	/**
	 * matchIfMissing makes MySQL the choice when the property is unset. A value other than the
	 * four listed activates none of the nested classes.
	 */
	@ConditionalOnProperty(name = "institute.condition.database", havingValue = "MYSQL", matchIfMissing = true)
	@Configuration
	class GrantAuditServiceMysqlConfiguration {
		
	}

	@ConditionalOnProperty(name = "institute.condition.database", havingValue = "ORACLE", matchIfMissing = false)
	@Configuration
	class GrantAuditServiceOracleConfiguration {
		
	}

	@ConditionalOnProperty(name = "institute.condition.database", havingValue = "DAMENG", matchIfMissing = false)
	@Configuration
	class GrantAuditServiceDamengConfiguration {
		
	}

	@ConditionalOnProperty(name = "institute.condition.database", havingValue = "KINGBASE", matchIfMissing = false)
	@Configuration
	class GrantAuditServiceKingbaseConfiguration {
		
	}
}
