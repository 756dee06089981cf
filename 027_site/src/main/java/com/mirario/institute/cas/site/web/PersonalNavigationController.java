/*
 * Redirects the browser from three fixed paths to external pages for password recovery, account
 * activation and account appeal. Each handler takes its target from a ConfigManager entry when
 * that entry is present and non-blank, and otherwise from a Spring property. If the request
 * carries a service parameter, the handler appends a redirect_uri that points back to this CAS
 * server's login page for that service. Each handler writes the target it chose back into its own
 * field.
 */
package com.mirario.institute.cas.site.web;

import com.mirario.institute.cas.site.config.Config;
import com.mirario.institute.cas.site.config.ConfigManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.View;
import org.springframework.web.servlet.view.RedirectView;

@Controller("personalNavigationController")
@RequestMapping("")
public class PersonalNavigationController {

    private static final Logger log = LoggerFactory.getLogger(PersonalNavigationController.class);

    /**
     * Base URL of the CAS server; the handlers append the login path to it to build the return
     * address for the external page.
     */
    private final String casServerPrefix;
    private final ConfigManager configManager;

    /**
     * Fallback targets from properties, empty when a property is unset. A handler replaces its
     * field with the config value when it finds one, so the override stays for later requests on
     * this instance even if the config entry is removed.
     */
    @Value("${cas-server-site.forgot.password.url:}")
    private String forgotPasswordUrl;
    @Value("${cas-server-site.active.account.url:}")
    private String activeAccountUrl;
    @Value("${cas-server-site.appeal.account.ur:}")
    private String appealAccountUrl;

    public PersonalNavigationController(String casServerPrefix, ConfigManager configManager) {
        this.casServerPrefix = casServerPrefix;
        this.configManager = configManager;
    }

    @GetMapping(value = "/personal/forgotYourPassword")
    public View redirectToForgotYourPassword(HttpServletRequest request, HttpServletResponse response) {
        // The config entry overrides the current target only when its value is not blank; a
        // present but blank entry leaves the target as it is.
        if (configManager.getConfigs().containsKey("casServer.config.forgotPasswordRedirectUrl")) {
            String forgotPasswordRedirectUrl = ((Config) configManager.getConfigs().get("casServer.config.forgotPasswordRedirectUrl")).getConfigValue();
            if (StringUtils.isNotBlank(forgotPasswordRedirectUrl)) {
                forgotPasswordUrl = forgotPasswordRedirectUrl;
            }
        }
        log.debug("redirect to: {}", forgotPasswordUrl);
        String service = request.getParameter("service");
        String redirectUri = null;
        // If the service parameter is missing or empty, the redirect carries no redirect_uri.
        if (service != null && !service.isEmpty()) {
            try {
                redirectUri = URLEncoder.encode(this.casServerPrefix + "/login?service=" + URLEncoder.encode(service, "UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                log.warn("urlEncoder error, string is {}, e is {}", service, e.getMessage());
            }
        }
        String redirectUrl = forgotPasswordUrl;
        if (redirectUri != null) {
            // The parameter is joined with "?" even if the target already has a query string.
            redirectUrl = redirectUrl + "?redirect_uri=" + redirectUri;
        }
        View result = new RedirectView(redirectUrl);
        return result;
    }

    @GetMapping(value = "/personal/activeYourAccount")
    public View redirectToActiveYourAccount(HttpServletRequest request, HttpServletResponse response) {
        if (configManager.getConfigs().containsKey("casServer.config.activeAccountRedirectUrl")) {
            String activeAccountRedirectUrl = ((Config) configManager.getConfigs().get("casServer.config.activeAccountRedirectUrl")).getConfigValue();
            if (StringUtils.isNotBlank(activeAccountRedirectUrl)) {
                activeAccountUrl = activeAccountRedirectUrl;
            }
        }
        log.debug("redirect to: {}", activeAccountUrl);
        String service = request.getParameter("service");
        String redirectUri = null;
        if (service != null && !service.isEmpty()) {
            try {
                redirectUri = URLEncoder.encode(this.casServerPrefix + "/login?service=" + URLEncoder.encode(service, "UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                log.warn("urlEncoder error, string is {}, e is {}", service, e.getMessage());
            }
        }
        String redirectUrl = activeAccountUrl;
        if (redirectUri != null) {
            redirectUrl = redirectUrl + "?redirect_uri=" + redirectUri;
        }
        View result = new RedirectView(redirectUrl);
        return result;
    }

    @GetMapping(value = "/personal/appealAccount")
    public View redirectToAppealAccount(HttpServletRequest request, HttpServletResponse response) {
        if (configManager.getConfigs().containsKey("casServer.config.appealAccountRedirectUrl")) {
            String appealAccountRedirectUrl = ((Config) configManager.getConfigs().get("casServer.config.appealAccountRedirectUrl")).getConfigValue();
            if (StringUtils.isNotBlank(appealAccountRedirectUrl)) {
                appealAccountUrl = appealAccountRedirectUrl;
            }
        }
        log.debug("redirect to: {}", appealAccountUrl);
        String service = request.getParameter("service");
        String redirectUri = null;
        if (service != null && !service.isEmpty()) {
            try {
                redirectUri = URLEncoder.encode(this.casServerPrefix + "/login?service=" + URLEncoder.encode(service, "UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                log.warn("urlEncoder error, string is {}, e is {}", service, e.getMessage());
            }
        }
        String redirectUrl = appealAccountUrl;
        if (redirectUri != null) {
            redirectUrl = redirectUrl + (redirectUrl.indexOf("?") < 0 ? "?" : "&");
            redirectUrl = redirectUrl + "redirect_uri=" + redirectUri;
        }
        View result = new RedirectView(redirectUrl);
        return result;
    }

}
