/*
 * Wires the CAS-client login path when casclient.enabled is true. It builds a CAS 2.0 service
 * ticket validator pointed at the outer CAS server, a principal factory, an authentication handler
 * made from both, and a plan configurer that registers that handler with the person directory
 * principal resolver. Every bean except the validator is created only when no bean of the same
 * name exists, so a project can override any of them by name. Calls between the bean methods go
 * through the Spring configuration proxy, so the handler and the plan configurer share the same
 * singleton instances.
 */
package com.mirario.institute.cas.site.casclient.configuration;

import com.mirario.institute.cas.site.authentication.principal.CasServerGlobalPrincipalFactory;
import com.mirario.institute.cas.site.casclient.authentication.CasClientAuthenticationHandler;

import org.apereo.cas.authentication.AuthenticationEventExecutionPlanConfigurer;
import org.apereo.cas.authentication.AuthenticationHandler;
import org.apereo.cas.authentication.principal.PrincipalFactory;
import org.apereo.cas.authentication.principal.PrincipalResolver;
import org.apereo.cas.services.ServicesManager;
import org.jasig.cas.client.validation.AbstractUrlBasedTicketValidator;
import org.jasig.cas.client.validation.Cas20ServiceTicketValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@ConditionalOnProperty(prefix = "casclient", name = "enabled", havingValue = "true", matchIfMissing = false)
@Configuration("casClientAuthenticationConfiguration")
public class CasClientAuthenticationConfiguration {

    private static final Logger log = LoggerFactory.getLogger(CasClientAuthenticationConfiguration.class);

    /**
     * Base URL of the outer CAS server. The logout action reads the same property with the same
     * default, so both point at one server.
     */
    @Value("${casclient.cas.server.url:http://localhost:8888/cas}")
    private String casServerUrl;

    @Autowired
    @Qualifier("servicesManager")
    private ServicesManager servicesManager;

    @Autowired
    @Qualifier("personDirectoryPrincipalResolver")
    private PrincipalResolver personDirectoryPrincipalResolver;

    @Bean
    public AbstractUrlBasedTicketValidator ticketValidator() {
        String prefix = casServerUrl;
        // The base URL is used as the validation prefix, so service tickets are checked against
        // the outer server's CAS 2.0 validation endpoint under that URL.
        AbstractUrlBasedTicketValidator validator = new Cas20ServiceTicketValidator(prefix);
        return validator;
    }

    @ConditionalOnMissingBean(name = "casClientPrincipalFactory")
    @Bean
    public PrincipalFactory casClientPrincipalFactory() {
        return new CasServerGlobalPrincipalFactory();
    }

    @ConditionalOnMissingBean(name = "casClientAuthenticationHandler")
    @Bean
    public AuthenticationHandler casClientAuthenticationHandler() {
        return new CasClientAuthenticationHandler("casClientAuthenticationHandler", servicesManager, casClientPrincipalFactory(), 1, ticketValidator());
    }

    @ConditionalOnMissingBean(name = "casClientAuthenticationEventExecutionPlanConfigurer")
    @Bean
    public AuthenticationEventExecutionPlanConfigurer casClientAuthenticationEventExecutionPlanConfigurer() {
        return plan -> plan.registerAuthenticationHandlerWithPrincipalResolver(casClientAuthenticationHandler(), personDirectoryPrincipalResolver);
    }
}
