/*
 * Registers an AuthxLogTransmitFilter bean when transmit.authx-log.enabled is "true" or absent.
 * Unlike the Feign variant it has no classpath condition.
 */
package com.mirario.institute.base.transmit.config;

import com.mirario.institute.base.transmit.filter.AuthxLogTransmitFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = { "transmit.authx-log.enabled" }, havingValue = "true", matchIfMissing = true)
public class AuthxLogTransmitFilterConfiguration {

    private static final Logger log = LoggerFactory.getLogger(AuthxLogTransmitFilterConfiguration.class);
    
    @Bean
    public AuthxLogTransmitFilter authxLogTransmitFilter() {
        // A singleton by default, so this debug line marks its single creation at startup.
        log.debug("-----AuthxLogTransmitFilter");
        return new AuthxLogTransmitFilter();
    }

}
