/*
 * Imported through its enable annotation. It has no classpath condition, so importing it always
 * registers the filter bean.
 */
package com.mirario.institute.cas.common.transmit.config;

import com.mirario.institute.cas.common.transmit.filter.AuthxLogTransmitFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * AuthxLogTransmitFilterConfiguration
 *
 */
@Configuration
public class AuthxLogTransmitFilterConfiguration {

    private static final Logger log = LoggerFactory.getLogger(AuthxLogTransmitFilterConfiguration.class);

    /**
     * Creates the filter once for the context and logs its creation at debug level.
     */
    @Bean
    public AuthxLogTransmitFilter authxLogTransmitFilter() {
        log.debug("-----AuthxLogTransmitFilter");
        return new AuthxLogTransmitFilter();
    }

}
