/*
 * Runs first in the logout flow and tells a fresh logout apart from the browser coming back from
 * the outer CAS server's logout. A return is recognised by a non-blank casClientLogout parameter,
 * which the logout action placed in its return URL. On a return, the user goes to the requested
 * service when it matches a registered service that allows access, and to /login otherwise.
 * Without the marker the action signals success, so the flow continues to its original start
 * state.
 */
package com.mirario.institute.cas.site.casclient.web.flow;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.configuration.model.core.logout.LogoutProperties;
import org.apereo.cas.services.RegisteredService;
import org.apereo.cas.services.ServicesManager;
import org.apereo.cas.web.support.CookieRetrievingCookieGenerator;
import org.apereo.cas.web.support.WebUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.webflow.action.AbstractAction;
import org.springframework.webflow.action.EventFactorySupport;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

public class CasClientLogoutCallbackAction extends AbstractAction {

    private static final Logger log = LoggerFactory.getLogger(CasClientLogoutCallbackAction.class);

    private final LogoutProperties logoutProperties;

    protected final CookieRetrievingCookieGenerator ticketGrantingTicketCookieGenerator;

    @Autowired
    @Qualifier("servicesManager")
    private ServicesManager servicesManager;

    /**
     * Returns true for the first registered service that matches the URL and whose access strategy
     * exists and allows access. If no services manager was injected, every service counts as
     * unregistered, which sends the user to /login.
     */
    private boolean isRegisteredService(String service) {
        if (servicesManager == null) {
            return false;
        }
        for (RegisteredService registeredService : servicesManager.getAllServices()) {
            if (registeredService.matches(service)
                    && registeredService.getAccessStrategy() != null
                    && registeredService.getAccessStrategy().isServiceAccessAllowed()) {
                return true;
            }
        }
        return false;
    }

    protected Event doExecute(RequestContext requestContext) throws Exception {
        HttpServletRequest request = WebUtils.getHttpServletRequestFromExternalWebflowContext(requestContext);
        String tgtId = WebUtils.getTicketGrantingTicketId(requestContext);
        if (StringUtils.isBlank(tgtId)) {
            tgtId = this.ticketGrantingTicketCookieGenerator.retrieveCookieValue(request);
        }

        String paramName = StringUtils.defaultIfEmpty(logoutProperties.getRedirectParameter(), "service");
        log.debug("Using parameter name [{}] to detect destination service, if any", paramName);
        String service = request.getParameter(paramName);
        log.debug("Located target service [{}] for redirection after logout", service);

        // returning from the outer CAS logout
        String state = requestContext.getRequestParameters().get("casClientLogout");
        if (StringUtils.isNotBlank(state)) {
            // getSession() creates a session if none exists before the attribute is removed.
            request.getSession().removeAttribute("CAS_CLIENT_LOGOUT_SERVICE");
            // Falling back to /login keeps the redirect from following an arbitrary service value.
            // Only a service that passes isRegisteredService replaces it.
            String url = "/login";
            if(StringUtils.isNotBlank(service)) {
                if (isRegisteredService(service)) {
                    url = service;
                } else {
                    log.warn("Service [{}] is not registered or not allowed, redirecting to login", service);
                }
            }
            log.debug("Redirecting to service or login [{}]", url);
            WebUtils.putLogoutRedirectUrl(requestContext, url);
            return new EventFactorySupport().event(this, "redirect");
        }
        // Success takes the default transition set by the logout configurer, which leads to the
        // flow's former start state.
        return new EventFactorySupport().success(this);
    }

    public CasClientLogoutCallbackAction(LogoutProperties logoutProperties, CookieRetrievingCookieGenerator ticketGrantingTicketCookieGenerator) {
        this.logoutProperties = logoutProperties;
        this.ticketGrantingTicketCookieGenerator = ticketGrantingTicketCookieGenerator;
    }
}
