/*
 * Groups four nested Spring configurations keyed to the institute.condition.database property, so
 * at most one of them is registered for a given value; each nested class is empty, so choosing a
 * database adds no beans from here.
 */
package com.mirario.institute.user.authorization.service.sa.grantmonitor.configuration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;

@Configuration
public class GrantMonitorServiceConfiguration {

    /**
     * MYSQL is also chosen when the property is absent, because matchIfMissing is true here and
     * false on the other three; any other value matches none.
     */
    @ConditionalOnProperty(name="institute.condition.database", havingValue="MYSQL", matchIfMissing = true )
    @Configuration
    class GrantMonitorServiceMysqlConfiguration {

    }

    @ConditionalOnProperty(name="institute.condition.database", havingValue="ORACLE", matchIfMissing = false )
    @Configuration
    class GrantMonitorServiceOracleConfiguration {

    }

    @ConditionalOnProperty(name="institute.condition.database", havingValue="DAMENG", matchIfMissing = false )
    @Configuration
    class GrantMonitorServiceDamengConfiguration {

    }

    @ConditionalOnProperty(name="institute.condition.database", havingValue="KINGBASE", matchIfMissing = false )
    @Configuration
    class GrantMonitorServiceKingbaseConfiguration {

    }
}
