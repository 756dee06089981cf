package com.mirario.institute.user.authorization.service.sa.log.configuration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;

/**
 * Groups the per-database nested configurations, each switched on by the
 * institute.condition.database property.
 */
@Configuration
public class LogServiceConfiguration {
    
    /**
     * Every branch sets matchIfMissing=true, so when the property is absent all four match at
     * once.
     */
    @ConditionalOnProperty(name="institute.condition.database", havingValue="MYSQL", matchIfMissing=true)
    @Configuration
    class GrantAuditServiceMysqlConfiguration {
    }
    
    @ConditionalOnProperty(name="institute.condition.database", havingValue="ORACLE", matchIfMissing=true)
    @Configuration
    class GrantAuditServiceOracleConfiguration {
    }
    
    @ConditionalOnProperty(name="institute.condition.database", havingValue="DAMENG", matchIfMissing=true)
    @Configuration
    class GrantAuditServiceDamengConfiguration {
    }
    
    @ConditionalOnProperty(name="institute.condition.database", havingValue="KINGBASE", matchIfMissing=true)
    @Configuration
    class GrantAuditServiceKingbaseConfiguration {
    }

}
