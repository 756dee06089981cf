/*
 * Servlet filter that stores the request's remote address in HttpRequestContext before passing the
 * request down the chain.
 */
package com.mirario.institute.personal.security.center.bff.base.context.request;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class HttpRequestContextFilter implements Filter {
	
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	
	}

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		try {
			// getRemoteAddr gives the direct peer, so when a proxy sits in front this is the
			// proxy's address.
			String clientIp = request.getRemoteAddr();
			HttpRequest httpRequest = new HttpRequest();
			httpRequest.setClientIp(clientIp);
			HttpRequestContext.setRequest(httpRequest);
		} catch (Exception e) {
			// On any failure the context is cleared, so getClientIp falls back to "unknow.ip".
			HttpRequestContext.setRequest(null);
		}
		// This call sits outside the try, so the request continues whether or not the address was
		// recorded.
		filterChain.doFilter(servletRequest, servletResponse);
	}
	
	@Override
	public void destroy() {
	
	}
	
}
