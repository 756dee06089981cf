/*
 * Adds one evaluate action, which calls the casServerInitialConfigAction bean, to the start
 * actions of the login flow. It therefore runs each time a login flow begins, before the first
 * state. If no login flow is registered, nothing is added.
 */
package com.mirario.institute.cas.site.web.flow;

import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.web.flow.configurer.AbstractCasWebflowConfigurer;
import org.springframework.context.ApplicationContext;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.Flow;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;

/**
 * Runs casServerInitialConfigAction when a login flow starts.
 */
public class CasServerLoginInitialConfigWebflowConfigurer extends AbstractCasWebflowConfigurer {

    public CasServerLoginInitialConfigWebflowConfigurer(final FlowBuilderServices flowBuilderServices,
            final FlowDefinitionRegistry loginFlowDefinitionRegistry, final ApplicationContext applicationContext,
            final CasConfigurationProperties casProperties) {
        super(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
        super.setOrder(1000);
    }

    @Override
    protected void doInitialize() {
        Flow flow = getLoginFlow();
        if (flow != null) {
            // Added at the end of the start list, so any start actions already present run before
            // it.
            flow.getStartActionList().add(createEvaluateAction("casServerInitialConfigAction"));
        }
    }

}
