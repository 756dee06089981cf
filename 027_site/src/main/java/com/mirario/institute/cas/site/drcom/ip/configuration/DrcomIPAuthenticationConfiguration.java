/*
 * Wires Drcom IP authentication into CAS. It defines a principal factory, a handler built with
 * that factory, and a plan configurer that registers the handler together with the
 * person-directory principal resolver. Each bean is skipped when a bean with the same name already
 * exists, so another definition can replace it.
 */
package com.mirario.institute.cas.site.drcom.ip.configuration;

import com.mirario.institute.cas.site.authentication.principal.CasServerGlobalPrincipalFactory;
import com.mirario.institute.cas.site.drcom.ip.authentication.DrcomIPAuthenticationHandler;

import org.apereo.cas.authentication.AuthenticationEventExecutionPlanConfigurer;
import org.apereo.cas.authentication.AuthenticationHandler;
import org.apereo.cas.authentication.principal.PrincipalFactory;
import org.apereo.cas.authentication.principal.PrincipalResolver;
import org.apereo.cas.services.ServicesManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration("drcomIPAuthenticationConfiguration")
public class DrcomIPAuthenticationConfiguration {
    private static final Logger log = LoggerFactory.getLogger(DrcomIPAuthenticationConfiguration.class);

	@Autowired
	@Qualifier("servicesManager")
	private ServicesManager servicesManager;

	@Autowired
	@Qualifier("personDirectoryPrincipalResolver")
	private PrincipalResolver personDirectoryPrincipalResolver;

	@ConditionalOnMissingBean(name = "drcomIPPrincipalFactory")
	@Bean
	public PrincipalFactory drcomIPPrincipalFactory() {
		return new CasServerGlobalPrincipalFactory();
	}

	@ConditionalOnMissingBean(name = "drcomIPAuthenticationHandler")
    @Bean
	public AuthenticationHandler drcomIPAuthenticationHandler() {
		// The handler gets order 1 and the services manager; calling drcomIPPrincipalFactory()
		// here goes through the configuration proxy and returns the bean registered under that
		// name.
		return new DrcomIPAuthenticationHandler(
		        "drcomIPAuthenticationHandler",
                servicesManager,
                drcomIPPrincipalFactory(),
                1
        );
	}

	@ConditionalOnMissingBean(name = "drcomIPAuthenticationEventExecutionPlanConfigurer")
	@Bean
	public AuthenticationEventExecutionPlanConfigurer drcomIPAuthenticationEventExecutionPlanConfigurer() {
		// CAS invokes this lambda while it assembles the authentication plan; the resolver
		// attached here is applied to the principals this handler produces.
		return plan -> plan.registerAuthenticationHandlerWithPrincipalResolver(
                drcomIPAuthenticationHandler(),
                personDirectoryPrincipalResolver
        );
	}

}
