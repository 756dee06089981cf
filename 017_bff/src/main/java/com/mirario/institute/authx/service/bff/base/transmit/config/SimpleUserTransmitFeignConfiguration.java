/*
 * Registers the interceptor that copies the current User into outgoing Feign requests, and only
 * when the Feign class is on the classpath.
 */
package com.mirario.institute.authx.service.bff.base.transmit.config;

import com.mirario.institute.authx.service.bff.base.transmit.feign.SimpleUserTransmitRequestInterceptor;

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

	/**
	 * Exposing the interceptor as a bean lets Feign clients built from the Spring context apply
	 * it. The debug line shows when the bean is created.
	 */
	@Bean
	public SimpleUserTransmitRequestInterceptor simpleUserTransmitRequestInterceptor(){
		log.debug("-----SimpleUserTransmitRequestInterceptor");
		return new SimpleUserTransmitRequestInterceptor();
	}
}
