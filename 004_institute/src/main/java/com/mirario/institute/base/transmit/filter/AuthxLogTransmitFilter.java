/*
 * Servlet filter that restores the gateway's audit record on each request. It reads the header
 * named by AuthxLogContext, Base64-decodes it to UTF-8 JSON, rebuilds an AuthxLog and stores it in
 * the thread's context. It then always continues the chain. A missing, blank or undecodable header
 * sets the context to null, which also clears any record left on the thread by an earlier request.
 */
package com.mirario.institute.base.transmit.filter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.mirario.institute.base.transmit.log.AuthxLog;
import com.mirario.institute.base.transmit.log.AuthxLogContext;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthxLogTransmitFilter implements Filter {

	private static final Logger log = LoggerFactory.getLogger(AuthxLogTransmitFilter.class);
	
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		return;
	}

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
		
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		
		String headerValue = request.getHeader(AuthxLogContext.KEY_AUTHX_LOG_IN_HTTP_HEADER);
		
		log.debug("Header {} is: {}", AuthxLogContext.KEY_AUTHX_LOG_IN_HTTP_HEADER, headerValue);
		
		// Blank covers null, empty and whitespace-only values, including the empty value the
		// gateway sends when it fails.
		if(StringUtils.isNotBlank(headerValue)) {
			try {
				String jsonAuthxLog =  new String(Base64.decodeBase64(headerValue), "UTF-8");
				
				log.debug("jsonAuthxLog is: {}", jsonAuthxLog);
				
				// DisableSpecialKeyDetect turns off fastjson's special handling of keys such as
				// "$ref", so such keys are read as ordinary keys.
				AuthxLog authxLog = toAuthxLog(JSON.parseObject(jsonAuthxLog, Feature.DisableSpecialKeyDetect));
				
				log.debug("AuthxLog is: {}", authxLog);
	
				AuthxLogContext.setAuthxLog(authxLog);
				
				log.debug("AuthxLog get from header: ok");
			}catch (Exception e) {
				log.warn("AuthxLog get from header: error", e);
				// Clears the context so a bad header never leaves the previous request's record
				// visible.
				AuthxLogContext.setAuthxLog(null);
			}
		}else {
			AuthxLogContext.setAuthxLog(null);
		}
		// Runs whether or not decoding succeeded, so a bad header never blocks the request.
		filterChain.doFilter(servletRequest, servletResponse);
	}

	@Override
	public void destroy() {
		return;
	}

	/**
	 * Reads the lowercase key "ip" that fastjson writes from getIp. Absent keys yield null fields,
	 * and a JSON literal null parses to a null object, which yields a null record.
	 */
	private static AuthxLog toAuthxLog(JSONObject json) {
		if (json == null) {
			return null;
		}
		return new AuthxLog(json.getString("uid"), json.getBoolean("primaryLog"), json.getString("gateway"),
				json.getString("ip"), json.getString("userAgent"));
	}

}
