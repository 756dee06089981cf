/*
 * Adds a multi-account step to the CAS login flow: a configurer that modifies the login flow
 * registry, plus two refreshable actions, one for multi-account handling and one for account
 * selection. configureWebflowExecutionPlan registers only the configurer; Spring creates the two
 * actions as ordinary beans, independently of the plan.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.web.flow.CasServerMultiAccountWebflowConfigurer;
import com.mirario.institute.cas.site.web.flow.actions.CasServerMultiAccountAction;
import com.mirario.institute.cas.site.web.flow.actions.CasServerSelectAccountAction;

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
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;
import org.springframework.webflow.execution.Action;

@Configuration("casServerMultiAccountWebflowConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
public class CasServerMultiAccountWebflowConfiguration implements CasWebflowExecutionPlanConfigurer {

    @Autowired
    @Qualifier("loginFlowRegistry")
    private FlowDefinitionRegistry loginFlowDefinitionRegistry;

    @Autowired
    private FlowBuilderServices flowBuilderServices;

    @Autowired
    private ApplicationContext applicationContext;

    @Autowired
    private CasConfigurationProperties casProperties;

    /**
     * Skipped when a bean with this name already exists, so a replacement configurer can be
     * supplied. The four collaborators are injected fields and are set before this method runs.
     */
    @ConditionalOnMissingBean(name = "casServerMultiAccountWebflowConfigurer")
    @Bean
    public CasWebflowConfigurer casServerMultiAccountWebflowConfigurer() {
        return new CasServerMultiAccountWebflowConfigurer(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
    }

    /**
     * Both actions take no arguments. Refresh scope still discards the old instance on a context
     * refresh and creates a new one.
     */
    @RefreshScope
    @Bean
    public Action casServerMultiAccountAction() {
        return new CasServerMultiAccountAction();
    }

    @RefreshScope
    @Bean
    public Action casServerSelectAccountAction() {
        return new CasServerSelectAccountAction();
    }

    @Override
    public void configureWebflowExecutionPlan(CasWebflowExecutionPlan plan) {
        // The call is routed through the configuration proxy, so it yields the container's
        // configurer rather than a new one.
        plan.registerWebflowConfigurer(casServerMultiAccountWebflowConfigurer());
    }

}
