/*
 * Spring configuration that adds a custom login-form submit step to the CAS webflow. It declares
 * the submit action bean and the webflow configurer bean. The configurer is built from the
 * injected flow builder services, the login flow registry, the application context and the CAS
 * properties. Through the CasWebflowExecutionPlanConfigurer callback, it hands the configurer to
 * the CAS execution plan, which later applies it to the login flow.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.web.flow.CasServerSubmitWebflowConfigurer;
import com.mirario.institute.cas.site.web.flow.actions.CasServerSubmitAction;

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

@Configuration("casServerSubmitWebflowConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
public class CasServerSubmitWebflowConfiguration implements CasWebflowExecutionPlanConfigurer {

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
     * The bean name comes from the method name, casServerSubmitAction, which is the id the
     * configurer's formSubmit action state evaluates, so renaming this method breaks that lookup.
     */
    @RefreshScope
    @Bean
    public Action casServerSubmitAction() {
        return new CasServerSubmitAction();
    }
    
    /**
     * Skipped when a bean called casServerSubmitWebflowConfigurer already exists, so another
     * definition can replace this one.
     */
    @ConditionalOnMissingBean(name = "casServerSubmitWebflowConfigurer")
    @Bean
    public CasWebflowConfigurer casServerSubmitWebflowConfigurer() {
        return new CasServerSubmitWebflowConfigurer(this.flowBuilderServices,
            this.loginFlowDefinitionRegistry, applicationContext, casProperties);
    }
    
    @Override
    public void configureWebflowExecutionPlan(final CasWebflowExecutionPlan plan) {
        // Inside a proxied @Configuration class, this call returns the container's bean rather
        // than building a second instance.
        plan.registerWebflowConfigurer(casServerSubmitWebflowConfigurer());
    }
    
}
