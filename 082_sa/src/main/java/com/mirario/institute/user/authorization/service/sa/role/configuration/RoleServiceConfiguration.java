package com.mirario.institute.user.authorization.service.sa.role.configuration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;

@Configuration
public class RoleServiceConfiguration {

    @ConditionalOnProperty(name = "institute.condition.database",
	    havingValue = "MYSQL", matchIfMissing = true)
    @Configuration
    class RoleServiceMysqlConfiguration {

    }

    @ConditionalOnProperty(name = "institute.condition.database",
	    havingValue = "ORACLE", matchIfMissing = false)
    @Configuration
    class RoleServiceOracleConfiguration {

    }

    @ConditionalOnProperty(name = "institute.condition.database",
	    havingValue = "DAMENG", matchIfMissing = false)
    @Configuration
    class RoleServiceDamengConfiguration {

    }

    @ConditionalOnProperty(name = "institute.condition.database",
	    havingValue = "KINGBASE", matchIfMissing = false)
    @Configuration
    class RoleServiceKingbaseConfiguration {

    }
}
