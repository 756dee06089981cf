/*
 * Changes the CAS login webflow so that mfaVerifyAction runs first in the "formSubmit" action
 * state, ahead of the actions already there. It also adds a transition from the mfaVerifyError
 * event to "viewLoginForm", so a failed check redisplays the login form. The flow is changed only
 * when a login flow is present.
 */
package com.mirario.institute.cas.site.mfa.web.flow;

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
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;
import org.springframework.webflow.execution.Action;

public class MfaWebflowConfigurer extends AbstractCasWebflowConfigurer {
	
	private static final Logger log = LoggerFactory.getLogger(MfaWebflowConfigurer.class);

    public MfaWebflowConfigurer(final FlowBuilderServices flowBuilderServices,
                                    final FlowDefinitionRegistry loginFlowDefinitionRegistry,
                                    final ApplicationContext applicationContext,
                                    final CasConfigurationProperties casProperties) {
        super(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
        // Sets this configurer's position among the other webflow configurers; 1600 only matters
        // relative to their order values.
        super.setOrder(1600);
    }

    @Override
    protected void doInitialize() {
        final Flow flow = getLoginFlow();
        if (flow != null) {
            final ActionState stateFormSubmit = (ActionState) getState(flow, "formSubmit", ActionState.class);

            // put mfaVerifyAction in front of the existing submit actions
            List<Action> currentActionsReal = new ArrayList<Action>();
            // Snapshot the existing actions first, so that removing them does not iterate over the
            // list being modified.
            stateFormSubmit.getActionList().forEach((a)-> currentActionsReal.add(a));
            currentActionsReal.forEach((a) -> stateFormSubmit.getActionList().remove(a));
            
            // Added to an emptied list, so the evaluate action for the mfaVerifyAction bean
            // becomes the first entry.
            stateFormSubmit.getActionList().add(createEvaluateAction("mfaVerifyAction"));

            // Re-adding the snapshot keeps the original actions in their old order after the new
            // one, giving [mfaVerifyAction, a1, a2, …].
            currentActionsReal.forEach((a) -> stateFormSubmit.getActionList().add(a));
            stateFormSubmit.getTransitionSet().add(createTransition(MfaVerifyAction.EVENT_ID_MFA_VERIFY_ERROR, "viewLoginForm"));
        }
    }

}
