/*
 * Builds the webflow actions and configurers that plug the CAS-client login and logout steps into
 * the CAS flows, and is active only when casclient.enabled is true. As a
 * CasWebflowExecutionPlanConfigurer it registers the login and logout configurers with the CAS
 * webflow plan. Those configurers then refer to the action beans here by name from the states they
 * add. The authentication action is built from the standard CAS event resolvers, the adaptive
 * authentication policy and the services manager injected below.
 */
package com.mirario.institute.cas.site.casclient.configuration;

import com.mirario.institute.cas.site.casclient.web.flow.CasClientAuthenticationAction;
import com.mirario.institute.cas.site.casclient.web.flow.CasClientLogoutAction;
import com.mirario.institute.cas.site.casclient.web.flow.CasClientLogoutCallbackAction;
import com.mirario.institute.cas.site.casclient.web.flow.CasClientLogoutWebflowConfigurer;
import com.mirario.institute.cas.site.casclient.web.flow.CasClientWebflowConfigurer;

import org.apereo.cas.authentication.adaptive.AdaptiveAuthenticationPolicy;
import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.services.ServicesManager;
import org.apereo.cas.web.flow.CasWebflowConfigurer;
import org.apereo.cas.web.flow.CasWebflowExecutionPlan;
import org.apereo.cas.web.flow.CasWebflowExecutionPlanConfigurer;
import org.apereo.cas.web.flow.resolver.CasDelegatingWebflowEventResolver;
import org.apereo.cas.web.flow.resolver.CasWebflowEventResolver;
import org.apereo.cas.web.support.CookieRetrievingCookieGenerator;
import org.springframework.beans.factory.ObjectProvider;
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

@ConditionalOnProperty(prefix = "casclient", name = "enabled", havingValue = "true", matchIfMissing = false)
@Configuration("casClientWebflowConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
public class CasClientWebflowConfiguration implements CasWebflowExecutionPlanConfigurer {

    @Autowired
    private CasConfigurationProperties casProperties;

    @Autowired
    @Qualifier("loginFlowRegistry")
    private FlowDefinitionRegistry loginFlowDefinitionRegistry;

    @Autowired
    private FlowBuilderServices flowBuilderServices;

    @Autowired
    private ApplicationContext applicationContext;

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

    @Autowired
    @Qualifier("logoutFlowRegistry")
    private FlowDefinitionRegistry logoutFlowDefinitionRegistry;

    /**
     * Held as an ObjectProvider so the cookie generator is looked up only when the callback action
     * is built. getIfAvailable yields null when no such bean exists.
     */
    @Autowired
    @Qualifier("ticketGrantingTicketCookieGenerator")
    private ObjectProvider<CookieRetrievingCookieGenerator> ticketGrantingTicketCookieGenerator;

    @Bean
    @ConditionalOnMissingBean(name = "casClientAuthenticationAction")
    public Action casClientAuthenticationAction() {
        return new CasClientAuthenticationAction(initialAuthenticationAttemptWebflowEventResolver, serviceTicketRequestWebflowEventResolver, adaptiveAuthenticationPolicy, servicesManager);
    }

    @ConditionalOnMissingBean(name = "casClientWebflowConfigurer")
    @Bean
    public CasWebflowConfigurer casClientWebflowConfigurer() {
        return new CasClientWebflowConfigurer(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
    }

    @Bean
    @ConditionalOnMissingBean(name="casClientLogoutCallbackAction")
    public Action casClientLogoutCallbackAction(){
        return new CasClientLogoutCallbackAction(casProperties.getLogout(),
                this.ticketGrantingTicketCookieGenerator.getIfAvailable());
    }

    @Bean
    @ConditionalOnMissingBean(name="casClientLogoutAction")
    public Action casClientLogoutAction(){
        return new CasClientLogoutAction(casProperties.getLogout());
    }

    @ConditionalOnMissingBean(name = "casClientLogoutWebflowConfigurer")
    @Bean
    public CasWebflowConfigurer casClientLogoutWebflowConfigurer() {
        CasClientLogoutWebflowConfigurer w = new CasClientLogoutWebflowConfigurer(flowBuilderServices,
                loginFlowDefinitionRegistry, applicationContext, casProperties);
        // The constructor takes the login registry, as the base class constructor expects. The
        // logout registry is set separately so that getLogoutFlow can find the flow this
        // configurer edits.
        w.setLogoutFlowDefinitionRegistry(logoutFlowDefinitionRegistry);
        return w;
    }

    @Override
    public void configureWebflowExecutionPlan(CasWebflowExecutionPlan plan) {
        // These calls go through the configuration proxy, so the plan receives the same configurer
        // singletons that are exposed as beans. Both configurers use order 1150.
        plan.registerWebflowConfigurer(casClientWebflowConfigurer());
        plan.registerWebflowConfigurer(casClientLogoutWebflowConfigurer());
    }
}
