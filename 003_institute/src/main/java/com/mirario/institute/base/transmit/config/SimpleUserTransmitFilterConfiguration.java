/*
 * Registers a SimpleUserTransmitFilter bean when imported through EnableSimpleUserTransmitFilter;
 * the bean is built with no arguments.
 */
package com.mirario.institute.base.transmit.config;

import com.mirario.institute.base.transmit.filter.SimpleUserTransmitFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * No class condition applies, so importing this always creates the filter bean.
 */
@Configuration
public class SimpleUserTransmitFilterConfiguration {
	private static final Logger log = LoggerFactory.getLogger(SimpleUserTransmitFilterConfiguration.class);

	@Bean
	public SimpleUserTransmitFilter simpleUserTransmitFilter() {
		log.debug("-----SimpleUserTransmitFilter");

		return new SimpleUserTransmitFilter();
	}
}
