/*
 * Builds the redirect to the CAS login page for the OAuth 2.0 flow and carries the caller's token
 * along. It looks for the token in four places, in this order: the JWTToken request parameter, an
 * Authorization header starting with "JWTToken ", the idToken parameter, and the X-Id-Token
 * header. The first token found is added to the login URL as idToken, and the service callback
 * parameter is appended after it.
 */
package com.mirario.institute.cas.site.support.oauth.web.response;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.support.oauth.web.response.OAuth20DefaultCasClientRedirectActionBuilder;
import org.jasig.cas.client.util.CommonUtils;
import org.pac4j.cas.client.CasClient;
import org.pac4j.core.context.WebContext;
import org.pac4j.core.redirect.RedirectAction;
import org.pac4j.core.util.CommonHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 提供了对原框架没有的功能点的扩展。
 */
public class CasServerOAuth20DefaultCasClientRedirectActionBuilder
        extends OAuth20DefaultCasClientRedirectActionBuilder {

    private static final Logger log = LoggerFactory
            .getLogger(CasServerOAuth20DefaultCasClientRedirectActionBuilder.class);

    // 日志中不输出令牌原文
    private static String mask(String value) {
        // Null and empty values pass through unchanged, so the log still shows whether a token was
        // absent; anything else becomes six asterisks.
        return StringUtils.isEmpty(value) ? value : "******";
    }

    @Override
    protected RedirectAction build(final CasClient casClient, final WebContext context,
            final boolean renew, final boolean gateway) {
        String authTokenValue = context.getRequestParameter("JWTToken");
        log.debug("Received token from paramter: [{}]", mask(authTokenValue));
        if (StringUtils.isBlank(authTokenValue)) {
            String authorization = context.getRequestHeader("Authorization");
            log.debug("Received token from header: [{}]", mask(authorization));
            if (!StringUtils.isBlank(authorization)) {
                // The prefix match is exact and case-sensitive: "JWTToken abc" yields "abc", while
                // "Bearer abc" or "jwttoken abc" leave the token empty.
                if (authorization.startsWith("JWTToken ")) {
                    authTokenValue = authorization.substring("JWTToken ".length());
                }
            }
        }
        // 如果使用 swgw 认证则获取 idToken 来传递到 cas
        if (StringUtils.isBlank(authTokenValue)) {
            String idToken = null;
            String idTokenParamterValue = context.getRequestParameter("idToken");
            log.debug("idTokenParamterValue is [{}]", mask(idTokenParamterValue));
            // A whitespace-only parameter passes this check and becomes authTokenValue. It is then
            // dropped by the isNotBlank test below, and the X-Id-Token header is never consulted
            // in that case.
            if (idTokenParamterValue != null && !idTokenParamterValue.isEmpty()) {
                idToken = idTokenParamterValue;
            }
            if (idToken == null) {
                String idTokenHeaderValue = context.getRequestHeader("X-Id-Token");
                log.debug("idTokenHeaderValue is [{}]", mask(idTokenHeaderValue));
                if (idTokenHeaderValue != null && !idTokenHeaderValue.isEmpty()) {
                    idToken = idTokenHeaderValue;
                }
            }
            log.debug("idToken is [{}]", mask(idToken));
            if (idToken != null && !idToken.isEmpty()) {
                authTokenValue = idToken;
            }
        }
        String loginUrl = casClient.getConfiguration().getLoginUrl();
        log.debug("loginUrl is [{}]", loginUrl);
        if (StringUtils.isNotBlank(authTokenValue)) {
            // For example, a login URL of /login with token abc becomes /login?idToken=abc, and
            // the service parameter is added after it.
            loginUrl = CommonHelper.addParameter(loginUrl, "idToken", authTokenValue);
            log.debug("loginUrl new [{}]", loginUrl);
        }
        final String redirectionUrl = CommonUtils.constructRedirectUrl(loginUrl,
                "service",
                casClient.computeFinalCallbackUrl(context), renew, gateway);
        log.debug("Final redirect url is [{}]", redirectionUrl);
        return RedirectAction.redirect(redirectionUrl);
    }
}
