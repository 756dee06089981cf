/*
 * Rates the password just typed, but only when the switch is on and flow scope holds TRUE under
 * "loginForCreateTGT". The name sent to AccountService is the selected account's user name for a
 * CasServerAccountCredential that has one, and the typed user name otherwise. Every path returns
 * null, so this action raises no event of its own, and a weak rating only adds a flow-scope value
 * that the pages can read.
 */
package com.mirario.institute.cas.site.web.flow.actions;

import org.apereo.cas.authentication.Credential;
import org.apereo.cas.authentication.UsernamePasswordCredential;
import org.apereo.cas.authentication.principal.ServiceFactory;
import org.apereo.cas.authentication.principal.WebApplicationService;
import org.apereo.cas.ticket.registry.TicketRegistrySupport;
import org.apereo.cas.web.support.WebUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.webflow.action.AbstractAction;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

import com.mirario.institute.cas.site.account.PasswordDetectVO;
import com.mirario.institute.cas.site.account.service.AccountService;
import com.mirario.institute.cas.site.authentication.CasServerAccountCredential;
import com.mirario.institute.cas.site.config.ConfigManager;

/**
 * Before a service ticket is issued for a fresh username/password login: has user-data-service
 * rate the password, and puts a weak result in flow scope "casServerPasswordDetect" for the pages
 * to warn about. Only with config "casServer.userPasswordDetect.enabled".
 */
public class CasServerUserPasswordDetectAction extends AbstractAction {

	/**
	 * Field-injected after construction, so it is not yet set inside the constructor.
	 */
	@Autowired
	private AccountService accountService;

	private final String casServerPrefix;
	private final ConfigManager configManager;
	private final ServiceFactory<WebApplicationService> webApplicationServiceFactory;
	private final TicketRegistrySupport ticketRegistrySupport;

	public CasServerUserPasswordDetectAction(String casServerPrefix, ConfigManager configManager,
			ServiceFactory<WebApplicationService> webApplicationServiceFactory, TicketRegistrySupport ticketRegistrySupport) {
		this.casServerPrefix = casServerPrefix;
		this.configManager = configManager;
		this.webApplicationServiceFactory = webApplicationServiceFactory;
		this.ticketRegistrySupport = ticketRegistrySupport;
	}

	@Override
	protected Event doExecute(RequestContext requestContext) throws Exception {
		if (!configManager.getConfigValue("casServer.userPasswordDetect.enabled", false)
				|| !Boolean.TRUE.equals(requestContext.getFlowScope().get("loginForCreateTGT"))) {
			return null;
		}
		Credential credential = WebUtils.getCredential(requestContext);
		if (credential instanceof UsernamePasswordCredential) {
			UsernamePasswordCredential c = (UsernamePasswordCredential) credential;
			// A chosen account's user name can differ from what was typed, so the rating goes
			// against the account that will actually sign in.
			String accountName = credential instanceof CasServerAccountCredential && ((CasServerAccountCredential) credential).getAccount() != null
					? ((CasServerAccountCredential) credential).getAccount().getUsername() : c.getUsername();
			PasswordDetectVO detect = accountService.detectPassword(accountName, c.getPassword());
			// A null result, or one that is not weak, leaves flow scope untouched, so a value put
			// there earlier in the same flow is not cleared.
			if (detect != null && detect.isWeak()) {
				requestContext.getFlowScope().put("casServerPasswordDetect", detect);
			}
		}
		return null;
	}

}
