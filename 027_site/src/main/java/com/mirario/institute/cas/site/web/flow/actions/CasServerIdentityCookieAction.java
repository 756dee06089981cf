/*
 * Runs as a flow action once an authentication is in the flow. It builds a code-to-trace-id map
 * from configuration and picks the id for the principal's identityTypeCode attribute, falling back
 * to the DEFAULT entry. It then adds a cookie holding that id, using the constructor's settings.
 * It always returns null, so it never picks a transition itself.
 */
package com.mirario.institute.cas.site.web.flow.actions;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.authentication.Authentication;
import org.apereo.cas.web.support.WebUtils;
import org.springframework.webflow.action.AbstractAction;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

import com.mirario.institute.cas.site.config.ConfigUtil;

/**
 * When the ticket-granting ticket is sent, writes the identity-trace cookie: the trace id that
 * config "login.trace.id.map" (code:traceId,...) gives the user's identity type code, else the
 * DEFAULT one. The identity cookie check filter sends later logins to the CAS server of that id.
 */
public class CasServerIdentityCookieAction extends AbstractAction {

	private final String name;
	private final String path;
	private final String domain;
	private final int maxAge;
	private final boolean secure;
	private final boolean httpOnly;

	public CasServerIdentityCookieAction(String name, String path, String domain, int maxAge, boolean secure, boolean httpOnly) {
		this.name = name;
		this.path = path;
		this.domain = domain;
		this.maxAge = maxAge;
		this.secure = secure;
		this.httpOnly = httpOnly;
	}

	@Override
	protected Event doExecute(RequestContext requestContext) throws Exception {
		Authentication authentication = WebUtils.getAuthentication(requestContext);
		// Without an authentication or a cookie name, no cookie is written.
		if (authentication == null || StringUtils.isBlank(name)) {
			return null;
		}
		Map<String, String> traceIds = new HashMap<>();
		String loginTraceIdMap = ConfigUtil.instance().getConfigValue("login.trace.id.map", "");
		for (String loginTraceId : loginTraceIdMap.split(",")) {
			// Each entry needs exactly one colon. For example, "A:x,B:y" maps A to x and B to y,
			// while "C" or "D:e:f" is dropped. An empty setting yields no entries and so no
			// cookie.
			String[] codeTraceId = loginTraceId.split(":");
			if (codeTraceId.length == 2) {
				traceIds.put(codeTraceId[0], codeTraceId[1]);
			}
		}
		Object identityTypeCode = authentication.getPrincipal().getAttributes().get("identityTypeCode");
		// String.valueOf turns a missing attribute into "null", which matches only a key literally
		// named null before the DEFAULT fallback is tried.
		String traceId = traceIds.get(String.valueOf(identityTypeCode));
		if (traceId == null) {
			traceId = traceIds.get("DEFAULT");
		}
		if (traceId != null) {
			Cookie cookie = new Cookie(name, traceId);
			// A blank path falls back to "/"; a blank domain leaves the domain unset, so the
			// browser treats it as a host-only cookie.
			cookie.setPath(StringUtils.defaultIfBlank(path, "/"));
			if (StringUtils.isNotBlank(domain)) {
				cookie.setDomain(domain);
			}
			// Follows the servlet Cookie rules: a negative maxAge keeps the cookie for the browser
			// session, and zero deletes it.
			cookie.setMaxAge(maxAge);
			cookie.setSecure(secure);
			cookie.setHttpOnly(httpOnly);
			HttpServletResponse response = WebUtils.getHttpServletResponseFromExternalWebflowContext(requestContext);
			response.addCookie(cookie);
		}
		return null;
	}

}
