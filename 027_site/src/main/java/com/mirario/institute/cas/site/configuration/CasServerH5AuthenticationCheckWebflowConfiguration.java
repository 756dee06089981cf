/*
 * Adds an H5 authentication check to the CAS login webflow. It supplies a check action and a
 * webflow configurer tied to the login flow registry, and registers that configurer with the CAS
 * execution plan. An existing bean of the same name replaces either of these beans. The action is
 * not refresh scoped, so it is created once per application context.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.web.flow.CasServerH5AuthenticationCheckWebflowConfigurer;
import com.mirario.institute.cas.site.web.flow.actions.CasServerH5AuthenticationCheckAction;

import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.web.flow.CasWebflowConfigurer;
import org.apereo.cas.web.flow.CasWebflowExecutionPlan;
import org.apereo.cas.web.flow.CasWebflowExecutionPlanConfigurer;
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

@Configuration("casServerH5AuthenticationCheckWebflowConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
public class CasServerH5AuthenticationCheckWebflowConfiguration implements CasWebflowExecutionPlanConfigurer {
    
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
     * ConditionalOnMissingBean lets an existing bean named casServerH5AuthenticationCheckAction
     * take its place, and this no-argument action is then not built.
     */
    @Bean
	@ConditionalOnMissingBean(name = "casServerH5AuthenticationCheckAction")
    public Action casServerH5AuthenticationCheckAction() {
        return new CasServerH5AuthenticationCheckAction();
    }
    
	@ConditionalOnMissingBean(name = "casServerH5AuthenticationCheckWebflowConfigurer")
    @Bean
    public CasWebflowConfigurer casServerH5AuthenticationCheckWebflowConfigurer() {
        return new CasServerH5AuthenticationCheckWebflowConfigurer(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
    }

    @Override
    public void configureWebflowExecutionPlan(CasWebflowExecutionPlan plan) {
        // The call passes through the configuration proxy, so the plan gets the singleton
        // configurer bean instead of a new instance on each call.
        plan.registerWebflowConfigurer(casServerH5AuthenticationCheckWebflowConfigurer());
    }
    
}
