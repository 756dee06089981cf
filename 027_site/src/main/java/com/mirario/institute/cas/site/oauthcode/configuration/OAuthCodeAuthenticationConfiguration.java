/*
 * Registers the OAuth code login with CAS only when zf.oauthcode.enabled is true. It builds a
 * principal factory and a handler that uses it. It also defines a plan configurer that adds the
 * handler to the authentication plan, paired with the person-directory principal resolver.
 */
package com.mirario.institute.cas.site.oauthcode.configuration;

import com.mirario.institute.cas.site.authentication.principal.CasServerGlobalPrincipalFactory;
import com.mirario.institute.cas.site.oauthcode.authentication.OAuthCodeAuthenticationHandler;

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
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * matchIfMissing false means an absent property leaves all three beans undefined.
 */
@ConditionalOnProperty(
		prefix = "zf.oauthcode",
		name = "enabled",
		havingValue = "true",
		matchIfMissing = false)
@Configuration("oauthCodeAuthenticationConfiguration")
public class OAuthCodeAuthenticationConfiguration {

	private static final Logger log = LoggerFactory.getLogger(OAuthCodeAuthenticationConfiguration.class);

	@Autowired
	@Qualifier("servicesManager")
	private ServicesManager servicesManager;

	@Autowired
	@Qualifier("personDirectoryPrincipalResolver")
	private PrincipalResolver personDirectoryPrincipalResolver;

	/**
	 * Each bean is skipped when a bean of the same name already exists, so another configuration
	 * can replace it.
	 */
	@ConditionalOnMissingBean(name="oauthCodePrincipalFactory")
	@Bean
	public PrincipalFactory oauthCodePrincipalFactory() {
		return new CasServerGlobalPrincipalFactory();
	}

	@ConditionalOnMissingBean(name="oauthCodeAuthenticationHandler")
	@Bean
	public AuthenticationHandler oauthCodeAuthenticationHandler() {
		// In a @Configuration class, this call to oauthCodePrincipalFactory() goes through the
		// Spring proxy, so the handler gets the container's factory bean rather than a new
		// instance.
		return new OAuthCodeAuthenticationHandler("oauthCodeAuthenticationHandler", servicesManager, oauthCodePrincipalFactory(), 1);
	}

	@ConditionalOnMissingBean(name="oauthCodeAuthenticationEventExecutionPlanConfigurer")
	@Bean
	public AuthenticationEventExecutionPlanConfigurer oauthCodeAuthenticationEventExecutionPlanConfigurer() {
		// Pairing the resolver with this handler means the person-directory resolver builds the
		// principal after a successful code login.
		return plan -> plan.registerAuthenticationHandlerWithPrincipalResolver(oauthCodeAuthenticationHandler(), personDirectoryPrincipalResolver);
	}

}
