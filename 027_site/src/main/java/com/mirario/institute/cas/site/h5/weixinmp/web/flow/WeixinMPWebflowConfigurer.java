/*
 * Inserts the WeChat official-account check into the CAS login webflow right after the H5
 * authentication check. On initialization it reads where the H5 check's success transition leads,
 * builds a weixinMPAuthenticationCheck action state that evaluates weixinMPAuthenticationAction,
 * and then points the H5 success transition at the new state. The new state's error transition
 * goes to the old success target, so when the WeChat path does not apply the flow goes on as it
 * did before.
 */
package com.mirario.institute.cas.site.h5.weixinmp.web.flow;

import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.web.flow.configurer.AbstractCasWebflowConfigurer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.ActionState;
import org.springframework.webflow.engine.Flow;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;

public class WeixinMPWebflowConfigurer extends AbstractCasWebflowConfigurer {
	private static final Logger log = LoggerFactory.getLogger(WeixinMPWebflowConfigurer.class);
	
	public static final String STATE_ID_FEDERATED_STOP_WEBFLOW = "federatedStopWebflow";
	public static final String VIEW_ID_FEDERATED_STOP_WEBFLOW = "casServerFederatedStopWebflow";
	public static final String TRANSITION_ID_FEDERATED_BIND_ACCOUNT = "federatedBindAccount";
	public static final String STATE_ID_FEDERATED_BIND_ACCOUNT_FORM = "federatedBindAccountForm";
	
	/**
	 * Instantiates a new Weixin webflow configurer.
	 *
	 * @param flowBuilderServices         the flow builder services
	 * @param loginFlowDefinitionRegistry the login flow definition registry
	 * @param applicationContext          the application context
	 * @param casProperties               the cas properties
	 */
	public WeixinMPWebflowConfigurer(final FlowBuilderServices flowBuilderServices,
			final FlowDefinitionRegistry loginFlowDefinitionRegistry, final ApplicationContext applicationContext,
			final CasConfigurationProperties casProperties) {
		super(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
		// The order sets when this configurer runs among the others; it relies on
		// casServerH5AuthenticationCheck already being in the login flow.
		super.setOrder(6015);
	}

	@Override
	protected void doInitialize() {
		log.info("WeixinMPWebflowConfigurer, order is {}", getOrder());
		
		final Flow flow = getLoginFlow();
		if (flow != null) {
			ActionState action = getState(flow, "casServerH5AuthenticationCheck", ActionState.class);
			// This target must be read before the success transition is replaced below; read
			// later, it would point error back at the new state itself.
			String targetStateId = action.getTransition("success").getTargetStateId();
			
			ActionState actionState = createActionState(flow, "weixinMPAuthenticationCheck", createEvaluateAction("weixinMPAuthenticationAction"));
			actionState.getTransitionSet().add(createTransition("success", "loginSuccess"));
			actionState.getTransitionSet().add(createTransition("authenticationFailure", "handleAuthenticationFailure"));
			// Matches the event doPreExecute raises after storing the WeChat authorize URL.
			actionState.getTransitionSet().add(createTransition("redirect", "redirectView"));
			actionState.getTransitionSet().add(createTransition("federatedBindAccount", "federatedBindAccountForm"));
			actionState.getTransitionSet().add(createTransition("selectAccount", "viewSelectAccountForm"));
			actionState.getTransitionSet().add(createTransition("error", targetStateId));
			
			// 在H5认证检查成功后插入公众号认证检查
			createTransitionForState(action, "success", "weixinMPAuthenticationCheck", true);
		}
	}
}
