/*
 * Rewires the CAS logout flow for the CAS client. A new start state runs the callback action and
 * otherwise continues to the former start state. The terminateSession state now leads to a new
 * state that runs the logout action. Both new states send their redirect event to redirectView,
 * and nothing changes when no logout flow is registered.
 */
package com.mirario.institute.cas.site.casclient.web.flow;

import java.util.ArrayList;
import java.util.List;

import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.web.flow.configurer.AbstractCasWebflowConfigurer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.ActionState;
import org.springframework.webflow.engine.Flow;
import org.springframework.webflow.engine.Transition;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;
import org.springframework.webflow.engine.support.DefaultTargetStateResolver;

public class CasClientLogoutWebflowConfigurer extends AbstractCasWebflowConfigurer {

    private static final Logger log = LoggerFactory.getLogger(CasClientLogoutWebflowConfigurer.class);

    public CasClientLogoutWebflowConfigurer(FlowBuilderServices flowBuilderServices, FlowDefinitionRegistry loginFlowDefinitionRegistry, ApplicationContext applicationContext, CasConfigurationProperties casProperties) {
        super(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
        // Uses order 1150, the same as the login configurer.
        super.setOrder(1150);
    }

    @Override
    protected void doInitialize() {
        log.info("CasClientLogoutWebflowConfigurer, order is {}", this.getOrder());
        Flow logoutFlow = getLogoutFlow();
        if (logoutFlow != null) {
            ActionState actionStateCallback = createActionState(logoutFlow, "casClientLogoutCallback", "casClientLogoutCallbackAction");
            createTransitionForState(actionStateCallback, "redirect", "redirectView");
            // The old start state's id is read before setStartState replaces it. In the other
            // order, the default transition would point back at the callback state itself.
            createStateDefaultTransition(actionStateCallback, getStartState(logoutFlow).getId());
            setStartState(logoutFlow, actionStateCallback);

            ActionState actionState = createActionState(logoutFlow, "casClientLogout", "casClientLogoutAction");
            createTransitionForState(actionState, "redirect", "redirectView");

            ActionState actionStateTerminateSession = (ActionState) getState(logoutFlow, "terminateSession", ActionState.class);

            // point the wildcard transition of terminateSession to casClientLogout
            List<Transition> currentTransitions = new ArrayList<>();

            // The transitions are copied to a list first so the transition set is not changed
            // while it is being iterated. Each one is removed, the wildcard one is retargeted to
            // casClientLogout, and all are added back in their original order.
            actionStateTerminateSession.getTransitionSet().forEach(currentTransitions::add);
            for (Transition transition : currentTransitions) {
                actionStateTerminateSession.getTransitionSet().remove(transition);
                if ("*".equals(transition.getId())) {
                    transition.setTargetStateResolver(new DefaultTargetStateResolver("casClientLogout"));
                }
            }
            currentTransitions.forEach(transition -> actionStateTerminateSession.getTransitionSet().add(transition));
        }
    }
}
