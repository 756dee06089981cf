/*
 * Reshapes the CAS login webflow so a submitted form first passes through a custom action, a
 * successful authentication passes through a post-login action before the ticket-granting ticket
 * is created, and both a new and an already valid ticket-granting ticket lead through a completion
 * check. doInitialize adds three action states, rewires transitions of existing states, and puts
 * one custom action at the front of each of two existing states. The states it reads or targets
 * (viewLoginForm, realSubmit, sendTicketGrantingTicket, ticketGrantingTicketCheck,
 * generateServiceTicket, createTicketGrantingTicket, serviceCheck, redirectView) must already be
 * in the flow when this configurer runs.
 */
package com.mirario.institute.cas.site.web.flow;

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
import org.springframework.webflow.engine.TransitionSet;
import org.springframework.webflow.engine.ViewState;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;
import org.springframework.webflow.engine.support.DefaultTargetStateResolver;
import org.springframework.webflow.execution.Action;

public class CasServerLoginWebflowConfigurer extends AbstractCasWebflowConfigurer {
    private static final Logger log = LoggerFactory.getLogger(CasServerLoginWebflowConfigurer.class);

    public CasServerLoginWebflowConfigurer(
            final FlowBuilderServices flowBuilderServices,
            final FlowDefinitionRegistry loginFlowDefinitionRegistry,
            final ApplicationContext applicationContext,
            final CasConfigurationProperties casProperties) {
        super(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
        // Order 1500 places this configurer relative to other configurers; the referer-limit
        // configurer uses 10000.
        super.setOrder(1500);
    }

    @Override
    protected void doInitialize() {
        log.info("CasServerLoginWebflowConfigurer, order is {}", getOrder());

        Flow flow = getLoginFlow();
        // With no login flow registered, nothing is changed.
        if (flow != null) {
            // init formsubmit state
            final ActionState actionState = createActionState(flow,
                    "formSubmit",
                    "casServerSubmitAction");
            TransitionSet transitionSet = actionState.getTransitionSet();

            // A successful custom submit continues into the stock realSubmit state, so the
            // standard credential handling still runs; an error outcome returns the user to the
            // form.
            Transition successTransition = createTransition("success", "realSubmit");
            transitionSet.add(successTransition);

            Transition errorTransition = createTransition("error", "viewLoginForm");
            transitionSet.add(errorTransition);

            // set viewLoginForm submit link to formSubmit
            ViewState viewStateLoginForm = (ViewState) getState(flow, "viewLoginForm", ViewState.class);
            // Transitions are copied into a list first so the loop can remove them without
            // iterating the set it is changing; all of them, retargeted or not, are then added
            // back in their original order.
            List<Transition> currentTransitions = new ArrayList<>();
            viewStateLoginForm.getTransitionSet().forEach(currentTransitions::add);
            for (Transition t: currentTransitions) {
                viewStateLoginForm.getTransitionSet().remove(t);
                if ("submit".equals(t.getId())) {
                    // Only the submit transition is pointed at formSubmit; the form's other
                    // transitions keep their targets.
                    t.setTargetStateResolver(new DefaultTargetStateResolver("formSubmit"));
                }
            }
            currentTransitions.forEach(r -> viewStateLoginForm.getTransitionSet().add(r));

            // add loginSuccess state
            final ActionState actionStateLoginSuccess = createActionState(flow,
                    "loginSuccess",
                    "casServerLoginSuccessAction");
            TransitionSet transitionSetLoginSuccess = actionStateLoginSuccess.getTransitionSet();
            Transition successTransition2 = createTransition("success", "createTicketGrantingTicket");
            transitionSetLoginSuccess.add(successTransition2);

            // the profile-completion check after the TGT is sent or found valid
            ActionState actionStateUserCompletedCheck = createActionState(flow,
                    "userCompletedCheck",
                    "casServerUserCompletedCheckAction");
            // The check continues to serviceCheck on success or goes to redirectView on redirect;
            // any other outcome has no transition here.
            actionStateUserCompletedCheck.getTransitionSet().add(createTransition("success", "serviceCheck"));
            actionStateUserCompletedCheck.getTransitionSet().add(createTransition("redirect", "redirectView"));

            // change realSubmit to loginSuccess
            ActionState stateSubmit = (ActionState) getState(flow, "realSubmit", ActionState.class);
            // The true flag replaces realSubmit's existing success transition rather than adding a
            // second one, so authentication success now goes through loginSuccess and then to
            // createTicketGrantingTicket.
            createTransitionForState(stateSubmit, "success", "loginSuccess", true);

            // reset sendTicketGrantingTicket success stateId by webflow
            ActionState stateSendTGT = (ActionState) getState(flow, "sendTicketGrantingTicket", ActionState.class);
            // Both paths that end with a usable ticket-granting ticket, a freshly sent one and a
            // valid existing one, now converge on userCompletedCheck.
            createTransitionForState(stateSendTGT, "success", "userCompletedCheck", true);
            ActionState stateCheckTGT = (ActionState) getState(flow, "ticketGrantingTicketCheck", ActionState.class);
            createTransitionForState(stateCheckTGT, "valid", "userCompletedCheck", true);

            // add casServerIdentityCookieAction to state sendTicketGrantingTicket
            ActionState actionStateSendTGT = (ActionState) getState(flow, "sendTicketGrantingTicket", ActionState.class);
            // The existing actions are removed and re-added after the new one, which puts
            // casServerIdentityCookieAction first in the state's action list.
            List<Action> currentActionsSendTGT = new ArrayList<>();
            actionStateSendTGT.getActionList().forEach(currentActionsSendTGT::add);
            currentActionsSendTGT.forEach(r -> actionStateSendTGT.getActionList().remove(r));
            actionStateSendTGT.getActionList().add(createEvaluateAction("casServerIdentityCookieAction"));
            currentActionsSendTGT.forEach(r -> actionStateSendTGT.getActionList().add(r));

            // add casServerUserPasswordDetectAction to state generateServiceTicket
            ActionState actionStateGenST = (ActionState) getState(flow, "generateServiceTicket", ActionState.class);
            List<Action> currentActions = new ArrayList<>();
            actionStateGenST.getActionList().forEach(currentActions::add);
            currentActions.forEach(r -> actionStateGenST.getActionList().remove(r));
            // The same pattern makes casServerUserPasswordDetectAction run before
            // generateServiceTicket's original actions.
            actionStateGenST.getActionList().add(createEvaluateAction("casServerUserPasswordDetectAction"));
            currentActions.forEach(r -> actionStateGenST.getActionList().add(r));
        }
    }
}
