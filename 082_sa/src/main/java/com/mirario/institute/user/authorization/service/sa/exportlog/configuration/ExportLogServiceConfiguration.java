/*
 * Groups database-specific configuration for the export-log service and picks one nested
 * configuration by the property institute.condition.database: MYSQL, which is also chosen when the
 * property is absent, or ORACLE, DAMENG or KINGBASE. Each nested class matches a distinct value,
 * so at most one is active.
 */
package com.mirario.institute.user.authorization.service.sa.exportlog.configuration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ExportLogServiceConfiguration {
	
	@ConditionalOnProperty(name = "institute.condition.database", havingValue = "MYSQL", matchIfMissing = true)
	@Configuration
	class ExportLogServiceMysqlConfiguration {

	}

	@ConditionalOnProperty(name = "institute.condition.database", havingValue = "ORACLE", matchIfMissing = false)
	@Configuration
	class ExportLogServiceOracleConfiguration {

	}
	
	@ConditionalOnProperty(name = "institute.condition.database", havingValue = "DAMENG", matchIfMissing = false)
	@Configuration
	class ExportLogServiceDamengConfiguration {

	}
	
	@ConditionalOnProperty(name = "institute.condition.database", havingValue = "KINGBASE", matchIfMissing = false)
	@Configuration
	class ExportLogServiceKingbaseConfiguration {

	}
	
}
