/*
 * Webflow action that signs users in through an upstream CAS server. doPreExecute runs before the
 * base class builds credentials. It sets this server's own login URL, with the requested service,
 * as the callback. Without a ticket parameter it stores the upstream login URL as the redirect and
 * returns a "redirect" event, which skips the rest of the action. With a ticket it puts a
 * CasClientCredential into the flow, which constructCredentialsFromRequest hands to the base class
 * for authentication.
 */
package com.mirario.institute.cas.site.casclient.web.flow;

import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.authentication.Credential;
import org.apereo.cas.authentication.adaptive.AdaptiveAuthenticationPolicy;
import org.apereo.cas.authentication.principal.Service;
import org.apereo.cas.services.ServicesManager;
import org.apereo.cas.web.flow.actions.AbstractNonInteractiveCredentialsAction;
import org.apereo.cas.web.flow.resolver.CasDelegatingWebflowEventResolver;
import org.apereo.cas.web.flow.resolver.CasWebflowEventResolver;
import org.apereo.cas.web.support.WebUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.webflow.action.EventFactorySupport;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

import com.mirario.institute.cas.site.casclient.authentication.CasClientCredential;

/**
 * Signs users in through an upstream CAS server: a login without an upstream ticket is redirected
 * to the upstream login page; the service ticket it sends back is authenticated (validated
 * upstream by the CAS client authentication handler).
 */
public class CasClientAuthenticationAction extends AbstractNonInteractiveCredentialsAction {

	private static final Logger log = LoggerFactory.getLogger(CasClientAuthenticationAction.class);

	@Value("${casclient.cas.server.url:http://localhost:8888/cas}")
	private String casClientServerUrl;

	/**
	 * Empty by default, which makes the callback a relative "/login" path.
	 */
	@Value("${cas.server.prefix:}")
	private String casServerPrefix;

	private final ServicesManager servicesManager;

	public CasClientAuthenticationAction(CasDelegatingWebflowEventResolver initialAuthenticationAttemptWebflowEventResolver,
			CasWebflowEventResolver serviceTicketRequestWebflowEventResolver,
			AdaptiveAuthenticationPolicy adaptiveAuthenticationPolicy, ServicesManager servicesManager) {
		super(initialAuthenticationAttemptWebflowEventResolver, serviceTicketRequestWebflowEventResolver, adaptiveAuthenticationPolicy);
		this.servicesManager = servicesManager;
	}

	@Override
	protected Event doPreExecute(RequestContext requestContext) throws Exception {
		Service service = WebUtils.getService(requestContext);
		// The service id is URL-encoded into the callback, e.g. a blank prefix and no service give
		// just "/login".
		String serviceUrl = casServerPrefix + "/login"
				+ (service == null ? "" : "?service=" + URLEncoder.encode(service.getId(), "UTF-8"));
		String ticket = requestContext.getRequestParameters().get("ticket");
		if (StringUtils.isBlank(ticket)) {
			// The callback carries its own query, so it is encoded again. The upstream server then
			// returns to this login with the original service still attached.
			String url = casClientServerUrl + "/login?service=" + URLEncoder.encode(serviceUrl, "UTF-8");
			log.debug("redirect to upstream CAS [{}]", url);
			WebUtils.putServiceRedirectUrl(requestContext, url);
			// The event id "redirect" selects the flow's transition; the stored URL is where it
			// sends the browser.
			return new EventFactorySupport().event(this, "redirect");
		}
		// The ticket is stored with the same callback URL that was sent upstream, since CAS ticket
		// validation needs the service URL the ticket was issued for.
		WebUtils.putCredential(requestContext, new CasClientCredential(ticket, serviceUrl, service));
		// A null event lets the base class go on to build credentials and authenticate.
		return null;
	}

	@Override
	protected Credential constructCredentialsFromRequest(RequestContext requestContext) {
		// Returns the credential that doPreExecute put in the flow, or null if none was put there.
		return WebUtils.getCredential(requestContext);
	}

}
