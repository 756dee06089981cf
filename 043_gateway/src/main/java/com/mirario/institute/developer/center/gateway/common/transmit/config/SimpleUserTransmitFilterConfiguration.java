/*
 * Registers a single SimpleUserTransmitFilter bean with no classpath or property condition, so the
 * filter is created whenever this configuration is imported or scanned.
 */
package com.mirario.institute.developer.center.gateway.common.transmit.config;

import com.mirario.institute.developer.center.gateway.common.transmit.filter.SimpleUserTransmitFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SimpleUserTransmitFilterConfiguration {
	private static final Logger log = LoggerFactory.getLogger(SimpleUserTransmitFilterConfiguration.class);
	
	@Bean
	public SimpleUserTransmitFilter simpleUserTransmitFilter() {
		log.debug("-----SimpleUserTransmitFilter");
		return new SimpleUserTransmitFilter();
	}
}
