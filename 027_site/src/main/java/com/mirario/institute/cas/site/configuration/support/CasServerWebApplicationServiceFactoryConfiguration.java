/*
 * Registers one custom service factory with CAS. The factory is exposed as a Spring bean and is
 * also returned from the configurer hook that CAS calls to collect service factories. Enabling
 * CasConfigurationProperties makes the standard CAS settings available for binding next to this
 * configuration.
 */
package com.mirario.institute.cas.site.configuration.support;

import com.mirario.institute.cas.site.authentication.principal.CasServerWebApplicationServiceFactory;

import java.util.Collection;

import org.apereo.cas.authentication.principal.ServiceFactory;
import org.apereo.cas.authentication.principal.ServiceFactoryConfigurer;
import org.apereo.cas.authentication.principal.WebApplicationService;
import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.util.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration("casServerWebApplicationServiceFactoryConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
public class CasServerWebApplicationServiceFactoryConfiguration implements ServiceFactoryConfigurer {
    private static final Logger log = LoggerFactory.getLogger(CasServerWebApplicationServiceFactoryConfiguration.class);

    @Bean
    public ServiceFactory casServerWebApplicationServiceFactory() {
        return new CasServerWebApplicationServiceFactory();
    }

    @Override
    public Collection<ServiceFactory<? extends WebApplicationService>> buildServiceFactories() {
        // Calling the @Bean method inside a @Configuration class goes through Spring's proxy, so
        // the collection holds the singleton bean rather than a second, unmanaged instance.
        return CollectionUtils.wrap(casServerWebApplicationServiceFactory());
    }
}
