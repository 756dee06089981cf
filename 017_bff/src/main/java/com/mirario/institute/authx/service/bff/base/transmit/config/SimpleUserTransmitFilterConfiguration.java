/*
 * Registers the User filter as a bean with no condition, unlike the Feign-side configuration.
 */
package com.mirario.institute.authx.service.bff.base.transmit.config;

import com.mirario.institute.authx.service.bff.base.transmit.filter.SimpleUserTransmitFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SimpleUserTransmitFilterConfiguration {

	private static final Logger log = LoggerFactory.getLogger(SimpleUserTransmitFilterConfiguration.class);

	/**
	 * Created once per context; the debug line marks when the bean is built.
	 */
	@Bean
	public SimpleUserTransmitFilter simpleUserTransmitFilter(){
		log.debug("-----SimpleUserTransmitFilter");
		return new SimpleUserTransmitFilter();
	}
}
