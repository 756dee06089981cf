/*
 * Spring configuration, pulled in by the EnableSimpleUserTransmitFeign annotation, that registers
 * one SimpleUserTransmitRequestInterceptor bean, so Feign clients in the context forward the
 * current user on outgoing calls.
 */
package com.mirario.institute.developer.center.backend.common.transmit.config;

import com.mirario.institute.developer.center.backend.common.transmit.feign.SimpleUserTransmitRequestInterceptor;

import feign.Feign;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The whole class is skipped unless Feign is on the classpath, so services without Feign can still
 * use the annotation safely.
 */
@ConditionalOnClass({Feign.class})
@Configuration
public class SimpleUserTransmitFeignConfiguration {
	private static final Logger log = LoggerFactory.getLogger(SimpleUserTransmitFeignConfiguration.class);
	
    @Bean
    public SimpleUserTransmitRequestInterceptor simpleUserTransmitRequestInterceptor() {
        log.debug("-----SimpleUserTransmitRequestInterceptor");
        return new SimpleUserTransmitRequestInterceptor();
    }
}
