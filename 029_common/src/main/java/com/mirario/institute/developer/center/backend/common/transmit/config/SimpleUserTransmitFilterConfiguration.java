/*
 * Spring configuration, imported by the EnableSimpleUserTransmitFilter annotation, that registers
 * one SimpleUserTransmitFilter bean. Unlike the Feign configuration it has no classpath condition,
 * so it applies whenever it is imported.
 */
package com.mirario.institute.developer.center.backend.common.transmit.config;

import com.mirario.institute.developer.center.backend.common.transmit.filter.SimpleUserTransmitFilter;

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
