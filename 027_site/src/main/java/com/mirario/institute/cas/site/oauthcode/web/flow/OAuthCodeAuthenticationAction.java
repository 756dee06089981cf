/*
 * Runs a CAS login through an external authorize endpoint in two passes. A request without a code
 * parameter gets an authorize URL that points back to this login page, stored as the service
 * redirect URL, plus a redirect event. A request with a code gets an OAuthCodeCredential from
 * code, state and service, placed in the flow for the inherited action to authenticate.
 */
package com.mirario.institute.cas.site.oauthcode.web.flow;

import com.mirario.institute.cas.site.oauthcode.authentication.OAuthCodeCredential;

import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;
import org.apereo.cas.authentication.Credential;
import org.apereo.cas.authentication.adaptive.AdaptiveAuthenticationPolicy;
import org.apereo.cas.authentication.principal.Service;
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

public class OAuthCodeAuthenticationAction extends AbstractNonInteractiveCredentialsAction {
    private static final Logger log = LoggerFactory.getLogger(OAuthCodeAuthenticationAction.class);

    /**
     * Each setting falls back to a localhost or placeholder default when its property is absent.
     */
    @Value("${zf.oauthcode.authorize.url:http://localhost:8123/msso/authorize}")
    private String authorizeUrl;

    @Value("${zf.oauthcode.appid:appid}")
    private String appid;

    @Value("${zf.oauthcode.redirect.url:http://localhost:8080/cas/login}")
    private String redirectUrl;

    public OAuthCodeAuthenticationAction(CasDelegatingWebflowEventResolver initialAuthenticationAttemptWebflowEventResolver,
                                         CasWebflowEventResolver serviceTicketRequestWebflowEventResolver,
                                         AdaptiveAuthenticationPolicy adaptiveAuthenticationPolicy) {
        super(initialAuthenticationAttemptWebflowEventResolver,
                serviceTicketRequestWebflowEventResolver,
                adaptiveAuthenticationPolicy);
    }


    @Override
    protected Event doPreExecute(final RequestContext requestContext) throws Exception {
        Service service = WebUtils.getService(requestContext);
        String redirectUrl2 = redirectUrl;
        if(service!=null) {
            redirectUrl2 = redirectUrl2+"?service="+ URLEncoder.encode(service.getId(),"UTF-8");
        }
        log.debug("redirectUrl2 is {}",redirectUrl2);
        String code = requestContext.getRequestParameters().get("code");
        if(StringUtils.isBlank(code)) {
            // Without a service the literal STATE is sent; otherwise the encoded service id is
            // sent.
            String state = "STATE";
            if(service!=null) {
                state = URLEncoder.encode(service.getId(),"UTF-8");
            }
            String url = authorizeUrl;
            url = url + "?appid=" + appid;
            // redirectUrl2 already holds an encoded service, so that part is encoded a second time
            // as a query value.
            url = url+"&redirect_url="+ URLEncoder.encode(redirectUrl2,"UTF-8");
            url = url + "&state="+state;
            log.info("redirect to url [{}]", url);
            // The redirect event id must match a transition for this action in the login flow.
            WebUtils.putServiceRedirectUrl(requestContext, url);
            return new EventFactorySupport().event(this, "redirect");
        } else {
            String state = requestContext.getRequestParameters().get("state");
            Credential credential = new OAuthCodeCredential(code,state,service);
            // Returning null instead of an event lets the base action go on to authenticate the
            // credential stored here.
            WebUtils.putCredential(requestContext,credential);
            return null;
        }
    }


    /**
     * Credentials are built in doPreExecute, so this hook yields nothing.
     */
    @Override
    protected Credential constructCredentialsFromRequest(RequestContext requestContext) {
        return null;
    }

}
