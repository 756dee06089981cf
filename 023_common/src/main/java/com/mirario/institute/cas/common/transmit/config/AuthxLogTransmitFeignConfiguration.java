/*
 * Registered when the enable annotation imports it, and only if the Feign class is on the
 * classpath. Applications without Feign skip this bean entirely. When active, it contributes the
 * request interceptor to the context.
 */
package com.mirario.institute.cas.common.transmit.config;

import com.mirario.institute.cas.common.transmit.feign.AuthxLogTransmitRequestInterceptor;

import feign.Feign;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * AuthxLogTransmitFeignConfiguration
 *
 */
@Configuration
@ConditionalOnClass(Feign.class)
public class AuthxLogTransmitFeignConfiguration {

    private static final Logger log = LoggerFactory.getLogger(AuthxLogTransmitFeignConfiguration.class);

    /**
     * The context builds one interceptor and keeps it; the debug line records when it is created.
     */
    @Bean
    public AuthxLogTransmitRequestInterceptor authxLogTransmitRequestInterceptor() {
        log.debug("-----AuthxLogTransmitRequestInterceptor");
        return new AuthxLogTransmitRequestInterceptor();
    }

}
