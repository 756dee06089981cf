/*
 * Rewires realSubmit in the login flow. It prepends one action there and adds a transition from
 * realSubmit to an account picker view. Submitting the picker runs a selection action that returns
 * to realSubmit on success or back to the picker on error. Nothing changes without a login flow.
 */
package com.mirario.institute.cas.site.web.flow;

import org.springframework.webflow.engine.ActionState;
import org.springframework.webflow.engine.ViewState;

import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.web.flow.configurer.AbstractCasWebflowConfigurer;
import org.springframework.context.ApplicationContext;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.Flow;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;

/**
 * When the user name of a login names several accounts, the user picks one: casServerMultiAccountAction
 * ahead of realSubmit raises "selectAccount", the picker (viewSelectAccountForm) submits to
 * casServerSelectAccountAction, and the login goes on with the picked account.
 */
public class CasServerMultiAccountWebflowConfigurer extends AbstractCasWebflowConfigurer {

    public static final String STATE_ID_VIEW_SELECT_ACCOUNT_FORM = "viewSelectAccountForm";
    public static final String STATE_ID_SELECT_ACCOUNT_SUBMIT = "selectAccountSubmit";
    public static final String VIEW_ID_SELECT_ACCOUNT = "casServerSelectAccountView";

    public CasServerMultiAccountWebflowConfigurer(final FlowBuilderServices flowBuilderServices,
            final FlowDefinitionRegistry loginFlowDefinitionRegistry, final ApplicationContext applicationContext,
            final CasConfigurationProperties casProperties) {
        super(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
        // If configurers apply in ascending order, this one at 1010 comes after the account check
        // one at 1000. Its prepend then lands ahead of casServerCheckAccountAction, so the account
        // choice runs first.
        super.setOrder(1010);
    }

    @Override
    protected void doInitialize() {
        Flow flow = getLoginFlow();
        if (flow != null) {
            // Fetches the existing realSubmit state, which this configurer both prepends to and
            // gives a new transition.
            ActionState realSubmit = getTransitionableState(flow, "realSubmit", ActionState.class);
            prependActionsToActionStateExecutionList(flow, realSubmit, "casServerMultiAccountAction");
            // Taken when casServerMultiAccountAction returns the selectAccount event.
            realSubmit.getTransitionSet().add(createTransition("selectAccount", STATE_ID_VIEW_SELECT_ACCOUNT_FORM));

            ViewState selectForm = createViewState(flow, STATE_ID_VIEW_SELECT_ACCOUNT_FORM, VIEW_ID_SELECT_ACCOUNT);
            selectForm.getTransitionSet().add(createTransition("submit", STATE_ID_SELECT_ACCOUNT_SUBMIT));

            ActionState selectSubmit = createActionState(flow, STATE_ID_SELECT_ACCOUNT_SUBMIT, "casServerSelectAccountAction");
            // Success re-enters realSubmit, so the prepended action runs again; if the credential
            // is by then a CasServerAccountCredential, that action returns at once and
            // authentication goes on.
            selectSubmit.getTransitionSet().add(createTransition("success", "realSubmit"));
            selectSubmit.getTransitionSet().add(createTransition("error", STATE_ID_VIEW_SELECT_ACCOUNT_FORM));
        }
    }

}
