/*
 * Registers the SimpleUserTransmitPreFilter Zuul bean when transmit.simple-user.enabled is "true"
 * or absent. It is the target of EnableSimpleUserTransmitZuul's import.
 */
package com.mirario.institute.base.transmit.config;

import com.mirario.institute.base.transmit.zuul.filters.pre.SimpleUserTransmitPreFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = { "transmit.simple-user.enabled" }, havingValue = "true", matchIfMissing = true)
public class SimpleUserTransmitZuulConfiguration {

    private static final Logger log = LoggerFactory.getLogger(SimpleUserTransmitZuulConfiguration.class);
    
    @Bean
    public SimpleUserTransmitPreFilter simpleUserTransmitPreFilter() {
        // A singleton by default, so this debug line marks its single creation at startup.
        log.debug("-----SimpleUserTransmitPreFilter");
        return new SimpleUserTransmitPreFilter();
    }

}
