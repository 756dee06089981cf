/*
 * Guards the start of the login flow by its Referer header: when the switch is on, a request
 * passes if the Referer's host equals the request's own server name or one of the configured
 * hosts. Configured entries are trimmed and compared case-insensitively, and any other host ends
 * in an unauthorized-service exception rather than an event.
 */
package com.mirario.institute.cas.site.web.flow.actions;

import java.net.URI;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.services.UnauthorizedServiceException;
import org.apereo.cas.web.support.WebUtils;
import org.springframework.webflow.action.AbstractAction;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

import com.mirario.institute.cas.site.config.ConfigManager;

/**
 * With config "casServer.config.refererLimitEnabled", the login flow is started only from pages of
 * the hosts in "casServer.config.refererLimitHosts" (comma separated); requests without a Referer
 * pass.
 */
public class CasServerRefererLimitAction extends AbstractAction {

	private final ConfigManager configManager;

	public CasServerRefererLimitAction(ConfigManager configManager) {
		this.configManager = configManager;
	}

	@Override
	protected Event doExecute(RequestContext requestContext) throws Exception {
		if (!configManager.getConfigValue("casServer.config.refererLimitEnabled", false)) {
			return success();
		}
		HttpServletRequest request = WebUtils.getHttpServletRequestFromExternalWebflowContext(requestContext);
		String referer = request.getHeader("Referer");
		if (StringUtils.isBlank(referer)) {
			return success();
		}
		// URI.create throws IllegalArgumentException on a malformed Referer, and a Referer with no
		// host part, such as a relative path, yields null here and reaches the exception below.
		String host = URI.create(referer).getHost();
		String[] hosts = configManager.getConfigValue("casServer.config.refererLimitHosts", new String[0]);
		if (host != null && (host.equalsIgnoreCase(request.getServerName()) || Arrays.stream(hosts).anyMatch(h -> h.trim().equalsIgnoreCase(host)))) {
			return success();
		}
		throw new UnauthorizedServiceException(UnauthorizedServiceException.CODE_UNAUTHZ_SERVICE, "Referer not allowed: " + host);
	}

}
