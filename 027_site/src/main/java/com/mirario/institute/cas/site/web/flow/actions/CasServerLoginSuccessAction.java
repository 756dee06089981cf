package com.mirario.institute.cas.site.web.flow.actions;

import org.apereo.cas.authentication.Credential;
import org.apereo.cas.authentication.UsernamePasswordCredential;
import org.apereo.cas.web.support.WebUtils;
import org.springframework.webflow.action.AbstractAction;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

import com.mirario.institute.cas.site.apptoken.authentication.AppTokenCredential;

/**
 * Runs after a successful authentication, before the ticket-granting ticket is created: notes in
 * the flow that this login creates the TGT, and how the user signed in, for the later checks.
 */
public class CasServerLoginSuccessAction extends AbstractAction {

	@Override
	protected Event doExecute(RequestContext requestContext) throws Exception {
		Credential credential = WebUtils.getCredential(requestContext);
		requestContext.getFlowScope().put("loginForCreateTGT", true);
		requestContext.getFlowScope().put("loginByUsernamePassword", credential instanceof UsernamePasswordCredential);
		requestContext.getFlowScope().put("loginByAppToken", credential instanceof AppTokenCredential);
		return success();
	}

}
