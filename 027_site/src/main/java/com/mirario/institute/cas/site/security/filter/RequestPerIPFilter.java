/*
 * A servlet filter that answers 429 once a client IP sends too many requests to selected
 * endpoints. On each request it checks a config flag and matches "METHOD URI" against a configured
 * list. It then builds a key from the URI and client IP. The time window and budget come from the
 * current security strategy, and config values can override both. The counting and the allow/deny
 * decision are left to the limiter.
 */
package com.mirario.institute.cas.site.security.filter;

import com.mirario.institute.cas.site.config.ConfigUtil;
import com.mirario.institute.cas.site.security.ratelimit.RequestPerIPRateLimiter;
import com.mirario.institute.cas.site.securityStrategy.CasServerSaApiSecurityStrategyManager;
import com.mirario.institute.cas.site.securityStrategy.SecurityStrategy;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apereo.inspektr.common.web.ClientInfo;
import org.apereo.inspektr.common.web.ClientInfoHolder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

/**
 * IP 请求级别限流过滤器
 */
public class RequestPerIPFilter implements Filter {
	
	private static final Logger log = LoggerFactory.getLogger(RequestPerIPFilter.class);
	
	/**
	 * Read on every request, so a strategy refreshed by the manager takes effect without
	 * restarting.
	 */
	private final CasServerSaApiSecurityStrategyManager casServerSaApiSecurityStrategyManager;
	
	private final RequestPerIPRateLimiter requestPerIPRateLimiter;
	
    public RequestPerIPFilter(CasServerSaApiSecurityStrategyManager casServerSaApiSecurityStrategyManager, 
			RequestPerIPRateLimiter requestPerIPRateLimiter) {
    	this.casServerSaApiSecurityStrategyManager = casServerSaApiSecurityStrategyManager;
    	this.requestPerIPRateLimiter = requestPerIPRateLimiter;
    }

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) 
			throws IOException, ServletException {
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		HttpServletResponse httpResponse = (HttpServletResponse) response;
		
		// Defaults to false, so limiting stays off unless the flag is set.
		Boolean requestPerIPRateLimiterEnabled = ConfigUtil.instance().getConfigValue(
				"casServer.config.requestPerIPRateLimiter.enabled", false);
		if (!requestPerIPRateLimiterEnabled) {
			chain.doFilter(request, response);
			return;
		}
		
		// Entries are compared as exact strings, so "POST /cas/login, POST /cas/mfa/detect" would
		// give a second entry with a leading space that never matches.
		String requestUriForRateLimit = ConfigUtil.instance().getConfigValue(
				"casServer.config.requestUriForRateLimit", "POST /cas/login,POST /cas/mfa/detect");
		
		List<String> requestUris = Arrays.asList(requestUriForRateLimit.split(","));
		String requestMethod = httpRequest.getMethod();
		String requestUri = httpRequest.getRequestURI();
		// A POST to /cas/login becomes "POST /cas/login" and matches the default list.
		// getRequestURI excludes the query string, so query parameters do not affect matching.
		if (!requestUris.contains(requestMethod + " " + requestUri)) {
			chain.doFilter(request, response);
			return;
		}
		
		ClientInfo clientInfo = ClientInfoHolder.getClientInfo();
		String ip = clientInfo.getClientIpAddress();
		
		String key = String.format("%s_%s", requestUri, ip);
		
		long rateTime = 0;
		int qps = 0;
		
		SecurityStrategy securityStrategy = casServerSaApiSecurityStrategyManager.getSecurityStrategy();
		
		// 周期类型：0-秒,1-分钟,2-小时,3-天，统一换算为毫秒
		long defaultRateTime = securityStrategy.getIpThresholdPeriod();
		// For example, period 5 with type 1 gives 5 × 60 × 1000 = 300000 ms. A type outside 0–3
		// leaves the period unchanged, so it is read as milliseconds.
		if (securityStrategy.getIpThresholdPeriodType() == 0) {
			defaultRateTime = defaultRateTime * 1000;
		} else if (securityStrategy.getIpThresholdPeriodType() == 1) {
			defaultRateTime = defaultRateTime * 60 * 1000;
		} else if (securityStrategy.getIpThresholdPeriodType() == 2) {
			defaultRateTime = defaultRateTime * 60 * 60 * 1000;
		} else if (securityStrategy.getIpThresholdPeriodType() == 3) {
			defaultRateTime = defaultRateTime * 60 * 60 * 24 * 1000;
		}
		
		int defaultQps = securityStrategy.getIpLoginThreshold();
		
		// When present, these config keys replace the strategy-derived window and budget;
		// otherwise the strategy values are used.
		rateTime = ConfigUtil.instance().getConfigValue(
				"casServer.config.requestPerIPRateLimiter.rateTime", defaultRateTime);
		qps = ConfigUtil.instance().getConfigValue(
				"casServer.config.requestPerIPRateLimiter.requestsPerRateTime", defaultQps);
		log.debug("RequestPerIPFilter, key [{}], rateTime [{}] millis, qps [{}]", 
				key, rateTime, qps);
		
		// The limiter returns false when this key has already used its budget within the window
		// ending now.
		boolean acquired = requestPerIPRateLimiter.tryAcquire(key, rateTime, qps);
		if (!acquired) {
			// The response is committed as an error and the chain is not called, so the request
			// never reaches CAS.
			httpResponse.sendError(HttpStatus.TOO_MANY_REQUESTS.value(), HttpStatus.TOO_MANY_REQUESTS.getReasonPhrase());
			return;
		}
		
		chain.doFilter(request, response);
	}

	@Override
	public void destroy() {
	}

}
