/*
 * Adds a referer-limit step to the CAS login flow: a refreshable action built on the site
 * configuration manager, and a configurer that modifies the login flow registry.
 * configureWebflowExecutionPlan hands the configurer to the CAS execution plan, which makes CAS
 * apply it to the login flow.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.config.ConfigManager;
import com.mirario.institute.cas.site.web.flow.CasServerRefererLimitWebflowConfigurer;
import com.mirario.institute.cas.site.web.flow.actions.CasServerRefererLimitAction;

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

@Configuration("casServerRefererLimitWebflowConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
public class CasServerRefererLimitWebflowConfiguration implements CasWebflowExecutionPlanConfigurer {

    @Autowired
    private ConfigManager configManager;
    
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
     * Refresh scope rebuilds the action after a configuration refresh. The guard lets any existing
     * bean named casServerRefererLimitAction replace this one.
     */
    @RefreshScope
    @ConditionalOnMissingBean(name = "casServerRefererLimitAction")
    @Bean
    public Action casServerRefererLimitAction() {
        return new CasServerRefererLimitAction(configManager);
    }

    /**
     * Skipped when another bean with this name exists. Otherwise it is built from the injected
     * flow builder services, login registry, application context and CAS properties.
     */
    @ConditionalOnMissingBean(name = "casServerRefererLimitWebflowConfigurer")
    @Bean
    public CasWebflowConfigurer casServerRefererLimitWebflowConfigurer() {
        return new CasServerRefererLimitWebflowConfigurer(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
    }

    @Override
    public void configureWebflowExecutionPlan(CasWebflowExecutionPlan plan) {
        // The call goes through the configuration proxy, so the plan receives the container's
        // configurer bean.
        plan.registerWebflowConfigurer(casServerRefererLimitWebflowConfigurer());
    }

}
