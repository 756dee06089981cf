/*
 * Carries a browser through an external federated login and back into the CAS login flow. The
 * first endpoint resolves the federated client by name, stores a ticket through
 * FederatedClientWebflowManager, and redirects to the federation endpoint. That redirect carries a
 * callback URL, the ticket id as state, and any external_qs. The callback endpoint copies the
 * whole incoming query string onto /login and adds the federated name from the path. The stored
 * ticket is what links the two requests.
 */
package com.mirario.institute.cas.site.web;

import com.mirario.institute.cas.site.federated.authentication.FederatedClientFactory;

import java.net.URLEncoder;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.services.UnauthorizedServiceException;
import org.apereo.cas.ticket.Ticket;
import org.jasig.cas.client.util.URIBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.View;
import org.springframework.web.servlet.view.RedirectView;

/**
 * 联合登录导航
 * 
 * 1. /federatedRedirect 构造federatedCallback的Url，并重定向到 /federation/federated/@federatedName，
 *    携带redirectUri、state，以及URL编码后的external_qs
 * 2. 外部系统完成认证后，federatedCallback会重定向调用到/login页面
 * 3. /login页面继续后续的登录流程
 *  
 */
@Controller("federatedClientNavigationController")
@RequestMapping
public class FederatedClientNavigationController {
    private static final Logger log = LoggerFactory.getLogger(FederatedClientNavigationController.class);

    public static final String ENDPOINT_REDIRECT = "/federatedRedirect";
    public static final String ENDPOINT_RESPONSE = "/federatedCallback/{federatedName}";

    private final String casServerPrefix;
    /**
     * Keyed by federated name; only names present here are accepted by the redirect endpoint.
     */
    private final Map<String, FederatedClientFactory.FederatedClient> clients;
    private final FederatedClientWebflowManager federatedClientWebflowManager;

    @GetMapping(path = ENDPOINT_REDIRECT)
    public View redirectToProvider(final HttpServletRequest request, final HttpServletResponse response) {
        // A request parameter takes priority; the request attribute is consulted only when the
        // parameter is blank.
        String federatedName = request.getParameter("federatedName");
        if (StringUtils.isBlank(federatedName)) {
            federatedName = (String) request.getAttribute("federatedName");
        }
        try {
            if (StringUtils.isBlank(federatedName)) {
                throw new UnauthorizedServiceException("No federated name parameter is provided in the incoming request");
            }
            // An unknown name is rejected the same way as a missing one.
            if (!clients.containsKey(federatedName)) {
                throw new UnauthorizedServiceException("No federated name parameter is provided in the incoming request");
            }
            final FederatedClientFactory.FederatedClient client = clients.get(federatedName);

            // The ticket must be stored before the URL is built, since its id becomes the state
            // echoed back to the callback.
            final Ticket ticket = federatedClientWebflowManager.store(request, response, client);

            final String callbackEndpoint = ENDPOINT_RESPONSE.replace("{federatedName}", federatedName);
            final String state = ticket.getId();
            String callbackUrl = casServerPrefix + callbackEndpoint;

            String service = request.getParameter("service");
            // The service value is encoded into the callback URL, and the whole callback URL is
            // encoded again below, so it ends up double-encoded, e.g. "?" becomes %3F and then
            // %253F.
            if (service != null) {
                callbackUrl = callbackUrl + "?service=" + URLEncoder.encode(service, "UTF-8");
            }

            final String redirectUri = URLEncoder.encode(callbackUrl, "UTF-8");

            String external_qs = request.getParameter("external_qs");
            if (StringUtils.isNotBlank(external_qs)) {
               // external_qs is encoded once and is omitted from the redirect when blank.
               external_qs = URLEncoder.encode(external_qs, "UTF-8");
            }

            final String url = casServerPrefix + "/federation/federated/" + federatedName
                    + "?redirectUri=" + redirectUri + "&state=" + state + (StringUtils.isNotBlank(external_qs)?"&external_qs=" + external_qs:"");
            log.debug("Redirecting client [{}] to [{}] based on identifier [{}]",
                    client.getName(), url, ticket.getId());

            final View result = new RedirectView(url);
            return result;
        } catch (final Exception e) {
            // Every failure, including the encoding exception and the rejections above, reaches
            // the caller as UnauthorizedServiceException with the original as cause.
            throw new UnauthorizedServiceException(e.getMessage(), e);
        }
    }

    @GetMapping(path = ENDPOINT_RESPONSE)
    public View redirectResponseToFlow(@PathVariable("federatedName") final String federatedName,
                                       final HttpServletRequest request, final HttpServletResponse response) {

        log.debug("RequestURL: {}", request.getRequestURL());
        log.debug("QueryString: {}", request.getQueryString());
        
        try {
            // The external system's query string, including state, is carried to /login unchanged,
            // with federatedName added from the path.
            final String uri = casServerPrefix + "/login?" + request.getQueryString();
            final URIBuilder builder = new URIBuilder(uri, true);
            builder.setParameter("federatedName", federatedName);
            final String url = builder.toString();
            log.debug("Received a response for {}, redirecting the login flow ({})", federatedName, url);

            final View result = new RedirectView(url);
            return result;
        } catch (final Exception e) {
            throw new UnauthorizedServiceException(e.getMessage(), e);
        }
    }

    /**
     * The prefix is used as given when building URLs, so it should carry no trailing slash or
     * paths will contain "//".
     */
    public FederatedClientNavigationController(final String casServerPrefix,
                                               final Map<String, FederatedClientFactory.FederatedClient> clients,
                                               final FederatedClientWebflowManager federatedClientWebflowManager) {
        this.casServerPrefix = casServerPrefix;
        this.clients = clients;
        this.federatedClientWebflowManager = federatedClientWebflowManager;
    }
}
