/*
 * Adds a WeChat official-account login to the CAS authentication plan by registering three Spring
 * beans: a principal factory, an authentication handler built on that factory and the services
 * manager, and a plan configurer that pairs the handler with the person-directory principal
 * resolver. Each bean is created only when no bean of the same name exists, so another
 * configuration can replace any one of them. The configurer gets the handler through its bean
 * method, so Spring's configuration proxy returns the same singleton rather than a second handler.
 */
package com.mirario.institute.cas.site.h5.weixinmp.configuration;

import com.mirario.institute.cas.site.authentication.principal.CasServerGlobalPrincipalFactory;
import com.mirario.institute.cas.site.h5.weixinmp.authentication.WeixinMPAuthenticationHandler;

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

@Configuration("weixinMPAuthenticationConfiguration")
public class WeixinMPAuthenticationConfiguration {
	private static final Logger log = LoggerFactory.getLogger(WeixinMPAuthenticationConfiguration.class);
	
	@Autowired
	@Qualifier("servicesManager")
	private ServicesManager servicesManager;

    @Autowired
    @Qualifier("personDirectoryPrincipalResolver")
    private PrincipalResolver personDirectoryPrincipalResolver;
	
	@ConditionalOnMissingBean(name = "weixinMPPrincipalFactory")
	@Bean
	public PrincipalFactory weixinMPPrincipalFactory() {
		return new CasServerGlobalPrincipalFactory();
	}
	
	@ConditionalOnMissingBean(name = "weixinMPAuthenticationHandler")
	@Bean
	public AuthenticationHandler weixinMPAuthenticationHandler() {
		// The principal factory also comes through its bean method, so under the configuration
		// proxy this handler shares the singleton defined above.
		return new WeixinMPAuthenticationHandler("wwH5AuthenticationHandler", servicesManager, weixinMPPrincipalFactory(), 1);
	}
	
	@ConditionalOnMissingBean(name = "weixinMPAuthenticationEventExecutionPlanConfigurer")
	@Bean
	public AuthenticationEventExecutionPlanConfigurer weixinMPAuthenticationEventExecutionPlanConfigurer() {
		// The lambda runs when CAS assembles its authentication plan, and principals coming from
		// this handler are then resolved through the person-directory resolver.
		return plan -> plan.registerAuthenticationHandlerWithPrincipalResolver(weixinMPAuthenticationHandler(), personDirectoryPrincipalResolver);
	}
}
