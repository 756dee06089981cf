/*
 * Registers the user-transmit Feign request interceptor as a bean, but only when Feign is on the
 * classpath and transmit.simple-user.enabled is true or unset.
 */
package com.mirario.institute.admin.center.common.transmit.config;

import com.mirario.institute.admin.center.common.transmit.feign.SimpleUserTransmitRequestInterceptor;

import feign.Feign;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(Feign.class)
@ConditionalOnProperty(name = "transmit.simple-user.enabled", havingValue = "true", matchIfMissing = true)
public class SimpleUserTransmitFeignConfiguration {
	
	private static final Logger log = LoggerFactory.getLogger(SimpleUserTransmitFeignConfiguration.class);
	
	@Bean
    public SimpleUserTransmitRequestInterceptor simpleUserTransmitRequestInterceptor() {
		log.debug("-----SimpleUserTransmitRequestInterceptor");
        return new SimpleUserTransmitRequestInterceptor();
    }


}
