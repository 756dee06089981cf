/*
 * Wires per-IP request limiting into the servlet container. It creates the Redis-backed limiter as
 * a bean, then builds a filter from it and the strategy manager. The filter is registered for
 * every path with order 0.
 */
package com.mirario.institute.cas.site.security.configuration;

import com.mirario.institute.cas.site.security.filter.RequestPerIPFilter;
import com.mirario.institute.cas.site.security.ratelimit.RequestPerIPRateLimiter;
import com.mirario.institute.cas.site.securityStrategy.CasServerSaApiSecurityStrategyManager;

import java.util.HashMap;
import java.util.Map;

import org.apereo.cas.util.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration("requestPerIPConfiguration")
public class RequestPerIPConfiguration {
	
	/**
	 * The strategy manager must exist as a bean elsewhere; it supplies the default window and
	 * budget the filter reads on each request.
	 */
	@Autowired
	private CasServerSaApiSecurityStrategyManager casServerSaApiSecurityStrategyManager;

    @Bean
    public RequestPerIPRateLimiter requestPerIPRateLimiter() {
    	return new RequestPerIPRateLimiter();
    }

    @Bean
    public FilterRegistrationBean requestPerIPFilter() {
    	// Because the class is a full @Configuration, calling requestPerIPRateLimiter() here
    	// returns the container's singleton rather than a second instance. That singleton is the
    	// one whose Redis template is injected.
    	RequestPerIPFilter filter = new RequestPerIPFilter(casServerSaApiSecurityStrategyManager,
			requestPerIPRateLimiter());
        FilterRegistrationBean bean = new FilterRegistrationBean();
        bean.setFilter(filter);
        bean.setUrlPatterns(CollectionUtils.wrap("/*"));
        bean.setName("Request Per IP Filter");
        bean.setAsyncSupported(true);
        // Order 0 places this filter ahead of registered filters with higher order values, so
        // rejected requests stop early.
        bean.setOrder(0);
        // No init parameters are needed, because the filter reads its settings at request time.
        Map<String, String> initParams = new HashMap<>();
        bean.setInitParameters(initParams);
        return bean;
    }

}
