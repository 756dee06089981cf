/*
 * Adds the action casServerRefererLimitAction to the start actions of the CAS login flow, so it is
 * evaluated each time a login flow execution starts. Its order of 10000 is higher than the login
 * configurer's 1500.
 */
package com.mirario.institute.cas.site.web.flow;

import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.web.flow.configurer.AbstractCasWebflowConfigurer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.Flow;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;

public class CasServerRefererLimitWebflowConfigurer extends AbstractCasWebflowConfigurer {
    private static final Logger log = LoggerFactory.getLogger(CasServerRefererLimitWebflowConfigurer.class);

    public CasServerRefererLimitWebflowConfigurer(
            final FlowBuilderServices flowBuilderServices,
            final FlowDefinitionRegistry loginFlowDefinitionRegistry,
            final ApplicationContext applicationContext,
            final CasConfigurationProperties casProperties) {
        super(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
        super.setOrder(10000);
    }

    @Override
    protected void doInitialize() {
        log.info("CasServerRefererLimitWebflowConfigurer, order is {}", getOrder());

        Flow flow = getLoginFlow();
        // When no login flow is registered nothing is added; otherwise the action is appended
        // after any start actions already in the list, so those run before it.
        if (flow != null) {
            // Create the webflow evaluate action for referer limit
            flow.getStartActionList().add(createEvaluateAction("casServerRefererLimitAction"));
        }
    }
}
