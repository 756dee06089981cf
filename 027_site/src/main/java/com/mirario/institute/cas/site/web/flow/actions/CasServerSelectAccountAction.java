/*
 * Narrows a multi-account credential to the account whose user name equals the "accountName"
 * parameter. On a match that account becomes both the credential's account and its whole
 * one-element list, and the flow gets success; a missing parameter, another credential type, no
 * list or no match gives error.
 */
package com.mirario.institute.cas.site.web.flow.actions;

import org.apereo.cas.authentication.Credential;
import org.apereo.cas.web.support.WebUtils;
import org.springframework.webflow.action.AbstractAction;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.authentication.CasServerAccountCredential;

/**
 * The account the user picked (request parameter "accountName") among those of the credential
 * becomes the one to sign in; an account not offered is refused.
 */
public class CasServerSelectAccountAction extends AbstractAction {

	@Override
	protected Event doExecute(RequestContext requestContext) throws Exception {
		Credential credential = WebUtils.getCredential(requestContext);
		String accountName = requestContext.getRequestParameters().get("accountName");
		if (credential instanceof CasServerAccountCredential && accountName != null) {
			CasServerAccountCredential c = (CasServerAccountCredential) credential;
			if (c.getMultiAccounts() != null) {
				for (Account account : c.getMultiAccounts()) {
					if (accountName.equals(account.getUsername())) {
						c.setAccount(account);
						// With the list cut down to a single entry, later steps have no other
						// account left to choose from.
						c.setMultiAccounts(java.util.Collections.singletonList(account));
						return success();
					}
				}
			}
		}
		return error();
	}

}
