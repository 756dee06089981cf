/*
 * Wires an account check into the CAS login webflow. It builds a configurer bound to the login
 * flow registry and an action bean, then registers the configurer with the CAS webflow execution
 * plan. A bean of the same name can replace the configurer; the action has no such condition and
 * is rebuilt on each context refresh. CAS calls configureWebflowExecutionPlan after the beans
 * exist, and that call makes the configurer part of the login flow.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.web.flow.CasServerCheckAccountWebflowConfigurer;
import com.mirario.institute.cas.site.web.flow.actions.CasServerCheckAccountAction;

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

@Configuration("casServerCheckAccountWebflowConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
public class CasServerCheckAccountWebflowConfiguration implements CasWebflowExecutionPlanConfigurer {
	
	@Autowired
	@Qualifier("loginFlowRegistry")
	private FlowDefinitionRegistry loginFlowDefinitionRegistry;
	
	@Autowired
	private FlowBuilderServices flowBuilderServices;
	
	@Autowired
	private ApplicationContext applicationContext;
	
	@Autowired
	private CasConfigurationProperties casProperties;
	
	@ConditionalOnMissingBean(name = "casServerCheckAccountWebflowConfigurer")
    @Bean
    public CasWebflowConfigurer casServerCheckAccountWebflowConfigurer() {
        return new CasServerCheckAccountWebflowConfigurer(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
    }

    /**
     * Under RefreshScope a refresh discards this action and a new one is built on next use; it
     * takes no constructor arguments.
     */
    @RefreshScope
    @Bean
    public Action casServerCheckAccountAction() {
        return new CasServerCheckAccountAction();
    }
    
    /**
     * Implements the interface's plan hook; the bean method call passes through the configuration
     * proxy and yields the registered singleton configurer.
     */
    public void configureWebflowExecutionPlan(final CasWebflowExecutionPlan plan) {
        plan.registerWebflowConfigurer(casServerCheckAccountWebflowConfigurer());
    }

}
