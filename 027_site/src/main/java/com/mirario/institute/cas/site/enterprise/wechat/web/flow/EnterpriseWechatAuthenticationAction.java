/*
 * Builds a non-interactive CAS login credential from an Enterprise WeChat QR-code callback in the
 * Spring Web Flow login flow. The webflow calls constructCredentialsFromRequest, which saves the
 * current menu and the URL-encoded service id in flash scope and enforces the service's access
 * strategy. Then, only when the request carries way=qywx and a non-blank code, it trades the code
 * for a user id and wraps it with the service in an EnterpriseWechatCredential. Every other path
 * returns null, meaning no credential was built.
 */
package com.mirario.institute.cas.site.enterprise.wechat.web.flow;

import com.mirario.institute.cas.site.enterprise.wechat.authentication.EnterpriseWechatCredential;
import com.mirario.institute.cas.site.enterprise.wechat.util.EnterpriseWechatOAuth2Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apereo.cas.authentication.Credential;
import org.apereo.cas.authentication.adaptive.AdaptiveAuthenticationPolicy;
import org.apereo.cas.authentication.principal.Service;
import org.apereo.cas.services.RegisteredService;
import org.apereo.cas.services.RegisteredServiceAccessStrategyUtils;
import org.apereo.cas.services.ServicesManager;
import org.apereo.cas.web.flow.actions.AbstractNonInteractiveCredentialsAction;
import org.apereo.cas.web.flow.resolver.CasDelegatingWebflowEventResolver;
import org.apereo.cas.web.flow.resolver.CasWebflowEventResolver;
import org.apereo.cas.web.support.WebUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.webflow.execution.RequestContext;

/**
 * 企业微信认证
 */
public class EnterpriseWechatAuthenticationAction extends AbstractNonInteractiveCredentialsAction {
    
    /**
     * Instantiates a new enterprise wechat authentication action.
     *
     * @param initialAuthenticationAttemptWebflowEventResolver
     * @param serviceTicketRequestWebflowEventResolver
     * @param adaptiveAuthenticationPolicy
     * @param servicesManager
     */
    public EnterpriseWechatAuthenticationAction(
            final CasDelegatingWebflowEventResolver initialAuthenticationAttemptWebflowEventResolver,
            final CasWebflowEventResolver serviceTicketRequestWebflowEventResolver,
            final AdaptiveAuthenticationPolicy adaptiveAuthenticationPolicy,
            final ServicesManager servicesManager) {
        super(initialAuthenticationAttemptWebflowEventResolver, serviceTicketRequestWebflowEventResolver, adaptiveAuthenticationPolicy);
        this.servicesManager = servicesManager;
    }

    private static final Logger log = LoggerFactory.getLogger(EnterpriseWechatAuthenticationAction.class);

    /**
     * Used only to look up the registered service whose access rules are enforced before any code
     * exchange.
     */
    private final ServicesManager servicesManager;

    @Override
    protected Credential constructCredentialsFromRequest(final RequestContext requestContext) {

        final HttpServletRequest request = WebUtils.getHttpServletRequestFromExternalWebflowContext(requestContext);
        System.err.println("*\n**\n*********" + request.getParameter("name") + "**\n**********\n**");
        // Null when the login was started without a service, in which case encoding and the access
        // check are skipped.
        final Service service = WebUtils.getService(requestContext);
        // 当前菜单放到FlashScope中
        String currentMenu = requestContext.getRequestParameters().get("currentMenu");
        requestContext.getFlashScope().put("currentMenu", currentMenu);
        // service.getId() 按UTF-8进行URL编码
        if (service != null) {
            String serviceUrl = service.getId();
            try {
                serviceUrl = URLEncoder.encode(serviceUrl,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // 编码后的service放到FlashScope
            requestContext.getFlashScope().put("serviceUrl",serviceUrl);
            // 校验服务访问权限
            final RegisteredService registeredService = this.servicesManager.findServiceBy(service);
            // Throws when the service is unregistered or its access is disabled. This sits outside
            // the try below, so the exception escapes before the code is exchanged.
            RegisteredServiceAccessStrategyUtils.ensureServiceAccessIsAllowed(service, registeredService);
        }
        //扫描二维码登录方式
        if(null!=request.getParameter("way")&&"qywx".equals(request.getParameter("way"))
                &&StringUtils.isNotBlank(request.getParameter("code"))) {
            // Any exception from the code exchange or from building the credential is logged and
            // turned into a null credential instead of propagating.
            try {
                EnterpriseWechatOAuth2Util enterpriseWechatOAuth2Util = new EnterpriseWechatOAuth2Util();
                // The code comes from the request's code parameter. The returned string becomes
                // the credential's user id.
                String userinfo = enterpriseWechatOAuth2Util.getUserIdByCode(request.getParameter("code"));
                final Credential credential = new EnterpriseWechatCredential(userinfo,service);
                // Set only on success, marking in flash scope that this login came through
                // Enterprise WeChat.
                requestContext.getFlashScope().put("enterprisewechatFlag","qywx");
                log.debug("Received qrCode authentication request [{}] ", credential);
                return credential;
            } catch (Exception e) {
                log.warn(e.getMessage(), e);
                return null;
            }
        }
        
        // Reached when way is not qywx or the code is blank.
        return null;
    }
    

}
