/*
 * Extends the CAS login webflow with passwordless one-time-code login and registers it with order
 * 1520. Submitting the login form with the submitPasswordlessToken event leads to a submit state
 * that runs casServerSubmitAction. Success there leads to the passwordlessTokenAuthentication
 * state. That state first runs casServerCheckAccountAction and casServerMultiAccountAction and
 * then passwordlessTokenAuthenticationAction. From there it routes to login success, to the
 * failure handler, back to form initialization, or to account selection.
 */
package com.mirario.institute.cas.site.passwordless.web.flow;

import java.util.ArrayList;
import java.util.List;

import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.web.flow.configurer.AbstractCasWebflowConfigurer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.ActionState;
import org.springframework.webflow.engine.ViewState;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;
import org.springframework.webflow.execution.Action;

/**
 * The {@link PasswordlessAuthenticationWebflowConfigurer} is responsible for
 * adding the passwordless token submission and authentication states
 * and transitions to the login flow.
 *
 */

public class PasswordlessAuthenticationWebflowConfigurer extends AbstractCasWebflowConfigurer {

    private static final Logger log = LoggerFactory.getLogger(PasswordlessAuthenticationWebflowConfigurer.class);


    public PasswordlessAuthenticationWebflowConfigurer(final FlowBuilderServices flowBuilderServices,
                                              final FlowDefinitionRegistry loginFlowDefinitionRegistry,
                                              final ApplicationContext applicationContext,
                                              final CasConfigurationProperties casProperties) {
        super(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);

        // viewLoginForm is fetched from the existing login flow below, so that state must already
        // be defined by the time this configurer runs at order 1520.
        super.setOrder(1520);
    }

    @Override
    protected void doInitialize() {
        log.info("PasswordlessAuthenticationWebflowConfigurer, order is {}", getOrder());
        final var flow = getLoginFlow();
        // Without a login flow, nothing is registered and the passwordless states are never added.
        if (flow != null) {
            final var passwordlessAuthenticationAction = createActionState(flow, "passwordlessTokenAuthentication",
                    "passwordlessTokenAuthenticationAction");
            final var transitionSet = passwordlessAuthenticationAction.getTransitionSet();
            transitionSet.add(createTransition("success", "loginSuccess"));
            transitionSet.add(createTransition("authenticationFailure", "handleAuthenticationFailure"));
            // A passwordlessTokenError event goes back through login form initialization instead
            // of through the authentication failure handler.
            transitionSet.add(createTransition("passwordlessTokenError", "initializeLoginForm"));

            final var passwordlessSubmitAction = createActionState(flow, "passwordlessFormSubmit",
                    "casServerSubmitAction");

            final var submitTransitionSet = passwordlessSubmitAction.getTransitionSet();

            // Only success is mapped, so any other event from casServerSubmitAction has no
            // transition defined in this state.
            submitTransitionSet.add(createTransition("success", "passwordlessTokenAuthentication"));

            final var stateLoginForm = (ViewState) getState(flow, "viewLoginForm", ViewState.class);
            stateLoginForm.getTransitionSet().add(createTransition("submitPasswordlessToken", "passwordlessFormSubmit"));

            ActionState statePasswordless = (ActionState) getState(flow, "passwordlessTokenAuthentication", ActionState.class);

            // Run the account check and multi-account actions before the existing actions of this state
            List<Action> currentActionsPasswordless = new ArrayList<>();
            // Because the actions are first copied into a separate list, the removal loop below
            // iterates over the copy and not over the list it is changing.
            statePasswordless.getActionList().forEach(currentActionsPasswordless::add);
            currentActionsPasswordless.forEach(a -> statePasswordless.getActionList().remove(a));
            statePasswordless.getActionList().add(createEvaluateAction("casServerCheckAccountAction"));
            statePasswordless.getActionList().add(createEvaluateAction("casServerMultiAccountAction"));
            // The state was created with only passwordlessTokenAuthenticationAction, so re-adding
            // the actions in their original order leaves that action running last.
            currentActionsPasswordless.forEach(a -> statePasswordless.getActionList().add(a));

            // Sends the user to the account selection view when any action of this state signals
            // selectAccount.
            statePasswordless.getTransitionSet().add(createTransition("selectAccount", "viewSelectAccountForm"));

        }
    }
}
