/*
 * Registers HttpRequestContextFilter as a bean. Spring Boot adds a Filter bean to the servlet
 * filter chain on its own, mapped to all URLs by default.
 */
package com.mirario.institute.personal.security.center.bff.base.context.request;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class HttpRequestContextFilterConfiguration {

	private static final Logger log = LoggerFactory.getLogger(HttpRequestContextFilterConfiguration.class);
	
	@Bean
	public HttpRequestContextFilter httpRequestContextFilter() {
		log.debug("-----HttpRequestContextFilter");
		return new HttpRequestContextFilter();
	}
}
