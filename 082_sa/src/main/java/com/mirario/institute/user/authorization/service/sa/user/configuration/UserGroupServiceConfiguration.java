package com.mirario.institute.user.authorization.service.sa.user.configuration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;

/**
 * Same per-database switch as the account configuration, keyed on institute.condition.database.
 */
@Configuration
public class UserGroupServiceConfiguration {

    /**
     * Active when the property is unset or MYSQL; the other three need an explicit value.
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "MYSQL", matchIfMissing = true)
    @Configuration
    class GroupServiceMysqlConfiguration {

    }

    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "ORACLE", matchIfMissing = false)
    @Configuration
    class GroupServiceOracleConfiguration {

    }

    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "DAMENG", matchIfMissing = false)
    @Configuration
    class GroupServiceDamengConfiguration {

    }

    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "KINGBASE", matchIfMissing = false)
    @Configuration
    class GroupServiceKingbaseConfiguration {

    }

}
