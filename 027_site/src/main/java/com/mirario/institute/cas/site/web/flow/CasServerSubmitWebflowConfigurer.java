/*
 * Rewires the CAS login flow so that a login form submission first passes through an extra action
 * state. At initialization it adds a formSubmit state that runs casServerSubmitAction and moves on
 * to realSubmit on success. It then points the form view's submit transition at formSubmit instead
 * of its former target.
 */
package com.mirario.institute.cas.site.web.flow;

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
import org.springframework.webflow.engine.ViewState;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;
import org.springframework.webflow.engine.support.DefaultTargetStateResolver;

public class CasServerSubmitWebflowConfigurer extends AbstractCasWebflowConfigurer {

	public CasServerSubmitWebflowConfigurer(FlowBuilderServices flowBuilderServices,
			FlowDefinitionRegistry loginFlowDefinitionRegistry, ApplicationContext applicationContext,
			CasConfigurationProperties casProperties) {
		super(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
        // Order value the execution plan uses when sorting this configurer against others that
        // edit the same flow.
        super.setOrder(1500);
	}
	
	@Override
	protected void doInitialize() {
		Flow flow = getLoginFlow();
        // With no login flow registered, the method does nothing.
        if (flow != null) {
            ActionState actionState = createActionState(flow, "formSubmit", "casServerSubmitAction");
            TransitionSet transitionSet = actionState.getTransitionSet();
            // Only the success outcome gets a transition here; any other event from the action
            // finds no transition defined on this state.
            transitionSet.add(this.createTransition("success", "realSubmit"));

            ViewState viewLoginForm = (ViewState) getState(flow, "viewLoginForm", ViewState.class);

            // redirect the login form's "submit" transition to the formSubmit action state
            List<Transition> currentTransitions = new ArrayList<>();
            // The transitions are copied first so that the set is not modified while it is being
            // iterated; removing and re-adding every one keeps their original order.
            viewLoginForm.getTransitionSet().forEach(currentTransitions::add);
            for(Transition t :  currentTransitions) {
                viewLoginForm.getTransitionSet().remove(t);
                if ("submit".equals(t.getId())) {
                    t.setTargetStateResolver(new DefaultTargetStateResolver("formSubmit"));
                }
            }
            currentTransitions.forEach(t-> viewLoginForm.getTransitionSet().add(t));
        }
	}

}
