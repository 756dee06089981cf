/*
 * Adjusts the CAS login webflow in three ways. It adds an evaluate action named
 * casServerAuthenticationAction to the start state's entry actions and creates a view state for
 * non-activated accounts. It also rebuilds the handleAuthenticationFailure state's transitions
 * from scratch. Each failure transition is keyed by an exception's simple class name, so the
 * failure event must carry exactly that name for its mapped state to be reached; unmatched events
 * go to initializeLoginForm.
 */
package com.mirario.institute.cas.site.web.flow;

import com.mirario.institute.cas.site.authentication.exceptions.AccountNonActivatedException;

import java.util.ArrayList;
import java.util.List;

import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.AccountLockedException;
import javax.security.auth.login.AccountNotFoundException;
import javax.security.auth.login.CredentialExpiredException;
import javax.security.auth.login.FailedLoginException;

import org.apereo.cas.authentication.PrincipalException;
import org.apereo.cas.authentication.adaptive.UnauthorizedAuthenticationException;
import org.apereo.cas.authentication.exceptions.AccountDisabledException;
import org.apereo.cas.authentication.exceptions.AccountPasswordMustChangeException;
import org.apereo.cas.authentication.exceptions.InvalidLoginLocationException;
import org.apereo.cas.authentication.exceptions.InvalidLoginTimeException;
import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.services.UnauthorizedServiceForPrincipalException;
import org.apereo.cas.ticket.UnsatisfiedAuthenticationPolicyException;
import org.apereo.cas.web.flow.configurer.AbstractCasWebflowConfigurer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.ActionState;
import org.springframework.webflow.engine.Flow;
import org.springframework.webflow.engine.Transition;
import org.springframework.webflow.engine.TransitionableState;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;

/**
 * 用途认证流程的配置类
 */
public class CasServerAuthenticationWebflowConfigurer extends AbstractCasWebflowConfigurer {

    private static final Logger log = LoggerFactory.getLogger(CasServerAuthenticationWebflowConfigurer.class);

    public static final String STATE_ID_CAS_SERVER_AUTHENTICATION = "casServerAuthentication";
    public CasServerAuthenticationWebflowConfigurer(FlowBuilderServices flowBuilderServices, FlowDefinitionRegistry loginFlowDefinitionRegistry, ApplicationContext applicationContext, CasConfigurationProperties casProperties) {
        super(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);

        // The order value places this configurer among the other login flow configurers; the
        // captcha and H5 configurers use 1600 and 5000.
        this.setOrder(1100);
    }

    @Override
	protected void doInitialize() {
        log.info("CasServerAuthenticationWebflowConfigurer, order is {}", this.getOrder());

        final Flow flow = getLoginFlow();
        if (flow != null) {
        	// Entry actions run each time the flow enters the start state.
        	TransitionableState startState = getStartState(flow);
        	startState.getEntryActionList().add(createEvaluateAction("casServerAuthenticationAction"));

            // Creates the target of the AccountNonActivatedException transition below; the other
            // target states are not created here, so they must already exist in the flow.
            createViewState(flow, "casAccountNonActivatedView", "casAccountNonActivatedView");

            ActionState handler = (ActionState) getState(flow, "handleAuthenticationFailure", ActionState.class);
            // Transitions are copied to a list first so the set is not changed while it is
            // iterated. All of them are removed, so a transition that earlier configurers added to
            // this state is dropped unless it is added again below.
            List<Transition> currentTransitions = new ArrayList<Transition>();
            handler.getTransitionSet().forEach(currentTransitions::add);
            for (Transition transition : currentTransitions) {
                handler.getTransitionSet().remove(transition);
            }
            // Event ids are exception simple names. An expired account, a failed login, an unknown
            // account, an unauthorized service or principal and an unsatisfied policy all send the
            // user back to initializeLoginForm.
            createTransitionForState(handler, AccountNonActivatedException.class.getSimpleName(), "casAccountNonActivatedView");
            createTransitionForState(handler, AccountDisabledException.class.getSimpleName(), "casAccountDisabledView");
            createTransitionForState(handler, AccountLockedException.class.getSimpleName(), "casAccountLockedView");
            createTransitionForState(handler, AccountExpiredException.class.getSimpleName(), "initializeLoginForm");
            createTransitionForState(handler, AccountPasswordMustChangeException.class.getSimpleName(), "casMustChangePassView");
            createTransitionForState(handler, CredentialExpiredException.class.getSimpleName(), "casExpiredPassView");
            createTransitionForState(handler, InvalidLoginLocationException.class.getSimpleName(), "casBadWorkstationView");
            createTransitionForState(handler, InvalidLoginTimeException.class.getSimpleName(), "casBadHoursView");
            createTransitionForState(handler, FailedLoginException.class.getSimpleName(), "initializeLoginForm");
            createTransitionForState(handler, AccountNotFoundException.class.getSimpleName(), "initializeLoginForm");
            createTransitionForState(handler, UnauthorizedServiceForPrincipalException.class.getSimpleName(), "initializeLoginForm");
            createTransitionForState(handler, PrincipalException.class.getSimpleName(), "initializeLoginForm");
            createTransitionForState(handler, UnsatisfiedAuthenticationPolicyException.class.getSimpleName(),
                    "initializeLoginForm");
            createTransitionForState(handler, UnauthorizedAuthenticationException.class.getSimpleName(), "casAuthenticationBlockedView");

            // A plain event id rather than an exception name, routed to the state of the same
            // name.
            createTransitionForState(handler, "serviceUnauthorizedCheck", "serviceUnauthorizedCheck");

            // Takes any event not listed above, such as a failure type with no transition of its
            // own.
            createStateDefaultTransition(handler, "initializeLoginForm");
        }
	}

}
