/*
 * Turns the resource list from AuthnService into an ordered map from Ant-style path and HTTP
 * method matchers to Spring Security access attributes. Each request gets the attributes of the
 * first matcher that fits. The map is built lazily on the first getAttributes call and rebuilt
 * whenever refreshRequestMap runs, for example from a timer. A rebuild swaps in a whole new map,
 * so a lookup sees either the old or the new rule set. A request that matches nothing, or matches
 * a rule with no attributes, is given ACCESS_denyAll.
 */
package com.mirario.institute.developer.center.gateway.zuul.security.web.access.intercept;

import com.mirario.institute.developer.center.gateway.zuul.sa.authn.model.ResourceRoleSet;
import com.mirario.institute.developer.center.gateway.zuul.sa.authn.model.Role;
import com.mirario.institute.developer.center.gateway.zuul.sa.authn.service.AuthnService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.access.SecurityConfig;
import org.springframework.security.web.FilterInvocation;
import org.springframework.security.web.access.intercept.FilterInvocationSecurityMetadataSource;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

/**
 * 自定义权限源数据
 *
 */
public class MyFilterInvocationSecurityMetadataSource implements FilterInvocationSecurityMetadataSource {

    // ~ Static fields/initializers
    // =====================================================================================



    private static final Logger          log  = LoggerFactory.getLogger(MyFilterInvocationSecurityMetadataSource.class);


    @Autowired
    private AuthnService                       authnService;  // 查询资源权限信息的业务类

    /**
     * Null until the first load; after that the reference is only replaced, and the map is never
     * changed in place.
     */
    private Map<RequestMatcher, Collection<ConfigAttribute>> requestMap = null;
    // ~ Methods
    // ========================================================================================================

    /**
     * 刷新 request map
     */
    public void refreshRequestMap() {
        log.info("MyFilterInvocationSecurityMetadataSource.refreshRequestMap");

        loadRequestMap();
    }

    private void loadRequestMap() {
        // The class-wide lock keeps a timer refresh and a first lazy load from building the map at
        // the same time.
        synchronized (MyFilterInvocationSecurityMetadataSource.class) {

            Map<RequestMatcher, Collection<ConfigAttribute>> requestMap = new LinkedHashMap<>();

            //获取资源列表
            List<ResourceRoleSet> resourceRoleSets = authnService.resourceRoleSets();
            // A null list leaves the map empty, so every request then falls through to denyAll.
            if (resourceRoleSets != null) {

                resourceRoleSets.sort(new Comparator<ResourceRoleSet>() {
                    @Override
                    public int compare(ResourceRoleSet o1, ResourceRoleSet o2) {
                        // path作为第一关键字
                        int pathCompare = o1.getPath().compareTo(o2.getPath());
                        if (pathCompare != 0) {
                            return pathCompare;
                        }

                        // method作为第二关键字
                        return o1.getMethod().compareTo(o2.getMethod());
                    }
                });

                for (ResourceRoleSet resourceRoleSet : resourceRoleSets) {

                    final String method = resourceRoleSet.getMethod();
                    final String path = resourceRoleSet.getPath();
                    final String access = resourceRoleSet.getAccess();

                    AntPathRequestMatcher matcher = new AntPathRequestMatcher(path, method);
                    Collection<ConfigAttribute> attributes = new ArrayList<ConfigAttribute>();

                    // Each access kind except authorize becomes a single attribute named ACCESS_
                    // plus the kind. The access value must not be null.
                    if (access.equals("anonymous")) {

                        attributes.add(new SecurityConfig("ACCESS_" + "anonymous"));

                    } else if (access.equals("authenticate")) {

                        attributes.add(new SecurityConfig("ACCESS_" + "authenticate"));

                    } else if (access.equals("authorize")) {

                        // Adds one attribute per role code: roles A and B give __ROLE_CODE__A and
                        // __ROLE_CODE__B. No roles leaves the list empty, which getAttributes then
                        // turns into denyAll.
                        for(Role r : resourceRoleSet.getRoles()) {
                            attributes.add(new SecurityConfig("__ROLE_CODE__" + r.getCode()));
                        }

                    } else if (access.equals("permitAll")) {

                        attributes.add(new SecurityConfig("ACCESS_" + "permitAll"));

                    } else if (access.equals("denyAll")) {
                        attributes.add(new SecurityConfig("ACCESS_" + "denyAll"));
                    } else {
                        // Unrecognised access values add no entry, so such paths fall through to
                        // later matchers or to denyAll.
                        continue;
                    }

                    log.debug("RequestMatcher: [{}]; Attributes: [{}]", matcher.toString(), attributes);

                    requestMap.put(matcher, attributes);
                }
            }

            // Publishing the fresh map in one assignment lets lookups keep using the previous map
            // until this point.
            this.requestMap = new LinkedHashMap<>(requestMap);
        }
    }

    @Override
    public Collection<ConfigAttribute> getAttributes(Object object) throws IllegalArgumentException {
        // Lazy load for the case where no refresh has run yet.
        if(this.requestMap == null) {
            loadRequestMap();
        }

        Map<RequestMatcher, Collection<ConfigAttribute>> requestMap = new LinkedHashMap<>(this.requestMap);

        // The object must be a FilterInvocation, otherwise this cast throws.
        final FilterInvocation fi = (FilterInvocation) object;
        final String requestUrl = fi.getRequestUrl();
        if (log.isDebugEnabled()) {
            log.debug("MyFilterInvocationSecurityMetadataSource getAttributes, requestUrl: {}", requestUrl);
        }

        HttpServletRequest request = fi.getHttpRequest();
        final Iterator<RequestMatcher> iter = requestMap.keySet().iterator();

        // Matchers are tried in the sorted insertion order, and the first hit wins.
        while (iter.hasNext()) {
            final RequestMatcher requestMatcher = iter.next();

            if (requestMatcher.matches(request)) {

                Collection<ConfigAttribute> attributes = requestMap.get(requestMatcher);
                if (log.isDebugEnabled()) {
                    log.debug("MyFilterInvocationSecurityMetadataSource getAttributes, requestUrl: {}, requestMatcher: {}, attributes size: {}",
                            requestUrl, requestMatcher.toString(), attributes.size());
                }

                if (attributes == null || attributes.isEmpty()) {
                    //FIXME 表示 资源未配置，即使返回，deny all，
                    attributes = new HashSet<ConfigAttribute>();
                    attributes.add(new SecurityConfig("ACCESS_" + "denyAll"));
                }

                return attributes;
            }
        }

        if (log.isDebugEnabled()) {
            log.debug("MyFilterInvocationSecurityMetadataSource getAttributes, not matches any");
        }

        //FIXME 未匹配到任何已配置的资源信息

        Collection<ConfigAttribute> attributes = new HashSet<ConfigAttribute>();
        attributes.add(new SecurityConfig("ACCESS_" + "denyAll"));
        return attributes;
    }

    @Override
    public Collection<ConfigAttribute> getAllConfigAttributes() {
        // No complete attribute list is offered; attributes are only produced per request by
        // getAttributes.
        return null;
    }

    @Override
    public boolean supports(Class<?> clazz) {
        // Claims support for every secure object class, though getAttributes only handles
        // FilterInvocation.
        return true;
    }

}
