/*
 * Runs as a realSubmit action. For a plain username/password credential, it swaps in a
 * CasServerAccountCredential holding the username, password, remember-me flag and either one
 * chosen account or the list to choose from. A null result raises no event. The selectAccount
 * event sends the flow to the picker, with sorted account models in flow scope.
 */
package com.mirario.institute.cas.site.web.flow.actions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apereo.cas.authentication.Credential;
import org.apereo.cas.authentication.RememberMeCredential;
import org.apereo.cas.authentication.UsernamePasswordCredential;
import org.apereo.cas.web.support.WebUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.webflow.action.AbstractAction;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.account.service.AccountService;
import com.mirario.institute.cas.site.authentication.CasServerAccountCredential;
import com.mirario.institute.cas.site.config.ConfigUtil;
import com.mirario.institute.cas.site.web.flow.model.AccountModel;

/**
 * Before a username/password login is authenticated: finds the accounts the user name names
 * (account name, mobile, e-mail, identity number). One account (or a usable default among
 * several) goes on in a CasServerAccountCredential; several make the user pick one
 * ("selectAccount", the accounts in flow scope "casServerMultiAccounts").
 */
public class CasServerMultiAccountAction extends AbstractAction {

	@Autowired
	private AccountService accountService;

	@Override
	protected Event doExecute(RequestContext requestContext) throws Exception {
		Credential credential = WebUtils.getCredential(requestContext);
		// An existing CasServerAccountCredential is left alone, so coming back to realSubmit after
		// a choice does not ask again.
		if (!(credential instanceof UsernamePasswordCredential) || credential instanceof CasServerAccountCredential) {
			return null;
		}
		UsernamePasswordCredential c = (UsernamePasswordCredential) credential;
		boolean rememberMe = credential instanceof RememberMeCredential && ((RememberMeCredential) credential).isRememberMe();
		List<Account> accounts = accountService.loadAccountsByUsername(c.getUsername());
		// When the user name matches no account, the credential stays unchanged.
		if (accounts == null || accounts.isEmpty()) {
			return null;
		}
		boolean hideWrittenoffAccount = ConfigUtil.instance().getConfigValue("casServer.config.hideWrittenoffAccount", false);
		List<Account> candidates = new ArrayList<>();
		Account defaultAccount = null;
		for (Account account : accounts) {
			// With hideWrittenoffAccount on, written-off accounts are neither candidates nor
			// defaults.
			if (hideWrittenoffAccount && account.isWrittenoff()) {
				continue;
			}
			candidates.add(account);
			// If several accounts are both default and normal, the last one in the list wins.
			if (account.isDefaultAccount() && account.isNormal()) {
				defaultAccount = account;
			}
		}
		// A single remaining candidate counts as the default, even when it is not flagged or
		// normal.
		if (defaultAccount == null && candidates.size() == 1) {
			defaultAccount = candidates.get(0);
		}
		// No candidates means every account was hidden, and the first loaded account is used
		// anyway. For example, accounts [w1, w2], both written off with hiding on, give no
		// candidates, so w1 goes on.
		if (defaultAccount != null || candidates.isEmpty()) {
			Account account = defaultAccount != null ? defaultAccount : accounts.get(0);
			WebUtils.putCredential(requestContext, new CasServerAccountCredential(c.getUsername(), c.getPassword(),
					rememberMe, account, null));
			return null;
		}
		List<AccountModel> accountModels = new ArrayList<>();
		candidates.forEach(account -> accountModels.add(new AccountModel(account)));
		// The list shown is sorted by AccountModel's natural order, while the credential keeps the
		// candidates in loaded order.
		Collections.sort(accountModels);
		WebUtils.putCredential(requestContext, new CasServerAccountCredential(c.getUsername(), c.getPassword(),
				rememberMe, null, candidates));
		requestContext.getFlowScope().put("casServerMultiAccounts", new ArrayList<>(accountModels));
		return getEventFactorySupport().event(this, "selectAccount");
	}

}
