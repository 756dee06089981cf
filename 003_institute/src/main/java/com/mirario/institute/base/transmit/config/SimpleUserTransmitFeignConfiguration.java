/*
 * Registers a SimpleUserTransmitRequestInterceptor bean, which copies the current User into a
 * header on outgoing Feign calls; EnableSimpleUserTransmitFeign brings it in.
 */
package com.mirario.institute.base.transmit.config;

import com.mirario.institute.base.transmit.feign.SimpleUserTransmitRequestInterceptor;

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

		// The interceptor holds no state; it reads UserContext afresh on each outgoing request.
		return new SimpleUserTransmitRequestInterceptor();
	}
}
