/*
 * Adds an action state to the CAS login flow and routes the flow into it. The state evaluates the
 * bean named oauthCodeAuthenticationAction and maps its outcome events to existing login-flow
 * states. doInitialize does nothing when there is no login flow.
 */
package com.mirario.institute.cas.site.oauthcode.web.flow;

import org.springframework.webflow.engine.ActionState;

import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.web.flow.configurer.AbstractCasWebflowConfigurer;
import org.springframework.context.ApplicationContext;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.Flow;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;

/**
 * Signs users in through the ZF msso OAuth code login: after initializeLoginForm, oauthCodeAuthenticationAction
 * redirects to msso for a code, and authenticates the code msso sends back.
 */
public class OAuthCodeWebflowConfigurer extends AbstractCasWebflowConfigurer {

    public OAuthCodeWebflowConfigurer(final FlowBuilderServices flowBuilderServices,
            final FlowDefinitionRegistry loginFlowDefinitionRegistry, final ApplicationContext applicationContext,
            final CasConfigurationProperties casProperties) {
        super(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
        // Sets this configurer's position among the webflow configurers, which CAS sorts by their
        // order values.
        super.setOrder(1150);
    }

    @Override
    protected void doInitialize() {
        Flow flow = getLoginFlow();
        if (flow != null) {
            // createEvaluateAction refers to the action by bean name, so a bean called
            // oauthCodeAuthenticationAction must exist when the flow runs.
            ActionState actionState = createActionState(flow, "oauthCodeAuthenticationCheck",
                    createEvaluateAction("oauthCodeAuthenticationAction"));
            // Only these four events have transitions. Spring Web Flow fails the request if the
            // action returns any other event, because no transition matches.
            actionState.getTransitionSet().add(createTransition("success", "loginSuccess"));
            actionState.getTransitionSet().add(createTransition("authenticationFailure", "handleAuthenticationFailure"));
            actionState.getTransitionSet().add(createTransition("redirect", "redirectView"));
            // An error event falls back to the ordinary login form rather than ending the flow.
            actionState.getTransitionSet().add(createTransition("error", "viewLoginForm"));

            ActionState initializeLoginForm = getTransitionableState(flow, "initializeLoginForm", ActionState.class);
            // The final true removes initializeLoginForm's existing success transition before
            // adding this one. As a result, every login form initialization passes through the
            // OAuth code check before the form can be shown.
            createTransitionForState(initializeLoginForm, "success", "oauthCodeAuthenticationCheck", true);
        }
    }

}
