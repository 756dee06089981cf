package com.mirario.institute.user.authorization.service.sa.user.configuration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;

/**
 * Holds one empty nested configuration per database, each active only for its value of
 * institute.condition.database.
 */
@Configuration
public class UserAccountServiceConfiguration {

    /**
     * This is the default: it applies when the property is unset, while the others need their
     * exact value.
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "MYSQL", matchIfMissing = true)
    @Configuration
    class AccountServiceMysqlConfiguration {

    }

    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "ORACLE", matchIfMissing = false)
    @Configuration
    class AccountServiceOracleConfiguration {

    }

    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "DAMENG", matchIfMissing = false)
    @Configuration
    class AccountServiceDamengConfiguration {

    }

    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "KINGBASE", matchIfMissing = false)
    @Configuration
    class AccountServiceKingbaseConfiguration {

    }

}
