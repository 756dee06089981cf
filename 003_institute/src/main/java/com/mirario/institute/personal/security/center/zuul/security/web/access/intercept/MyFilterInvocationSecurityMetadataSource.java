/*
 * Maps request URLs to Spring Security access expressions read from configuration and answers the
 * interceptor's attribute lookups from that map. loadRequestMap binds
 * personal-security-center-zuul.resources into an ordered map of ant matchers, one expression
 * each, wraps it in an expression-based source and swaps it in. getAttributes builds the map on
 * first use and then delegates. refreshRequestMap rebuilds it from the current Environment, so
 * property changes take effect at the next refresh.
 */
package com.mirario.institute.personal.security.center.zuul.security.web.access.intercept;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.core.env.Environment;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.access.SecurityConfig;
import org.springframework.security.web.FilterInvocation;
import org.springframework.security.web.access.expression.DefaultWebSecurityExpressionHandler;
import org.springframework.security.web.access.expression.ExpressionBasedFilterInvocationSecurityMetadataSource;
import org.springframework.security.web.access.intercept.FilterInvocationSecurityMetadataSource;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

/**
 * 自定义权限源数据：URL（ant 路径）到访问表达式（permitAll、denyAll、authenticated、hasAuthority('user')...）的映射，
 * 取自配置 personal-security-center-zuul.resources（按配置顺序，先匹配者生效），由定时器刷新。
 */
public class MyFilterInvocationSecurityMetadataSource implements FilterInvocationSecurityMetadataSource {
    private static final Logger log = LoggerFactory.getLogger(MyFilterInvocationSecurityMetadataSource.class);

    @Autowired
    private Environment environment;

    /**
     * Volatile so that a map built on the refresh thread is seen whole by request threads. It is
     * replaced, never changed in place, and stays null until the first load.
     */
    private volatile FilterInvocationSecurityMetadataSource requestMap = null;

    /**
     * 刷新 request map
     */
    public void refreshRequestMap() {
        log.info("MyFilterInvocationSecurityMetadataSource.refreshRequestMap");
        loadRequestMap();
    }

    private void loadRequestMap() {
        Map<String, String> resources = Binder.get(environment)
                .bind("personal-security-center-zuul.resources", Bindable.mapOf(String.class, String.class))
                .orElse(Collections.emptyMap());
        LinkedHashMap<RequestMatcher, Collection<ConfigAttribute>> requestMap = new LinkedHashMap<>();
        for (Map.Entry<String, String> resource : resources.entrySet()) {
            log.debug("RequestMatcher: [{}]; Attributes: [{}]", resource.getKey(), resource.getValue());
            // createList with one argument gives a single attribute, so each URL takes one
            // expression; combine rules inside it, e.g. hasAuthority('user') or
            // hasAuthority('admin').
            requestMap.put(new AntPathRequestMatcher(resource.getKey()), SecurityConfig.createList(resource.getValue()));
        }
        // Expressions are parsed while this source is built; if that throws, the assignment is
        // skipped and the previous map stays in force.
        this.requestMap = new ExpressionBasedFilterInvocationSecurityMetadataSource(requestMap, new DefaultWebSecurityExpressionHandler());
    }

    @Override
    public Collection<ConfigAttribute> getAttributes(Object object) throws IllegalArgumentException {
        // Builds the map on the first lookup when no refresh has run yet.
        if (this.requestMap == null) {
            loadRequestMap();
        }
        if (log.isDebugEnabled()) {
            log.debug("MyFilterInvocationSecurityMetadataSource getAttributes, requestUrl: {}", ((FilterInvocation) object).getRequestUrl());
        }
        // Delegates matching to the expression-based source; the FilterInvocation cast above
        // serves only the debug log, and supports() limits callers to that type.
        return this.requestMap.getAttributes(object);
    }

    @Override
    public Collection<ConfigAttribute> getAllConfigAttributes() {
        return null;
    }

    @Override
    public boolean supports(Class<?> clazz) {
        return FilterInvocation.class.isAssignableFrom(clazz);
    }
}
