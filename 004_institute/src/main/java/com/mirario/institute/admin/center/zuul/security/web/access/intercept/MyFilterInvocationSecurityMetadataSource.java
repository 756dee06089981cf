/*
 * Supplies Spring Security with the access attributes for each request, from two rule lists that
 * AuthnService returns: one naming roles by code and one naming roles by id. loadRequestMap turns
 * both lists into path-and-method matchers, merges rules that share a matcher, and publishes the
 * result as a new map. The refresh listener's timer reruns it through refreshRequestMap.
 * getAttributes loads the map on first use and returns the attributes of the first matcher, in map
 * order, that fits the request.
 */
package com.mirario.institute.admin.center.zuul.security.web.access.intercept;

import com.mirario.institute.admin.center.zuul.sa.authn.model.ResourceRoleIds;
import com.mirario.institute.admin.center.zuul.sa.authn.model.ResourceRoleSet;
import com.mirario.institute.admin.center.zuul.sa.authn.model.Role;
import com.mirario.institute.admin.center.zuul.sa.authn.service.AuthnService;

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

public class MyFilterInvocationSecurityMetadataSource implements FilterInvocationSecurityMetadataSource {
    private static final Logger log = LoggerFactory.getLogger(MyFilterInvocationSecurityMetadataSource.class);
    
    @Autowired
    private AuthnService authnService;
    
    /**
     * Holds the published rules and is null until the first load. The field is volatile so that a
     * map replaced by the timer thread becomes visible to request threads; the map is replaced,
     * never changed in place.
     */
    private volatile Map<RequestMatcher, Collection<ConfigAttribute>> requestMap = null;
    
    public void refreshRequestMap() {
    	log.info("MyFilterInvocationSecurityMetadataSource.refreshRequestMap");
    	loadRequestMap();
    }
    
    private void loadRequestMap() {
        // The class-wide lock stops a timed refresh and a first-request load from building at the
        // same time. Readers that find a map already published never take it.
        synchronized (MyFilterInvocationSecurityMetadataSource.class) {
        	Map<RequestMatcher, Collection<ConfigAttribute>> requestMap = new LinkedHashMap<RequestMatcher, Collection<ConfigAttribute>>();

        	List<ResourceRoleSet> resourceRoleSets = authnService.resourceRoleSets();
        	List<ResourceRoleIds> resourceRoleIdsList = authnService.resourceRoleIdsList();
        	
        	if (resourceRoleSets != null) {
        		resourceRoleSets.sort(new Comparator<ResourceRoleSet>() {
	                @Override  
	                public int compare(ResourceRoleSet o1, ResourceRoleSet o2) {
	                    int pathCompare = o1.getPath().compareTo(o2.getPath());
	                    if (pathCompare != 0) return pathCompare;
	                    return o1.getMethod().compareTo(o2.getMethod());
	                }  
	            });  
        	}
        	
        	if (resourceRoleIdsList != null) {
        		resourceRoleIdsList.sort(new Comparator<ResourceRoleIds>() {
	                @Override  
	                public int compare(ResourceRoleIds o1, ResourceRoleIds o2) {
	                    int pathCompare = o1.getPath().compareTo(o2.getPath());
	                    if (pathCompare != 0) return pathCompare;
	                    return o1.getMethod().compareTo(o2.getMethod());
	                }  
	            });  
        	}
        	
        	if (resourceRoleSets != null) {
            	for(ResourceRoleSet resourceRoleSet : resourceRoleSets) {
                	String method = resourceRoleSet.getMethod();
                	String path = resourceRoleSet.getPath();
                    String access = resourceRoleSet.getAccess();
                	
                    // Matchers built from the same pattern and method are equal, which lets the
                    // second loop find the entry built here.
                    AntPathRequestMatcher matcher = new AntPathRequestMatcher(path, method);
                    
                    Collection<ConfigAttribute> attributes = new HashSet<ConfigAttribute>();
                    
                    // Each access kind becomes one marker attribute, except "authorize", which
                    // adds one attribute per role code with the prefix MyUserDetailsService gives
                    // its authorities. An "authorize" rule with no roles leaves an empty set.
                    if (access.equals("anonymous")) {
                    	attributes.add(new org.springframework.security.access.SecurityConfig("ACCESS_anonymous"));
                    } else if (access.equals("authenticate")) {
                    	attributes.add(new org.springframework.security.access.SecurityConfig("ACCESS_authenticate"));
                    } else if (access.equals("authorize")) {
                    	for (Role r : resourceRoleSet.getRoles()) {
                        	attributes.add(new SecurityConfig("__ROLE_CODE__" + r.getCode()));
                    	}
                    } else if (access.equals("permitAll")) {
                    	attributes.add(new SecurityConfig("ACCESS_permitAll"));
                    } else if (access.equals("denyAll")) {
                    	attributes.add(new SecurityConfig("ACCESS_denyAll"));
                    } else {
                    	// An unknown access value adds no entry for this row.
                    	continue;
                    }
                    
                    log.debug("RequestMatcher: [{}]; Attributes: [{}]", matcher.toString(), attributes);
                    // A later row with the same path and method replaces this set instead of
                    // merging with it.
                    requestMap.put(matcher, attributes);
            	}
        	}
        	
        	if (resourceRoleIdsList != null) {
            	for(ResourceRoleIds resourceRoleIds : resourceRoleIdsList) {
                	String method = resourceRoleIds.getMethod();
                	String path = resourceRoleIds.getPath();
                    String access = resourceRoleIds.getAccess();
                	
                    AntPathRequestMatcher matcher = new AntPathRequestMatcher(path, method);
                    
                    Collection<ConfigAttribute> attributes = new HashSet<ConfigAttribute>();
                    
                    // merge with the attributes already collected for the same matcher
                    if (requestMap.containsKey(matcher)) {
                    	// Starting from a copy of the existing set joins the two lists. A GET
                    	// /orders rule with role code ADMIN and one with role id 7 become a single
                    	// entry holding __ROLE_CODE__ADMIN and __ROLE_ID__7.
                    	attributes = new HashSet<ConfigAttribute>(requestMap.get(matcher));
                    }
                    
                    if (access.equals("anonymous")) {
                    	attributes.add(new org.springframework.security.access.SecurityConfig("ACCESS_anonymous"));
                    } else if (access.equals("authenticate")) {
                    	attributes.add(new org.springframework.security.access.SecurityConfig("ACCESS_authenticate"));
                    } else if (access.equals("authorize")) {
                    	for (String r : resourceRoleIds.getRoleIds()) {
                        	attributes.add(new SecurityConfig("__ROLE_ID__" + r));
                    	}
                    } else if (access.equals("permitAll")) {
                    	attributes.add(new SecurityConfig("ACCESS_permitAll"));
                    } else if (access.equals("denyAll")) {
                    	attributes.add(new SecurityConfig("ACCESS_denyAll"));
                    } else {
                    	// Skipping here leaves any entry from the first list as it was.
                    	continue;
                    }
                    
                    // Removing before putting moves a merged entry to the end of the
                    // LinkedHashMap, after every unmerged entry, so merged rules are tried last in
                    // getAttributes.
                    if (requestMap.containsKey(matcher)) {
                    	requestMap.remove(matcher);
                    }
                    
                    log.debug("RequestMatcher: [{}]; Attributes: [{}]", matcher.toString(), attributes);
                    requestMap.put(matcher, attributes);
            	}
        	}
        	
        	// Building locally and publishing in one write means readers see either the old rules
        	// or the complete new set.
        	this.requestMap = new LinkedHashMap<RequestMatcher, Collection<ConfigAttribute>>(requestMap);
		}
    }

    @Override
    public Collection<ConfigAttribute> getAttributes(Object object) throws IllegalArgumentException {
    	Map<RequestMatcher, Collection<ConfigAttribute>> requestMap;
    	
        if (this.requestMap == null) {
        	loadRequestMap();
        }
        // Iterating a copy of the current snapshot keeps one lookup on a single version of the
        // rules, even if a refresh publishes a new map meanwhile.
        requestMap = new LinkedHashMap<RequestMatcher, Collection<ConfigAttribute>>(this.requestMap);
        
        FilterInvocation fi = (FilterInvocation) object;
        String requestUrl = fi.getRequestUrl();
        if (log.isDebugEnabled()) {
            log.debug("MyFilterInvocationSecurityMetadataSource getAttributes, requestUrl: {}", requestUrl);
        }
        HttpServletRequest request = fi.getHttpRequest();
        Iterator<RequestMatcher> iter = requestMap.keySet().iterator();
        while (iter.hasNext()) {
        	RequestMatcher requestMatcher = iter.next();
            if (requestMatcher.matches(request)) {
            	Collection<ConfigAttribute> attributes = requestMap.get(requestMatcher);
            	if (log.isDebugEnabled()) {
                	log.debug("MyFilterInvocationSecurityMetadataSource getAttributes, requestUrl: {}, requestMatcher: {}, attributes size: {}", 
                			new Object[]{requestUrl, requestMatcher.toString(), attributes.size()});
            	}
            	// A match with an empty set, such as an "authorize" rule with no roles, is
            	// answered with denyAll.
            	if (attributes == null || attributes.isEmpty()) {
            		attributes = new HashSet<ConfigAttribute>();
                	attributes.add( new org.springframework.security.access.SecurityConfig("ACCESS_denyAll") );
            	}
            	return attributes;
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("MyFilterInvocationSecurityMetadataSource getAttributes, not matches any");
        }
        // Null means no rule applies. Spring Security's interceptor treats that as a public
        // request unless it is set to reject public invocations.
        return null;
    }

    @Override
    public Collection<ConfigAttribute> getAllConfigAttributes() {
        // Returning null makes the interceptor skip its start-up check of all configured
        // attributes.
        return null;
    }

    @Override
    public boolean supports(Class<?> clazz) {
        // Every class is accepted, while getAttributes casts its argument to FilterInvocation.
        return true;
    }

}
