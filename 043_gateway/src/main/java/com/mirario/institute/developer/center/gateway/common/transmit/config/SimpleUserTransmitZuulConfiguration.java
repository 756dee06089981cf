/*
 * Registers the Zuul pre filter SimpleUserTransmitPreFilter as a bean; unlike the Feign
 * configuration it carries no condition, so the bean is created whenever this class is imported or
 * scanned.
 */
package com.mirario.institute.developer.center.gateway.common.transmit.config;

import com.mirario.institute.developer.center.gateway.common.transmit.zuul.filters.pre.SimpleUserTransmitPreFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/*
 * 开启user转发到后台
 */
@Configuration
public class SimpleUserTransmitZuulConfiguration {
	private static final Logger log = LoggerFactory.getLogger(SimpleUserTransmitZuulConfiguration.class);

	@Bean
	public SimpleUserTransmitPreFilter simpleUserTransmitPreFilter() {
		log.debug("-----SimpleUserTransmitPreFilter");
		return new SimpleUserTransmitPreFilter();
	}
}
