/*
 * Makes a QR code check the first step of the CAS login flow by inserting an action state that
 * evaluates the qrCodeAuthenticationAction bean. Its success, authenticationFailure and
 * selectAccount events route to the login success, failure handling and account selection states.
 * Error and any unmatched event return to the flow's previous start state.
 */
package com.mirario.institute.cas.site.qr.code.web.flow;

import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.web.flow.configurer.AbstractCasWebflowConfigurer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.ActionState;
import org.springframework.webflow.engine.Flow;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;

public class QrCodeWebflowConfigurer extends AbstractCasWebflowConfigurer {

   private static final Logger log = LoggerFactory.getLogger(QrCodeWebflowConfigurer.class);
   
    public QrCodeWebflowConfigurer(final FlowBuilderServices flowBuilderServices,
                                  final FlowDefinitionRegistry loginFlowDefinitionRegistry,
                                  final ApplicationContext applicationContext,
                                  final CasConfigurationProperties casProperties) {
        super(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
        // Sets this configurer's position among the other webflow configurers, which matters
        // because it reads and replaces whatever start state exists when it runs.
        super.setOrder(1210);
    }

    @Override
    protected void doInitialize() {
        log.info("QrCodeWebflowConfigurer, order is {}", this.getOrder());

        final Flow flow = getLoginFlow();
        if (flow != null) {
            final ActionState actionState = createActionState(
                    flow, 
                    "qrCodeAuthenticationCheck",
                    createEvaluateAction("qrCodeAuthenticationAction"));
            
            actionState.getTransitionSet().add(createTransition("success", "loginSuccess"));
            actionState.getTransitionSet().add(createTransition("authenticationFailure", "handleAuthenticationFailure"));
            actionState.getTransitionSet().add(createTransition("selectAccount", "viewSelectAccountForm"));
            // getStartState is read before setStartState below, so error leads to the previous
            // start state; reversing that order would make this state loop to itself.
            actionState.getTransitionSet().add(createTransition("error", getStartState(flow).getId()));
            
            // Adds transitions for the multifactor provider events that CAS registers, so such
            // events from the action have a target state.
            registerMultifactorProvidersStateTransitionsIntoWebflow(actionState);
            
            createStateDefaultTransition(actionState, getStartState(flow).getId());
            setStartState(flow, actionState);
        }
    }
    
}
