/*
 * Registers the site's initial-configuration webflow pieces with CAS: one refreshable action, and
 * two webflow configurers, one for the login flow and one for logout. The action is built from the
 * server prefix, the site properties, the messages and several managers. Spring injects the
 * collaborators into the fields first, and the bean methods then read them; the container
 * guarantees that order. configureWebflowExecutionPlan hands both configurers to the CAS execution
 * plan, which is how their changes reach the login and logout flows.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.agent.AgentServicePptPowerPointManager;
import com.mirario.institute.cas.site.config.ConfigManager;
import com.mirario.institute.cas.site.configuration.properties.CasServerConfigurationProperties;
import com.mirario.institute.cas.site.securityStrategy.CasServerSaApiSecurityStrategyManager;
import com.mirario.institute.cas.site.web.flow.CasServerLoginInitialConfigWebflowConfigurer;
import com.mirario.institute.cas.site.web.flow.CasServerLogoutInitialConfigWebflowConfigurer;
import com.mirario.institute.cas.site.web.flow.actions.CasServerInitialConfigAction;

import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.web.flow.CasWebflowConfigurer;
import org.apereo.cas.web.flow.CasWebflowExecutionPlan;
import org.apereo.cas.web.flow.CasWebflowExecutionPlanConfigurer;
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

@Configuration("casServerInitialConfigWebflowConfiguration")
@EnableConfigurationProperties({CasConfigurationProperties.class, CasServerConfigurationProperties.class})
public class CasServerInitialConfigWebflowConfiguration implements CasWebflowExecutionPlanConfigurer {

    // Site-specific settings, bound through the EnableConfigurationProperties declaration above
    // alongside the standard CAS properties.
    @Autowired
    private CasServerConfigurationProperties casServerProperties;
    
    @Autowired
    private MessageSource messageSource;
    
    @Autowired
    private ConfigManager configManager;
    
    @Autowired
    private CasServerSaApiSecurityStrategyManager casServerSaApiSecurityStrategyManager;
    
    @Autowired
    private AgentServicePptPowerPointManager agentServicePptPowerPointManager;
    
    @Autowired
    private FlowBuilderServices flowBuilderServices;

    @Autowired
    @Qualifier("loginFlowRegistry")
    private FlowDefinitionRegistry loginFlowDefinitionRegistry;

    @Autowired
    private ApplicationContext applicationContext;

    @Autowired
    private CasConfigurationProperties casProperties;
    
    @Autowired
    @Qualifier("logoutFlowRegistry")
    private FlowDefinitionRegistry logoutFlowDefinitionRegistry;
    
    // Refresh scope makes Spring Cloud rebuild this action on a context refresh, so a changed
    // server prefix or site property reaches a new instance. The ConditionalOnMissingBean guard
    // means that an existing bean with this name takes precedence and this method is skipped.
    @RefreshScope
    @ConditionalOnMissingBean(name = "casServerInitialConfigAction")
    @Bean
    public Action casServerInitialConfigAction() {
        return new CasServerInitialConfigAction(casProperties.getServer().getPrefix(), casServerProperties, messageSource, configManager, casServerSaApiSecurityStrategyManager, agentServicePptPowerPointManager);
    }

    @ConditionalOnMissingBean(name = "casServerInitialConfigWebflowConfigurer")
    @Bean
    public CasWebflowConfigurer casServerInitialConfigWebflowConfigurer() {
        return new CasServerLoginInitialConfigWebflowConfigurer(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
    }

    @ConditionalOnMissingBean(name = "casServerLogoutInitialConfigWebflowConfigurer")
    @Bean
    public CasWebflowConfigurer casServerLogoutInitialConfigWebflowConfigurer() {
        // The logout configurer is built against the login registry like the other configurers,
        // then given the logout registry through its setter, so it holds both before the execution
        // plan uses it.
        CasServerLogoutInitialConfigWebflowConfigurer casServerLogoutInitialConfigWebflowConfigurer = new CasServerLogoutInitialConfigWebflowConfigurer(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
        casServerLogoutInitialConfigWebflowConfigurer.setLogoutFlowDefinitionRegistry(logoutFlowDefinitionRegistry);
        return casServerLogoutInitialConfigWebflowConfigurer;
    }

    @Override
    public void configureWebflowExecutionPlan(CasWebflowExecutionPlan plan) {
        // These calls pass through Spring's configuration-class proxy, so they return the
        // container's singletons rather than building new configurers each time the plan is
        // configured.
        plan.registerWebflowConfigurer(casServerInitialConfigWebflowConfigurer());
        plan.registerWebflowConfigurer(casServerLogoutInitialConfigWebflowConfigurer());
    }

}
