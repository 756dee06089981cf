/*
 * Registers an AuthxLogTransmitFilter bean when imported through EnableAuthxLogTransmitFilter; the
 * bean is built with no arguments and no conditions.
 */
package com.mirario.institute.base.transmit.config;

import com.mirario.institute.base.transmit.filter.AuthxLogTransmitFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * There is no class condition here, unlike the Feign configuration, so importing it always creates
 * the filter bean.
 */
@Configuration
public class AuthxLogTransmitFilterConfiguration {
	private static final Logger log = LoggerFactory.getLogger(AuthxLogTransmitFilterConfiguration.class);
	
	@Bean
	public AuthxLogTransmitFilter authxLogTransmitFilter() {
		log.debug("-----AuthxLogTransmitFilter");

		return new AuthxLogTransmitFilter();
	}
}
