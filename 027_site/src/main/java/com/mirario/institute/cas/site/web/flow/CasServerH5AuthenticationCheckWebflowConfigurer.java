/*
 * Inserts an H5 authentication check between initializeLoginForm and the state its success
 * transition led to. The old target is read first. A new casServerH5AuthenticationCheck state,
 * which evaluates casServerH5AuthenticationCheckAction, is pointed at that target on success.
 * initializeLoginForm's success is then redirected to the new state, so a chain from
 * initializeLoginForm to X becomes initializeLoginForm, then casServerH5AuthenticationCheck, then
 * X.
 */
package com.mirario.institute.cas.site.web.flow;

import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.web.flow.configurer.AbstractCasWebflowConfigurer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.ActionState;
import org.springframework.webflow.engine.Flow;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;

/**
 * H5认证检查的webflow配置
 */
public class CasServerH5AuthenticationCheckWebflowConfigurer extends AbstractCasWebflowConfigurer {

    private static final Logger log = LoggerFactory.getLogger(CasServerH5AuthenticationCheckWebflowConfigurer.class);

    public CasServerH5AuthenticationCheckWebflowConfigurer(FlowBuilderServices flowBuilderServices, FlowDefinitionRegistry loginFlowDefinitionRegistry, ApplicationContext applicationContext, CasConfigurationProperties casProperties) {
        super(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);

        this.setOrder(5000);
    }

    @Override
	protected void doInitialize() {
        log.info("CasServerH5AuthenticationCheckWebflowConfigurer, order is {}", this.getOrder());

        final Flow flow = getLoginFlow();
        if (flow != null) {
            ActionState initLoginFormAction = (ActionState) getState(flow, "initializeLoginForm", ActionState.class);
            // Must be read before the override below, since afterwards the success transition
            // names the new state.
            String targetStateId = initLoginFormAction.getTransition("success").getTargetStateId();

            ActionState actionState = createActionState(flow, "casServerH5AuthenticationCheck", createEvaluateAction("casServerH5AuthenticationCheckAction"));

            // Only success is wired, so any other event from the action has no transition in this
            // state.
            actionState.getTransitionSet().add(createTransition("success", targetStateId));

            // The final true replaces initializeLoginForm's existing success transition instead of
            // adding a second one.
            createTransitionForState(initLoginFormAction, "success", "casServerH5AuthenticationCheck", true);
        }
	}

}
