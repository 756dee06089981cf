/*
 * Registers an AuthxLogTransmitRequestInterceptor bean only when Feign is on the classpath and
 * transmit.authx-log.enabled is "true" or absent. Any other value, such as "false", skips the
 * whole configuration.
 */
package com.mirario.institute.base.transmit.config;

import com.mirario.institute.base.transmit.feign.AuthxLogTransmitRequestInterceptor;

import feign.Feign;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass({Feign.class})
@ConditionalOnProperty(name = { "transmit.authx-log.enabled" }, havingValue = "true", matchIfMissing = true)
public class AuthxLogTransmitFeignConfiguration {

    private static final Logger log = LoggerFactory.getLogger(AuthxLogTransmitFeignConfiguration.class);
    
    @Bean
    public AuthxLogTransmitRequestInterceptor authxLogTransmitRequestInterceptor() {
        // As a @Bean in a @Configuration class this is a singleton by default, so the message
        // normally appears once, at context startup.
        log.debug("-----AuthxLogTransmitRequestInterceptor");
        return new AuthxLogTransmitRequestInterceptor();
    }

}
