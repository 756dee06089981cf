/*
 * Picks one of four nested configurations from the institute.condition.database property. MYSQL
 * applies when the property is set to that value or is absent, while ORACLE, DAMENG and KINGBASE
 * each apply only on an exact match.
 */
package com.mirario.institute.user.authorization.service.sa.ability.configuration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AbilityServiceConfiguration {
	/**
	 * matchIfMissing makes MySQL the default when no database property is set.
	 */
	@ConditionalOnProperty(
			name = "institute.condition.database",
			havingValue = "MYSQL",
			matchIfMissing = true
	)
	@Configuration
	class AbilityServiceMysqlConfiguration {
	}

	@ConditionalOnProperty(
			name = "institute.condition.database",
			havingValue = "ORACLE",
			matchIfMissing = false
	)
	@Configuration
	class AbilityServiceOracleConfiguration {
	}

	@ConditionalOnProperty(
			name = "institute.condition.database",
			havingValue = "DAMENG",
			matchIfMissing = false
	)
	@Configuration
	class AbilityServiceDamengConfiguration {
	}

	@ConditionalOnProperty(
			name = "institute.condition.database",
			havingValue = "KINGBASE",
			matchIfMissing = false
	)
	@Configuration
	class AbilityServiceKingbaseConfiguration {
	}
}
