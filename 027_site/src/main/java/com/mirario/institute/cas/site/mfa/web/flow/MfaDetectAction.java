/*
 * Records the context of a login attempt for a later second-factor check. It reads the user id
 * from the flow's credential, the client IP from the audit client info (falling back to
 * "unknown.ip") and the request's user agent. It stores them as a new MfaState, puts the returned
 * key in flow scope under "state", and then signals the error event.
 */
package com.mirario.institute.cas.site.mfa.web.flow;

import com.mirario.institute.cas.site.mfa.state.MfaState;
import com.mirario.institute.cas.site.mfa.state.MfaStateStore;

import org.apereo.cas.authentication.Credential;
import org.apereo.cas.web.support.WebUtils;
import org.apereo.inspektr.common.web.ClientInfo;
import org.apereo.inspektr.common.web.ClientInfoHolder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.webflow.action.AbstractAction;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

/**
 * Detect if need mfa
 */
public class MfaDetectAction extends AbstractAction {
	
	private static final Logger log = LoggerFactory.getLogger(MfaDetectAction.class);
	
	@Autowired
	private MfaStateStore mfaStateStore;

	@Override
    protected Event doExecute(final RequestContext requestContext) throws Exception {
		Credential credential = WebUtils.getCredential(requestContext);
		log.debug("Credential: {}", credential);
		
		ClientInfo clientInfo = ClientInfoHolder.getClientInfo();
		String agent = WebUtils.getHttpServletRequestUserAgentFromRequestContext();
		
		String username = credential.getId();
		// ClientInfoHolder can return null when no client info was captured for this thread, so a
		// fixed placeholder is stored instead.
		String remoteIp = clientInfo != null ? clientInfo.getClientIpAddress() : "unknown.ip";
		String userAgent = agent;
		
		MfaState stateData = new MfaState();
		stateData.setUsername(username);
		stateData.setRemoteIp(remoteIp);
		stateData.setUserAgent(userAgent);

		// The returned key is the only handle to this state; the verify step later loads and
		// expires a state by such a key.
		String stateKey = mfaStateStore.createState(stateData, 180L);
		requestContext.getFlowScope().put("state", stateKey);
		// Every run that reaches here signals the generic error event rather than success.
		return error();
    }
	
}
