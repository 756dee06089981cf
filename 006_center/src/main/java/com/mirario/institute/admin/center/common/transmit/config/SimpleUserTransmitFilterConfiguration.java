/*
 * Registers the user-transmit filter as a bean unless transmit.simple-user.enabled is set to a
 * value other than true; unlike the interceptor, it does not need Feign on the classpath.
 */
package com.mirario.institute.admin.center.common.transmit.config;

import com.mirario.institute.admin.center.common.transmit.filter.SimpleUserTransmitFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "transmit.simple-user.enabled", havingValue = "true", matchIfMissing = true)
public class SimpleUserTransmitFilterConfiguration {
	
	private static final Logger log = LoggerFactory.getLogger(SimpleUserTransmitFilterConfiguration.class);
	
	@Bean
    public SimpleUserTransmitFilter simpleUserTransmitFilter() {
		log.debug("-----SimpleUserTransmitFilter");
        return new SimpleUserTransmitFilter();
    }


}
