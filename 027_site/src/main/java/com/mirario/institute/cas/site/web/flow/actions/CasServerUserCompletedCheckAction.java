/*
 * Decides after sign-in whether to detour through the profile-completion page. It reads the
 * authentication behind the flow's ticket-granting ticket, checks the "account" principal
 * attribute, and asks UserCompletedValidator whether a prompt is due for the principal id. For a
 * detour it stores a service redirect URL in the flow and signals "redirect"; every other outcome
 * is success, so the flow goes on as usual.
 */
package com.mirario.institute.cas.site.web.flow.actions;

import java.net.URLEncoder;

import org.apereo.cas.authentication.Authentication;
import org.apereo.cas.authentication.principal.Service;
import org.apereo.cas.authentication.principal.ServiceFactory;
import org.apereo.cas.authentication.principal.WebApplicationService;
import org.apereo.cas.ticket.registry.TicketRegistrySupport;
import org.apereo.cas.web.support.WebUtils;
import org.springframework.webflow.action.AbstractAction;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.completed.service.UserCompletedValidator;
import com.mirario.institute.cas.site.config.ConfigManager;

/**
 * After sign-in: a user whose profile is not complete, and who neither skipped the prompt lately
 * nor finished it, is sent to the profile-completion page (config "casServer.userCompleted.url")
 * first, with the login address to come back to. Only with config
 * "casServer.userCompleted.check.enabled".
 */
public class CasServerUserCompletedCheckAction extends AbstractAction {

	private final String casServerPrefix;
	private final ConfigManager configManager;
	private final ServiceFactory<WebApplicationService> webApplicationServiceFactory;
	private final TicketRegistrySupport ticketRegistrySupport;
	private final UserCompletedValidator userCompletedValidator;

	public CasServerUserCompletedCheckAction(String casServerPrefix, ConfigManager configManager,
			ServiceFactory<WebApplicationService> webApplicationServiceFactory, TicketRegistrySupport ticketRegistrySupport,
			UserCompletedValidator userCompletedValidator) {
		this.casServerPrefix = casServerPrefix;
		this.configManager = configManager;
		this.webApplicationServiceFactory = webApplicationServiceFactory;
		this.ticketRegistrySupport = ticketRegistrySupport;
		this.userCompletedValidator = userCompletedValidator;
	}

	@Override
	protected Event doExecute(RequestContext requestContext) throws Exception {
		if (!configManager.getConfigValue("casServer.userCompleted.check.enabled", false)) {
			return success();
		}
		String completedUrl = configManager.getConfigValue("casServer.userCompleted.url", "");
		Authentication authentication = ticketRegistrySupport.getAuthenticationFrom(WebUtils.getTicketGrantingTicketId(requestContext));
		// An empty completion URL, or no authentication found for the ticket, switches the check
		// off for this request.
		if (completedUrl.isEmpty() || authentication == null) {
			return success();
		}
		Object account = authentication.getPrincipal().getAttributes().get("account");
		// Only an Account attribute whose non-completed flag is Boolean.TRUE, with a prompt due,
		// goes on; a null or false flag, or a missing or foreign attribute, passes.
		if (!(account instanceof Account) || !Boolean.TRUE.equals(((Account) account).getUserNonCompleted())
				|| !userCompletedValidator.isPromptDue(authentication.getPrincipal().getId())) {
			return success();
		}
		Service service = WebUtils.getService(requestContext);
		String loginUrl = casServerPrefix + "/login" + (service == null ? "" : "?service=" + URLEncoder.encode(service.getId(), "UTF-8"));
		WebUtils.putServiceRedirectUrl(requestContext,
				completedUrl + (completedUrl.contains("?") ? "&" : "?") + "redirect_uri=" + URLEncoder.encode(loginUrl, "UTF-8"));
		return getEventFactorySupport().event(this, "redirect");
	}

}
