/*
 * Registers a SimpleUserTransmitFilter bean; setting transmit.simple-user.enabled to anything but
 * true leaves it out. Spring Boot adds a Filter bean to the servlet chain for every request.
 */
package com.mirario.institute.common.transmit.config;

import com.mirario.institute.common.transmit.filter.SimpleUserTransmitFilter;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * transmit.simple-user.enabled 缺省或为 true 时注册用户传递过滤器
 */
@Configuration
@ConditionalOnProperty(name = { "transmit.simple-user.enabled" }, havingValue = "true", matchIfMissing = true)
public class SimpleUserTransmitFilterConfiguration {

	@Bean
	public SimpleUserTransmitFilter simpleUserTransmitFilter() {
		return new SimpleUserTransmitFilter();
	}

}
