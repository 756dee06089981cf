/*
 * Adds a captcha check to the CAS login flow and exposes two captcha settings to it. At every flow
 * start, the enabled and skipN settings are put into flow scope. formSubmit's success transition
 * is redirected to a new validateCaptcha state, whose action either continues to realSubmit or
 * returns to the login form, giving formSubmit, then validateCaptcha, then realSubmit on success.
 */
package com.mirario.institute.cas.site.web.flow;

import java.util.ArrayList;
import java.util.List;

import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.web.flow.configurer.AbstractCasWebflowConfigurer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.webflow.action.EventFactorySupport;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.ActionState;
import org.springframework.webflow.engine.Flow;
import org.springframework.webflow.engine.Transition;
import org.springframework.webflow.engine.TransitionSet;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;
import org.springframework.webflow.engine.support.DefaultTargetStateResolver;
import org.springframework.webflow.execution.Action;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

/**
 * 用于login登录里的验证码模块。
 */
public class CasServerCaptchaWebflowConfigurer extends AbstractCasWebflowConfigurer {
    private static final Logger log = LoggerFactory.getLogger(CasServerCaptchaWebflowConfigurer.class);

    /**
     * Both flags are injected after construction; the start action reads the fields when it runs,
     * so the injected values are the ones it uses.
     */
    @Value("${cas-server-site.captcha.enabled:true}")
    private boolean casServerCaptchaEnabled;

    @Value("${cas-server-site.captcha.skipN:false}")
    private boolean casServerCaptchaSkipN;

    public CasServerCaptchaWebflowConfigurer(FlowBuilderServices flowBuilderServices, FlowDefinitionRegistry loginFlowDefinitionRegistry, ApplicationContext applicationContext, CasConfigurationProperties casProperties) {
        super(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);

        this.setOrder(1600);
    }

    @Override
	protected void doInitialize() {
        log.info("CasServerCaptchaWebflowConfigurer, order is {}", this.getOrder());

        final Flow flow = getLoginFlow();
        if (flow != null) {
            createInitialCasServerCaptchaEnabledAction(flow);

            createCasServerValidateCaptchaAction(flow);
        }
    }

    private void createCasServerValidateCaptchaAction(Flow flow) {
        // The state is added whatever value casServerCaptchaEnabled holds.
        ActionState actionState = createActionState(flow, "validateCaptcha", "casServerValidateCaptchaAction");
        TransitionSet transitionSet = actionState.getTransitionSet();
        transitionSet.add(createTransition("success", "realSubmit"));
        // An event other than success or captchaError has no transition in this state.
        transitionSet.add(createTransition("captchaError", "initializeLoginForm"));

        ActionState state = (ActionState)getState(flow, "formSubmit", ActionState.class);
        List<Transition> currentTransitions = new ArrayList<Transition>();
        state.getTransitionSet().forEach(currentTransitions::add);
        for (Transition transition : currentTransitions) {
            state.getTransitionSet().remove(transition);

            if ("success".equals(transition.getId())) {
                transition.setTargetStateResolver(new DefaultTargetStateResolver("validateCaptcha"));
            }
        }
        currentTransitions.forEach(t -> state.getTransitionSet().add(t));
    }

    private void createInitialCasServerCaptchaEnabledAction(Flow flow) {
        flow.getStartActionList().add(new Action(){
            @Override
            public Event execute(RequestContext requestContext){
                // Stored under the field names as Boolean values; returning success lets the flow
                // go on starting.
                requestContext.getFlowScope().put("casServerCaptchaEnabled", casServerCaptchaEnabled);
                requestContext.getFlowScope().put("casServerCaptchaSkipN", casServerCaptchaSkipN);
                return new EventFactorySupport().success(this);
            }
        });
    }
}
