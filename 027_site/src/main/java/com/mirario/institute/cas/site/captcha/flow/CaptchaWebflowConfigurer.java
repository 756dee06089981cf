/*
 * Inserts a captcha check into the CAS login webflow between form submission and the real submit.
 * It adds a captchaVerify action state and points the success transition of formSubmit at it. As a
 * result, a login reaches realSubmit only after the captchaVerifyAction bean reports success.
 */
package com.mirario.institute.cas.site.captcha.flow;

import java.util.ArrayList;
import java.util.List;

import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.web.flow.configurer.AbstractCasWebflowConfigurer;
import org.springframework.context.ApplicationContext;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.ActionState;
import org.springframework.webflow.engine.Flow;
import org.springframework.webflow.engine.Transition;
import org.springframework.webflow.engine.TransitionSet;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;
import org.springframework.webflow.engine.support.DefaultTargetStateResolver;

public class CaptchaWebflowConfigurer extends AbstractCasWebflowConfigurer {

	public CaptchaWebflowConfigurer(final FlowBuilderServices flowBuilderServices,
			final FlowDefinitionRegistry loginFlowDefinitionRegistry,
			final ApplicationContext applicationContext,
			final CasConfigurationProperties casProperties) {
		super(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
		// The value 1601 sets where this configurer runs relative to the other webflow
		// configurers.
		super.setOrder(1601);
	}

	@Override
	protected void doInitialize() {

		final Flow flow = getLoginFlow();
		// If there is no login flow, nothing is changed.
		if (flow != null) {
			createCaptchaVerifyAction(flow);
		}

	}

	private void createCaptchaVerifyAction(final Flow flow) {
		final ActionState actionState = createActionState(flow, "captchaVerify", "captchaVerifyAction");
		final TransitionSet transitionSet = actionState.getTransitionSet();
		transitionSet.add(createTransition("success", "realSubmit"));
		// A captchaError outcome sends the user back to initializeLoginForm so the form is shown
		// again.
		transitionSet.add(createTransition("captchaError", "initializeLoginForm"));// failure/error

		final ActionState state = (ActionState) getState(flow, "formSubmit", ActionState.class);
		// The transitions are copied to a list first so that the set is not modified while it is
		// being iterated.
		final List<Transition> currentTransitions = new ArrayList<Transition>();
		state.getTransitionSet().forEach(currentTransitions::add);
		for (final Transition transition : currentTransitions) {
			state.getTransitionSet().remove(transition);
			// Only the transition with id success is retargeted, and every other transition keeps
			// its target.
			if ("success".equals(transition.getId())) {// 只有一个success，其余的透传
				transition.setTargetStateResolver(new DefaultTargetStateResolver("captchaVerify"));
			}
		}
		// Every removed transition is added back in the copied order, including the retargeted
		// success transition.
		currentTransitions.forEach(t -> state.getTransitionSet().add(t));
	}

}
