/*
 * Registers an AuthxLogTransmitRequestInterceptor bean, which copies the current AuthxLog into a
 * header on outgoing Feign calls; EnableAuthxLogTransmitFeign brings it in.
 */
package com.mirario.institute.base.transmit.config;

import com.mirario.institute.base.transmit.feign.AuthxLogTransmitRequestInterceptor;

import feign.Feign;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(Feign.class)
public class AuthxLogTransmitFeignConfiguration {
	private static final Logger log = LoggerFactory.getLogger(AuthxLogTransmitFeignConfiguration.class);

	@Bean
	public AuthxLogTransmitRequestInterceptor authxLogTransmitRequestInterceptor() {
		log.debug("-----AuthxLogTransmitRequestInterceptor");

		// A new instance per context; the interceptor keeps no state and reads the AuthxLog from
		// AuthxLogContext on each request.
		return new AuthxLogTransmitRequestInterceptor();
	}
}
