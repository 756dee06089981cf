/*
 * Adds the captcha steps to the CAS login webflow by building a configurer tied to the login flow
 * registry and registering it with the CAS webflow execution plan. The whole class is active
 * unless cas-server-site.captcha.enabled is set to something other than true; a missing property
 * counts as enabled. The captcha action and controller beans are declared in a configuration
 * without this condition, so they exist even when this flow wiring is switched off.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.web.flow.CasServerCaptchaWebflowConfigurer;

import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.web.flow.CasWebflowConfigurer;
import org.apereo.cas.web.flow.CasWebflowExecutionPlan;
import org.apereo.cas.web.flow.CasWebflowExecutionPlanConfigurer;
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

@Configuration("casServerCaptchaWebflowConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
@ConditionalOnProperty(prefix = "cas-server-site.captcha", name = "enabled", havingValue = "true", matchIfMissing = true)
public class CasServerCaptchaWebflowConfiguration implements CasWebflowExecutionPlanConfigurer {
    
    @Autowired
    @Qualifier("loginFlowRegistry")
    private FlowDefinitionRegistry loginFlowDefinitionRegistry;
    
    @Autowired
    private FlowBuilderServices flowBuilderServices;
    
    @Autowired
    private ApplicationContext applicationContext;
    
    @Autowired
    private CasConfigurationProperties casProperties;
    
    @ConditionalOnMissingBean(name = "casServerCaptchaWebflowConfigurer")
    @Bean
    public CasWebflowConfigurer casServerCaptchaWebflowConfigurer() {
        return new CasServerCaptchaWebflowConfigurer(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
    }

    @Override
    public void configureWebflowExecutionPlan(CasWebflowExecutionPlan plan) {
        // The call goes through the configuration proxy, so the plan receives the singleton bean
        // registered under casServerCaptchaWebflowConfigurer rather than a second copy.
        plan.registerWebflowConfigurer(casServerCaptchaWebflowConfigurer());
    }
    
}
