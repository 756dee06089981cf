/*
 * Registers an AuthxLogTransmitPreFilter bean when imported through EnableAuthxLogTransmitZuul;
 * the bean is built with no arguments.
 */
package com.mirario.institute.base.transmit.config;

import com.mirario.institute.base.transmit.zuul.AuthxLogTransmitPreFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * There is no class condition, so the filter's own dependencies must be on the classpath wherever
 * this is imported.
 */
@Configuration
public class AuthxLogTransmitZuulConfiguration {
	private static final Logger log = LoggerFactory.getLogger(AuthxLogTransmitZuulConfiguration.class);

	@Bean
	public AuthxLogTransmitPreFilter authxLogTransmitPreFilter() {
		log.debug("-----AuthxLogTransmitPreFilter");

		return new AuthxLogTransmitPreFilter();
	}
}
