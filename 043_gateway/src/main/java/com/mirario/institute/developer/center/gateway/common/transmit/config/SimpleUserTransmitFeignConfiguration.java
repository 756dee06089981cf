/*
 * Registers the Feign request interceptor that copies the current user into outgoing Feign calls.
 * The class is only processed when the Feign class is on the classpath, so importing it without
 * Feign adds no bean.
 */
package com.mirario.institute.developer.center.gateway.common.transmit.config;

import com.mirario.institute.developer.center.gateway.common.transmit.feign.SimpleUserTransmitRequestInterceptor;

import feign.Feign;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(Feign.class)
public class SimpleUserTransmitFeignConfiguration {
	private static final Logger log = LoggerFactory.getLogger(SimpleUserTransmitFeignConfiguration.class);

	@Bean
	public SimpleUserTransmitRequestInterceptor simpleUserTransmitRequestInterceptor() {
		log.debug("-----SimpleUserTransmitRequestInterceptor");
		return new SimpleUserTransmitRequestInterceptor();
	}

}
