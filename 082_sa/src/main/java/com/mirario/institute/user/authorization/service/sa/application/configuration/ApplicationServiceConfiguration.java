package com.mirario.institute.user.authorization.service.sa.application.configuration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ApplicationServiceConfiguration {

    /**
     * matchIfMissing makes MySQL the default when institute.condition.database is unset.
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "MYSQL", matchIfMissing = true)
    @Configuration
    class ApplicationServiceMysqlConfiguration {
        
    }

    /**
     * The other three load only for their own value; the values differ, so at most one nested
     * configuration loads.
     */
    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "ORACLE", matchIfMissing = false)
    @Configuration
    class ApplicationServiceOracleConfiguration {
            
    }

    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "DAMENG", matchIfMissing = false)
    @Configuration
    class ApplicationServiceDamengConfiguration {
        
    }

    @ConditionalOnProperty(name = "institute.condition.database", havingValue = "KINGBASE", matchIfMissing = false)
    @Configuration
    class ApplicationServiceKingbaseConfiguration {
        
    }

}
