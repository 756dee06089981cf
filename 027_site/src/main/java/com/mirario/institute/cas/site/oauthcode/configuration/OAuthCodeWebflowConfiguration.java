/*
 * Adds the web flow pieces for the OAuth code login under the same zf.oauthcode.enabled switch as
 * the authentication configuration, so the flow and the handler appear or vanish together. It
 * defines an action bean built from CAS's event resolvers and adaptive policy, and a flow
 * configurer bound to the login flow registry. Implementing CasWebflowExecutionPlanConfigurer lets
 * CAS call back into this class to register that configurer in its web flow plan.
 */
package com.mirario.institute.cas.site.oauthcode.configuration;

import com.mirario.institute.cas.site.oauthcode.web.flow.OAuthCodeAuthenticationAction;
import com.mirario.institute.cas.site.oauthcode.web.flow.OAuthCodeWebflowConfigurer;

import org.apereo.cas.authentication.adaptive.AdaptiveAuthenticationPolicy;
import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.web.flow.CasWebflowConfigurer;
import org.apereo.cas.web.flow.CasWebflowExecutionPlan;
import org.apereo.cas.web.flow.CasWebflowExecutionPlanConfigurer;
import org.apereo.cas.web.flow.resolver.CasDelegatingWebflowEventResolver;
import org.apereo.cas.web.flow.resolver.CasWebflowEventResolver;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;
import org.springframework.webflow.execution.Action;

@ConditionalOnProperty(
		prefix = "zf.oauthcode",
		name = "enabled",
		havingValue = "true",
		matchIfMissing = false)
@Configuration("oauthCodeWebflowConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
public class OAuthCodeWebflowConfiguration implements CasWebflowExecutionPlanConfigurer {

	/**
	 * The qualifiers pick CAS's named beans for each type.
	 */
	@Autowired
	@Qualifier("initialAuthenticationAttemptWebflowEventResolver")
	private CasDelegatingWebflowEventResolver initialAuthenticationAttemptWebflowEventResolver;

	@Autowired
	@Qualifier("serviceTicketRequestWebflowEventResolver")
	private CasWebflowEventResolver serviceTicketRequestWebflowEventResolver;

	@Autowired
	@Qualifier("adaptiveAuthenticationPolicy")
	private AdaptiveAuthenticationPolicy adaptiveAuthenticationPolicy;

	@Autowired
	private CasConfigurationProperties casProperties;

	@Autowired
	@Qualifier("loginFlowRegistry")
	private FlowDefinitionRegistry loginFlowDefinitionRegistry;

	@Autowired
	private FlowBuilderServices flowBuilderServices;

	@Autowired
	private ApplicationContext applicationContext;


	@Bean
	@ConditionalOnMissingBean(name="oauthCodeAuthenticationAction")
	public Action oauthCodeAuthenticationAction() {
		// The action receives the initial-attempt resolver, the service-ticket resolver and the
		// adaptive policy, in that order.
		return new OAuthCodeAuthenticationAction(initialAuthenticationAttemptWebflowEventResolver,	serviceTicketRequestWebflowEventResolver, adaptiveAuthenticationPolicy);
	}

	@ConditionalOnMissingBean(name="oauthCodeWebflowConfigurer")
	@Bean
	public CasWebflowConfigurer oauthCodeWebflowConfigurer() {
		// The configurer gets the flow builder services and the login flow registry, which it
		// needs to change the login flow, plus the application context and the CAS properties.
		return new OAuthCodeWebflowConfigurer(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
	}

	@Override
	public void configureWebflowExecutionPlan(CasWebflowExecutionPlan plan) {
		// Because the bean method is called through the configuration proxy, the configurer
		// registered in the plan is the same container bean named oauthCodeWebflowConfigurer.
		plan.registerWebflowConfigurer(oauthCodeWebflowConfigurer());
	}

}
