/*
 * Adds an extra verification step to the CAS login webflow, placed before a service ticket is
 * issued. The generateServiceTicket state first runs secDetectAction, and a "secAuth" event from
 * it opens the viewSecAuth page. Submitting that page runs secVerifyAction, which either returns
 * to ticket generation or falls back to the login form. The order passed to the superclass fixes
 * when this configurer runs among the other webflow configurers.
 */
package com.mirario.institute.cas.site.secauth.web.flow;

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
import org.springframework.webflow.engine.TransitionSet;
import org.springframework.webflow.engine.ViewState;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;
import org.springframework.webflow.execution.Action;

/**
 * SecAuth 多因素认证流程
 */
public class SecWebflowConfigurer extends AbstractCasWebflowConfigurer {

	private static final Logger log = LoggerFactory.getLogger(SecWebflowConfigurer.class);

	public SecWebflowConfigurer(
		FlowBuilderServices flowBuilderServices,
		FlowDefinitionRegistry loginFlowDefinitionRegistry,
		ApplicationContext applicationContext,
		CasConfigurationProperties casProperties
	) {
		super(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);

		super.setOrder(1600);
	}
	
    @Override
    protected void doInitialize () {
    	Flow flow = getLoginFlow();
	    // With no login flow registered, the flow is left unchanged and no states are added.
	    if(flow == null) return;

    	// generateServiceTicket 节点：在原有动作前插入 secDetectAction
	    ActionState actionStateGenerateServiceTicket = (ActionState) getState(
		    flow, "generateServiceTicket", ActionState.class);
	    // The existing actions are copied out, removed, and then added again after
	    // secDetectAction, which is what makes it run first; a plain add would place it after
	    // them.
	    List<Action> currentActionsGenerateServiceTicket = new ArrayList<>();
	    actionStateGenerateServiceTicket.getActionList().forEach(action -> currentActionsGenerateServiceTicket.add(action));
	    currentActionsGenerateServiceTicket.forEach(action -> actionStateGenerateServiceTicket.getActionList().remove(action));
	    actionStateGenerateServiceTicket.getActionList().add(createEvaluateAction("secDetectAction"));
	    currentActionsGenerateServiceTicket.forEach(action -> actionStateGenerateServiceTicket.getActionList().add(action));
	    // Any action in this state that signals "secAuth" moves the flow to the new view state.
	    actionStateGenerateServiceTicket.getTransitionSet().add(createTransition("secAuth", "viewSecAuth"));

	    // viewSecAuth 节点
	    ViewState secValidViewState = createViewState(flow, "viewSecAuth", "casServerSecAuthView");
	    TransitionSet secValidViewTransitionSet = secValidViewState.getTransitionSet();
	    secValidViewTransitionSet.add(createTransition("submit", "secVerify"));

	    // secVerify 节点
	    ActionState secVerifyActionState = createActionState(flow, "secVerify", "secVerifyAction");
	    TransitionSet secVerifyTransitionSet = secVerifyActionState.getTransitionSet();
	    // On success the flow goes back to generateServiceTicket, so secDetectAction is evaluated
	    // again before a ticket is issued.
	    secVerifyTransitionSet.add(createTransition("success", "generateServiceTicket"));
	    // On error the user is sent back to the login form rather than to the verification page.
	    secVerifyTransitionSet.add(createTransition("error", "viewLoginForm"));
	}
}
