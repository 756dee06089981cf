package com.mirario.institute.user.authorization.service.sa.granted.configuration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;

/**
 * Picks a per-database nested configuration from institute.condition.database; only one of them is
 * active for any given value.
 */
@Configuration
public class GrantedServiceConfiguration {

    /**
     * MYSQL
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "MYSQL", matchIfMissing = true)
    @Configuration
    class GrantedServiceMysqlConfiguration {

    }

    /**
     * ORACLE
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "ORACLE", matchIfMissing = false)
    @Configuration
    class GrantedServiceOracleConfiguration {

    }

    /**
     * DAMENG
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "DAMENG", matchIfMissing = false)
    @Configuration
    class GrantedServiceDamengConfiguration {

    }

    /**
     * KINGBASE
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "KINGBASE", matchIfMissing = false)
    @Configuration
    class GrantedServiceKingbaseConfiguration {

    }

}
