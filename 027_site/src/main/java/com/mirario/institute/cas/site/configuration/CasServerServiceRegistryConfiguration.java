/*
 * Registers this site's service registry with CAS and builds the access-strategy enforcer, the
 * access policy manager, the service repository and an optional services controller. Because the
 * class implements ServiceRegistryExecutionPlanConfigurer, CAS calls configureServiceRegistry to
 * collect registries, and the registry added there is the same refresh-scoped bean the controller
 * receives.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.service.AccessPolicyManager;
import com.mirario.institute.cas.site.service.CasServerSaApiAccessPolicyManager;
import com.mirario.institute.cas.site.service.CasServerSaApiServiceRepository;
import com.mirario.institute.cas.site.service.ServiceRepository;
import com.mirario.institute.cas.site.services.CasServerRegisteredServiceAccessStrategyAuditableEnforcer;
import com.mirario.institute.cas.site.services.CasServerServiceRegistry;
import com.mirario.institute.cas.site.web.ServicesController;

import org.apereo.cas.audit.AuditableExecution;
import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.services.ServiceRegistry;
import org.apereo.cas.services.ServiceRegistryExecutionPlan;
import org.apereo.cas.services.ServiceRegistryExecutionPlanConfigurer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration("casServerServiceRegistryConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
public class CasServerServiceRegistryConfiguration implements ServiceRegistryExecutionPlanConfigurer {
    private final static Logger log = LoggerFactory.getLogger(CasServerServiceRegistryConfiguration.class);

    @Autowired
    private CasConfigurationProperties casProperties;

    /**
     * Registered under this explicit name, so any lookup of
     * registeredServiceAccessStrategyEnforcer gets this enforcer; it is rebuilt on refresh.
     */
    @Bean(name = "registeredServiceAccessStrategyEnforcer")
    @RefreshScope
    public AuditableExecution casServerRegisteredServiceAccessStrategyEnforcer() {
        return new CasServerRegisteredServiceAccessStrategyAuditableEnforcer();
    }

    @Bean
    public AccessPolicyManager casServerSaApiAccessPolicyManager() {
        return new CasServerSaApiAccessPolicyManager();
    }

    @Bean
    public ServiceRepository casServerSaApiServiceRepository() {
        return new CasServerSaApiServiceRepository();
    }

    @Bean
    @RefreshScope
    public ServiceRegistry casServerServiceRegistry() {
        // The registry receives the full CAS properties at construction; a refresh rebuilds it
        // with the current values.
        return new CasServerServiceRegistry(this.casProperties);
    }

    @Override
    public void configureServiceRegistry(ServiceRegistryExecutionPlan plan) {
        // Calling the bean method goes through the configuration proxy, so the plan gets the
        // container's registry, not a second instance.
        plan.registerServiceRegistry(casServerServiceRegistry());
    }

    /**
     * Created only when the property is exactly true; absent or any other value leaves the
     * controller out.
     */
    @ConditionalOnProperty(name = "cas-server-site.services.enabled", havingValue = "true", matchIfMissing = false)
    @Bean
    public ServicesController servicesController() {
        return new ServicesController(casServerServiceRegistry());
    }

}
