/*
 * Spring configuration that builds the QR-code login action and its webflow configurer, then
 * registers the configurer with the CAS webflow execution plan. The action receives the CAS event
 * resolvers, the adaptive authentication policy, the services manager and the QR code store, all
 * injected into fields. The configurer receives the login flow registry, the flow builder
 * services, the application context and the CAS properties. Each bean is created only when no bean
 * of that name exists yet, so a deployment can provide its own under the same name.
 */
package com.mirario.institute.cas.site.qr.code.configuration;

import org.apereo.cas.authentication.adaptive.AdaptiveAuthenticationPolicy;
import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.services.ServicesManager;
import org.apereo.cas.web.flow.CasWebflowConfigurer;
import org.apereo.cas.web.flow.CasWebflowExecutionPlan;
import org.apereo.cas.web.flow.CasWebflowExecutionPlanConfigurer;
import org.apereo.cas.web.flow.resolver.CasDelegatingWebflowEventResolver;
import org.apereo.cas.web.flow.resolver.CasWebflowEventResolver;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;
import org.springframework.webflow.execution.Action;

import com.mirario.institute.cas.site.qr.code.QrCodeStore;
import com.mirario.institute.cas.site.qr.code.web.flow.QrCodeAuthenticationAction;
import com.mirario.institute.cas.site.qr.code.web.flow.QrCodeWebflowConfigurer;

/**
 * The login flow's part of the QR-code login: a login request carrying the key of an authorized
 * QR code ("qrCodeKey") signs in the account the app authorized it for.
 */
@Configuration("qrCodeWebflowConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
public class QrCodeWebflowConfiguration implements CasWebflowExecutionPlanConfigurer {

	/**
	 * The qualifiers pick particular CAS beans among several of the same type. Since these fields
	 * are required, a missing bean stops the context from starting.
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
	@Qualifier("servicesManager")
	private ServicesManager servicesManager;

	/**
	 * Injected by type. If several QrCodeStore beans exist, Spring falls back to matching the
	 * field name redisQrCodeStore against the bean names.
	 */
	@Autowired
	private QrCodeStore redisQrCodeStore;

	@Autowired
	private CasConfigurationProperties casProperties;

	@Autowired
	@Qualifier("loginFlowRegistry")
	private FlowDefinitionRegistry loginFlowDefinitionRegistry;

	@Autowired
	private FlowBuilderServices flowBuilderServices;

	@Autowired
	private ApplicationContext applicationContext;

	/**
	 * The bean takes its name from the method, qrCodeAuthenticationAction, which is the same name
	 * the ConditionalOnMissingBean guard checks.
	 */
	@Bean
	@ConditionalOnMissingBean(name = "qrCodeAuthenticationAction")
	public Action qrCodeAuthenticationAction() {
		// The arguments follow the action's constructor order: the two resolvers, the policy, the
		// services manager, then the store.
		return new QrCodeAuthenticationAction(initialAuthenticationAttemptWebflowEventResolver,
				serviceTicketRequestWebflowEventResolver, adaptiveAuthenticationPolicy, servicesManager, redisQrCodeStore);
	}

	@Bean
	@ConditionalOnMissingBean(name = "qrCodeWebflowConfigurer")
	public CasWebflowConfigurer qrCodeWebflowConfigurer() {
		return new QrCodeWebflowConfigurer(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
	}

	@Override
	public void configureWebflowExecutionPlan(CasWebflowExecutionPlan plan) {
		// In a full @Configuration class, calling the @Bean method goes through the proxy. The
		// plan therefore gets the context's configurer instance rather than a second new one.
		plan.registerWebflowConfigurer(qrCodeWebflowConfigurer());
	}

}
