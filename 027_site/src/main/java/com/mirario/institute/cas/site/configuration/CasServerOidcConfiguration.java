/*
 * Registers the site's global principal factory under the bean name oidcPrincipalFactory.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.authentication.principal.CasServerGlobalPrincipalFactory;

import org.apereo.cas.authentication.principal.PrincipalFactory;
import org.apereo.cas.configuration.CasConfigurationProperties;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration("casServerOidcConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
public class CasServerOidcConfiguration {

    private static final Logger log = LoggerFactory.getLogger(CasServerOidcConfiguration.class);

    /**
     * The method name sets the bean name, so anything resolving the PrincipalFactory named
     * oidcPrincipalFactory gets a CasServerGlobalPrincipalFactory. It is built with no arguments
     * and carries no injected configuration from this class.
     */
    @Bean
    public PrincipalFactory oidcPrincipalFactory() {
        return new CasServerGlobalPrincipalFactory();
    }
}
