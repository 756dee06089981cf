/*
 * Edits the CAS login flow when the webflow configurers run. It prepends one action to realSubmit
 * and adds a two-state loop for binding accounts. The view collects username and password into a
 * model named federation, of type FederationCredential, and submits to the action state. The
 * action state moves to sendTicketGrantingTicket on success and back to the form otherwise.
 * Nothing changes when no login flow exists.
 */
package com.mirario.institute.cas.site.web.flow;

import org.springframework.webflow.engine.ActionState;
import org.springframework.webflow.engine.ViewState;

import com.mirario.institute.cas.site.federation.authentication.principal.FederationCredential;

import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.web.flow.configurer.AbstractCasWebflowConfigurer;
import org.springframework.context.ApplicationContext;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.Flow;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;

/**
 * Checks the accounts a login names before authenticating them (casServerCheckAccountAction ahead
 * of realSubmit), and adds the form where a user binds a sign-in provider account to a local
 * account by signing in with it (federatedBindAccountForm, federatedBindAccountSubmit).
 */
public class CasServerCheckAccountWebflowConfigurer extends AbstractCasWebflowConfigurer {

    public static final String STATE_ID_FEDERATED_BIND_ACCOUNT_FORM = "federatedBindAccountForm";
    public static final String STATE_ID_FEDERATED_BIND_ACCOUNT_SUBMIT = "federatedBindAccountSubmit";
    public static final String VIEW_ID_FEDERATED_BIND_ACCOUNT = "casServerFederatedBindAccountView";

    public CasServerCheckAccountWebflowConfigurer(final FlowBuilderServices flowBuilderServices,
            final FlowDefinitionRegistry loginFlowDefinitionRegistry, final ApplicationContext applicationContext,
            final CasConfigurationProperties casProperties) {
        super(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
        // realSubmit and sendTicketGrantingTicket must already exist in the login flow when this
        // configurer applies its changes at order 1000.
        super.setOrder(1000);
    }

    @Override
    protected void doInitialize() {
        Flow flow = getLoginFlow();
        if (flow != null) {
            // Prepended, so the account check runs before the authentication action that
            // realSubmit already holds.
            prependActionsToActionStateExecutionList(flow, "realSubmit", "casServerCheckAccountAction");

            // Only username and password are bound from the submitted form into the federation
            // model.
            ViewState bindForm = createViewState(flow, STATE_ID_FEDERATED_BIND_ACCOUNT_FORM, VIEW_ID_FEDERATED_BIND_ACCOUNT,
                    createStateBinderConfiguration(java.util.Arrays.asList("username", "password")));
            createStateModelBinding(bindForm, "federation", FederationCredential.class);
            bindForm.getTransitionSet().add(createTransition("submit", STATE_ID_FEDERATED_BIND_ACCOUNT_SUBMIT));

            ActionState bindSubmit = createActionState(flow, STATE_ID_FEDERATED_BIND_ACCOUNT_SUBMIT, "federatedBindAccountAction");
            bindSubmit.getTransitionSet().add(createTransition("success", "sendTicketGrantingTicket"));
            // Both authenticationFailure and error lead back to the bind form, so the user can try
            // again.
            bindSubmit.getTransitionSet().add(createTransition("authenticationFailure", STATE_ID_FEDERATED_BIND_ACCOUNT_FORM));
            bindSubmit.getTransitionSet().add(createTransition("error", STATE_ID_FEDERATED_BIND_ACCOUNT_FORM));
        }
    }

}
