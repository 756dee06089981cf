/*
 * Imported by its matching enable annotation. With no condition attached, importing it always adds
 * the user-transmit filter bean.
 */
package com.mirario.institute.cas.common.transmit.config;

import com.mirario.institute.cas.common.transmit.filter.SimpleUserTransmitFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * SimpleUserTransmitFilterConfiguration
 *
 */
@Configuration
public class SimpleUserTransmitFilterConfiguration {

    private static final Logger log = LoggerFactory.getLogger(SimpleUserTransmitFilterConfiguration.class);

    /**
     * Builds the filter once for the context and logs at debug level when it does.
     */
    @Bean
    public SimpleUserTransmitFilter simpleUserTransmitFilter() {
        log.debug("-----SimpleUserTransmitFilter");
        return new SimpleUserTransmitFilter();
    }

}
