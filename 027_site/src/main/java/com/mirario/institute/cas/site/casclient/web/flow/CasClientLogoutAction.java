/*
 * Sends the user to the outer CAS server's logout endpoint with a return URL. That URL brings the
 * browser back to this server's logout flow with a casClientLogout marker and, if one was given,
 * the original target service. The target service is read from the request parameter named by the
 * CAS logout properties. The finished URL is stored as the flow's logout redirect, and the action
 * signals redirect, which the logout configurer maps to redirectView.
 */
package com.mirario.institute.cas.site.casclient.web.flow;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.configuration.model.core.logout.LogoutProperties;
import org.apereo.cas.web.support.WebUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.webflow.action.AbstractAction;
import org.springframework.webflow.action.EventFactorySupport;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

public class CasClientLogoutAction extends AbstractAction {

    private static final Logger log = LoggerFactory.getLogger(CasClientLogoutAction.class);

    private final LogoutProperties logoutProperties;

    @Value("${casclient.cas.server.url:http://localhost:8888/cas}")
    private String casServerUrl;

    @Value("${casclient.cas.server.logout.externalQuerystring:}")
    private String casServerLogoutExternalQuerystring;

    @Value("${casclient.cas.client.logoutUrl:http://localhost:8080/cas/logout}")
    private String casClientLogoutUrl;

    protected Event doExecute(RequestContext requestContext) throws Exception {
        HttpServletRequest request = WebUtils.getHttpServletRequestFromExternalWebflowContext(requestContext);
        String paramName = StringUtils.defaultIfEmpty(logoutProperties.getRedirectParameter(), "service");
        log.debug("Using parameter name [{}] to detect destination service, if any", paramName);
        String service = request.getParameter(paramName);
        log.debug("Located target service [{}] for redirection after logout", service);

        String serviceUrl = casClientLogoutUrl + "?casClientLogout=casClientLogout";
        if(StringUtils.isNotBlank(service)) {
            serviceUrl = serviceUrl + "&" + "service=" + URLEncoder.encode(service, "UTF-8");
        }
        log.debug("serviceUrl is {}", serviceUrl);
        String url = casServerUrl + "/logout";
        url = url + "?" + "service=" + URLEncoder.encode(serviceUrl, "UTF-8");
        // The extra query string is appended as given, without encoding, so it must already be in
        // name=value form.
        if(StringUtils.isNotBlank(casServerLogoutExternalQuerystring)) {
            url += "&" + casServerLogoutExternalQuerystring;
        }
        log.debug("Redirecting to outer cas logout [{}]", url);
        WebUtils.putLogoutRedirectUrl(requestContext, url);
        return new EventFactorySupport().event(this, "redirect");
    }

    public CasClientLogoutAction(LogoutProperties logoutProperties) {
        this.logoutProperties = logoutProperties;
    }
}
