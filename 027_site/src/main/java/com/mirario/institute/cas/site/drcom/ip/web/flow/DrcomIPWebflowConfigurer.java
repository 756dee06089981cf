/*
 * Rewires the CAS login flow so that drcomIPAuthenticationAction runs first. doInitialize adds an
 * action state that evaluates that bean, routes success to loginSuccess and authenticationFailure
 * to handleAuthenticationFailure, and routes error to whatever the start state was before; it then
 * makes the new state the start state. It also lets viewLoginForm fire submitDrcomIPLogin to
 * re-enter the action with the posted username.
 */
package com.mirario.institute.cas.site.drcom.ip.web.flow;

import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.web.flow.configurer.AbstractCasWebflowConfigurer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.ActionState;
import org.springframework.webflow.engine.Flow;
import org.springframework.webflow.engine.TransitionSet;
import org.springframework.webflow.engine.ViewState;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;

public class DrcomIPWebflowConfigurer extends AbstractCasWebflowConfigurer {
	
	private static final Logger log = LoggerFactory.getLogger(DrcomIPWebflowConfigurer.class);
	
	public DrcomIPWebflowConfigurer(FlowBuilderServices flowBuilderServices,
			FlowDefinitionRegistry loginFlowDefinitionRegistry, ApplicationContext applicationContext,
			CasConfigurationProperties casProperties) {
		super(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
		
		// Sets this configurer's place in the ordering of CAS webflow configurers; the value is
		// logged when the flow is initialized.
		super.setOrder(9000);
	}
	
	@Override
	protected void doInitialize() {
		log.info("DrcomIPWebflowConfigurer, order is {}", getOrder());
		
		Flow flow = getLoginFlow();
		// Without a login flow nothing is changed.
		if (flow != null) {
			ActionState actionState = createActionState(flow, "drcomIPAuthenticationAction", createEvaluateAction("drcomIPAuthenticationAction"));
			TransitionSet transitionSet = actionState.getTransitionSet();
			transitionSet.add(createTransition("success", "loginSuccess"));
			transitionSet.add(createTransition("authenticationFailure", "handleAuthenticationFailure"));
			// The old start state's id is read here, before setStartState below replaces it;
			// swapping the two lines would make error loop back into this same action.
			transitionSet.add(createTransition("error", getStartState(flow).getId()));
			setStartState(flow, actionState);
			
			final ViewState stateLoginForm = (ViewState) getState(flow, "viewLoginForm", ViewState.class);
			stateLoginForm.getTransitionSet().add(createTransition("submitDrcomIPLogin", "drcomIPAuthenticationAction"));
		}
	}

}
