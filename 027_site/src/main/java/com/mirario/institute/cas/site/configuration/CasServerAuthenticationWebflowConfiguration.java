/*
 * Wires a custom authentication step into the CAS login webflow. It builds an action bean from
 * three optional CAS resolver and policy beans, plus the message source and ConfigManager. It also
 * builds a webflow configurer bound to the login flow registry and hands that configurer to the
 * CAS webflow execution plan. Spring creates the beans first; CAS then calls
 * configureWebflowExecutionPlan, and that call is what applies the configurer to the login flow.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.config.ConfigManager;
import com.mirario.institute.cas.site.web.flow.CasServerAuthenticationWebflowConfigurer;
import com.mirario.institute.cas.site.web.flow.actions.CasServerAuthenticationAction;

import org.apereo.cas.authentication.adaptive.AdaptiveAuthenticationPolicy;
import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.web.flow.CasWebflowConfigurer;
import org.apereo.cas.web.flow.CasWebflowExecutionPlan;
import org.apereo.cas.web.flow.CasWebflowExecutionPlanConfigurer;
import org.apereo.cas.web.flow.resolver.CasDelegatingWebflowEventResolver;
import org.apereo.cas.web.flow.resolver.CasWebflowEventResolver;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.ApplicationContext;
import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;
import org.springframework.webflow.execution.Action;

@Configuration("casServerAuthenticationWebflowConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
public class CasServerAuthenticationWebflowConfiguration implements CasWebflowExecutionPlanConfigurer {
	
	@Autowired
	private MessageSource messageSource;
	
    @Autowired
    private ConfigManager configManager;

    /**
     * ObjectProvider defers the lookup of the qualified bean, so this class still loads when that
     * bean is absent; the provider is read only when the action is built.
     */
    @Autowired
    @Qualifier("initialAuthenticationAttemptWebflowEventResolver")
    private ObjectProvider<CasDelegatingWebflowEventResolver> initialAuthenticationAttemptWebflowEventResolver;

    @Autowired
    @Qualifier("serviceTicketRequestWebflowEventResolver")
    private ObjectProvider<CasWebflowEventResolver> serviceTicketRequestWebflowEventResolver;

    @Autowired
    @Qualifier("adaptiveAuthenticationPolicy")
    private ObjectProvider<AdaptiveAuthenticationPolicy> adaptiveAuthenticationPolicy;

    @Autowired
    private FlowBuilderServices flowBuilderServices;

    @Autowired
    @Qualifier("loginFlowRegistry")
    private FlowDefinitionRegistry loginFlowDefinitionRegistry;
    
    @Autowired
    private ApplicationContext applicationContext;

    @Autowired
    private CasConfigurationProperties casProperties;

    /**
     * RefreshScope rebuilds the action on a context refresh, reading the providers again;
     * ConditionalOnMissingBean lets an existing bean named casServerAuthenticationAction take its
     * place.
     */
    @RefreshScope
    @ConditionalOnMissingBean(name = "casServerAuthenticationAction")
    @Bean
    public Action casServerAuthenticationAction() {
        // getIfAvailable returns null when no matching bean exists, so the first three constructor
        // arguments can each be null.
        return new CasServerAuthenticationAction(initialAuthenticationAttemptWebflowEventResolver.getIfAvailable(),
            serviceTicketRequestWebflowEventResolver.getIfAvailable(),
            adaptiveAuthenticationPolicy.getIfAvailable(),
            messageSource, configManager);
    }
    
    @ConditionalOnMissingBean(name = "casServerAuthenticationWebflowConfigurer")
    @Bean
    public CasWebflowConfigurer casServerAuthenticationWebflowConfigurer() {
        return new CasServerAuthenticationWebflowConfigurer(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
    }

    @Override
    public void configureWebflowExecutionPlan(final CasWebflowExecutionPlan plan) {
        // The call goes through the Spring configuration proxy, so the plan receives the singleton
        // configurer bean rather than a fresh instance on each call.
        plan.registerWebflowConfigurer(casServerAuthenticationWebflowConfigurer());
    }
}
