/*
 * Pulled in by the enable annotation that imports it. It contributes the user-transmit request
 * interceptor only when the Feign class is present, so projects without Feign still start without
 * error.
 */
package com.mirario.institute.cas.common.transmit.config;

import com.mirario.institute.cas.common.transmit.feign.SimpleUserTransmitRequestInterceptor;

import feign.Feign;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * SimpleUserTransmitFeignConfiguration
 *
 */
@Configuration
@ConditionalOnClass(Feign.class)
public class SimpleUserTransmitFeignConfiguration {

    private static final Logger log = LoggerFactory.getLogger(SimpleUserTransmitFeignConfiguration.class);

    /**
     * One interceptor instance is created per context, and a debug line marks that moment.
     */
    @Bean
    public SimpleUserTransmitRequestInterceptor simpleUserTransmitRequestInterceptor() {
        log.debug("-----SimpleUserTransmitRequestInterceptor");
        return new SimpleUserTransmitRequestInterceptor();
    }

}
