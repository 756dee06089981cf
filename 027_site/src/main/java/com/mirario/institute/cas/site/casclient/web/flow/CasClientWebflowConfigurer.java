/*
 * Adds a CAS-client check to the login flow right after the login form is initialised. The check
 * state evaluates the casClientAuthenticationAction bean and goes to loginSuccess on success, to a
 * new casClientError end state on authenticationFailure, and to redirectView on redirect.
 */
package com.mirario.institute.cas.site.casclient.web.flow;

import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.web.flow.configurer.AbstractCasWebflowConfigurer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.ActionState;
import org.springframework.webflow.engine.Flow;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;

public class CasClientWebflowConfigurer extends AbstractCasWebflowConfigurer {

    private static final Logger log = LoggerFactory.getLogger(CasClientWebflowConfigurer.class);

    public CasClientWebflowConfigurer(FlowBuilderServices flowBuilderServices, FlowDefinitionRegistry loginFlowDefinitionRegistry, ApplicationContext applicationContext, CasConfigurationProperties casProperties) {
        super(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
        // Shares order 1150 with the logout configurer.
        super.setOrder(1150);
    }

    @Override
    protected void doInitialize() {
        log.info("CasClientWebflowConfigurer, order is {}", this.getOrder());
        Flow flow = getLoginFlow();
        if (flow != null) {
            createEndState(flow, "casClientError", "error");

            ActionState actionState = createActionState(flow, "casClientAuthenticationCheck",
                    createEvaluateAction("casClientAuthenticationAction"));
            actionState.getTransitionSet().add(createTransition("success", "loginSuccess"));
            actionState.getTransitionSet().add(createTransition("authenticationFailure",
                    "casClientError"));

            actionState.getTransitionSet().add(createTransition("redirect", "redirectView"));

            ActionState stateInitLoginForm = (ActionState)getState(flow, "initializeLoginForm", ActionState.class);
            // The trailing true replaces the existing success transition of initializeLoginForm.
            // As a result, every initialised login form passes through the check instead of going
            // to its previous target.
            createTransitionForState(stateInitLoginForm, "success", "casClientAuthenticationCheck", true);
        }
    }
}
