/*
 * Rewires the CAS login webflow for federated sign-in. It makes federatedAuthentication the start
 * state, retargets existing transitions so a successful account bind ends in loginSuccess, and
 * adds a stop view that can redirect to the service's unauthorized URL. When the captcha property
 * is on, it places a captcha check between the bind form's submit and the bind submit step and
 * flags captcha use in flow scope. Steps run in a fixed order inside doInitialize, since the
 * captcha step edits the bind form state after the start state is replaced.
 */
package com.mirario.institute.cas.site.federated.authentication.core;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.services.RegisteredService;
import org.apereo.cas.web.flow.configurer.AbstractCasWebflowConfigurer;
import org.apereo.cas.web.support.WebUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.webflow.action.AbstractAction;
import org.springframework.webflow.action.EventFactorySupport;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.ActionState;
import org.springframework.webflow.engine.Flow;
import org.springframework.webflow.engine.Transition;
import org.springframework.webflow.engine.TransitionSet;
import org.springframework.webflow.engine.ViewState;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;
import org.springframework.webflow.engine.support.DefaultTargetStateResolver;
import org.springframework.webflow.execution.Action;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

public class FederatedAuthenticationCoreWebflowConfigurer extends AbstractCasWebflowConfigurer {

	private final static Logger log = LoggerFactory.getLogger(FederatedAuthenticationCoreWebflowConfigurer.class);
	
	public static final String STATE_ID_FEDERATED_AUTHENTICATION = "federatedAuthentication";
	public static final String STATE_ID_FEDERATED_STOP_WEBFLOW = "federatedStopWebflow";
	public static final String VIEW_ID_FEDERATED_STOP_WEBFLOW = "casServerFederatedStopWebflow";
	public static final String TRANSITION_ID_FEDERATED_BIND_ACCOUNT = "federatedBindAccount";
	
	public static final String STATE_ID_FEDERATED_BIND_ACCOUNT_FORM = "federatedBindAccountForm";
	public static final String STATE_ID_FEDERATED_BIND_ACCOUNT_SUBMIT = "federatedBindAccountSubmit";
	
	/**
	 * Defaults to true when the property is absent; setting it false skips both captcha steps in
	 * doInitialize.
	 */
	@Value("${cas-server-site.federated.captcha.enabled:true}")
	private boolean casServerFederatedCaptchaEnabled;
	
	public FederatedAuthenticationCoreWebflowConfigurer(FlowBuilderServices flowBuilderServices, FlowDefinitionRegistry loginFlowDefinitionRegistry,
                                                       ApplicationContext applicationContext, CasConfigurationProperties casProperties) {
		super(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
		
		// Sets this configurer's position among the ordered CAS webflow configurers, which matters
		// because it edits states that must already be in the login flow.
		super.setOrder(1200);
	}
	
	@Override
	protected void doInitialize() {
		log.info("FederatedAuthenticationCoreWebflowConfigurer, order is {}", getOrder());

		Flow flow = getLoginFlow();
		// With no login flow registered, nothing is changed.
		if (flow != null) {
			createFederatedAuthenticationAction(flow);
			createStopWebflowViewState(flow);
			if (casServerFederatedCaptchaEnabled) {
				createFederatedValidateCaptchaAction(flow);
				createInitialFederatedCaptchaEnabledAction(flow);
			}
		}
	}

	/**
	 * 将 federatedAuthentication 设为起始状态，并把绑定账号提交成功后的转向改为 loginSuccess
	 */
	@SuppressWarnings("unchecked")
	private void createFederatedAuthenticationAction(Flow flow) {
		// The action bean federatedAuthenticationAction decides which of the transitions below
		// fires.
		ActionState actionState = createActionState(flow, STATE_ID_FEDERATED_AUTHENTICATION, 
				createEvaluateAction("federatedAuthenticationAction"));
		
		TransitionSet transitionSet = actionState.getTransitionSet();
		transitionSet.add(createTransition("success", "loginSuccess"));
		// getStartState is read before setStartState below, so "error" returns to the previous
		// start state; swapping those two steps would make "error" loop back into this state.
		transitionSet.add(createTransition("error", getStartState(flow).getId()));
		transitionSet.add(createTransition("authenticationFailure", "handleAuthenticationFailure"));
		
		// Account binding, account selection and stopping the flow each get their own target
		// state.
		transitionSet.add(createTransition(TRANSITION_ID_FEDERATED_BIND_ACCOUNT, STATE_ID_FEDERATED_BIND_ACCOUNT_FORM));
		transitionSet.add(createTransition("selectAccount", "viewSelectAccountForm"));
		transitionSet.add(createTransition("stop", STATE_ID_FEDERATED_STOP_WEBFLOW));

		setStartState(flow, actionState);
		
		// The bind submit state must already exist in the flow. Transitions are copied to a list
		// first so the set is not changed while being iterated, then all are removed and re-added
		// in the copied order.
		ActionState stateSubmit = (ActionState)getState(flow, STATE_ID_FEDERATED_BIND_ACCOUNT_SUBMIT, ActionState.class);
		List<Transition> currentTransitionsSubmit = new ArrayList<>();
		stateSubmit.getTransitionSet().forEach(currentTransitionsSubmit::add);
		for (Transition transition : currentTransitionsSubmit) {
			stateSubmit.getTransitionSet().remove(transition);
			// Only the transition with id "success" is retargeted; every other transition keeps
			// its target.
			if ("success".equals(transition.getId())) {
				transition.setTargetStateResolver(new DefaultTargetStateResolver("loginSuccess"));
			}
		}
		
		currentTransitionsSubmit.forEach(transition -> stateSubmit.getTransitionSet().add(transition));
	}

	private void createStopWebflowViewState(Flow flow) {
		ViewState state = createViewState(flow, STATE_ID_FEDERATED_STOP_WEBFLOW, VIEW_ID_FEDERATED_STOP_WEBFLOW);
		state.getEntryActionList().add(new AbstractAction() {

			@Override
			protected Event doExecute(RequestContext requestContext) throws Exception {
				RegisteredService service = WebUtils.getRegisteredService(requestContext);
				// With no registered service or no unauthorized URL, no redirect is sent and the
				// stop view renders normally.
				URI unauthorizedRedirectUrl = service != null ? service.getAccessStrategy().getUnauthorizedRedirectUrl() : null;
				if (unauthorizedRedirectUrl != null) {
					HttpServletResponse response = WebUtils.getHttpServletResponseFromExternalWebflowContext(requestContext);
					response.sendRedirect(unauthorizedRedirectUrl.toString());
				}
				return null;
			}
		});
	}
	
	@SuppressWarnings("unchecked")
	private void createFederatedValidateCaptchaAction(Flow flow) {
		// "success" continues to the bind submit state; "captchaError" sends the user back through
		// federatedAuthentication.
		ActionState actionState = createActionState(flow, "validateCaptchaFederated", "federatedValidateCaptchaAction");
		
		TransitionSet transitionSet = actionState.getTransitionSet();
		transitionSet.add(createTransition("success", STATE_ID_FEDERATED_BIND_ACCOUNT_SUBMIT));
		transitionSet.add(createTransition("captchaError", STATE_ID_FEDERATED_AUTHENTICATION));

		// The bind form's "submit" transition now leads to validateCaptchaFederated instead of its
		// former target, using the same copy, remove and re-add steps as the bind submit state.
		ViewState state = (ViewState)getState(flow, STATE_ID_FEDERATED_BIND_ACCOUNT_FORM, ViewState.class);
		List<Transition> currentTransitions = new ArrayList<>();
		state.getTransitionSet().forEach(currentTransitions::add);
		for (Transition transition : currentTransitions) {
			state.getTransitionSet().remove(transition);
			if ("submit".equals(transition.getId())) {
				transition.setTargetStateResolver(new DefaultTargetStateResolver("validateCaptchaFederated"));
			}
		}
		
		currentTransitions.forEach(transition -> state.getTransitionSet().add(transition));
	}

	private void createInitialFederatedCaptchaEnabledAction(Flow flow) {
		// Runs at every start of the login flow, only when the captcha property is on, and always
		// answers success.
		flow.getStartActionList().add(new Action() {
			@Override
			public Event execute(RequestContext context) {
				// The flag is set only to true; when captcha is off it is never put in flow scope.
				context.getFlowScope().put("casServerFederatedCaptchaEnabled", true);
				return new EventFactorySupport().success(this);
			}
		});
	}

}
