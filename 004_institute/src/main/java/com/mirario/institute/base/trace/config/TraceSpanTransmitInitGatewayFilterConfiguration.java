/*
 * Registers one TraceSpanTransmitInitGatewayFilter bean and logs at debug level when it is
 * created; Spring then injects that filter's application name and user converter fields.
 */
package com.mirario.institute.base.trace.config;

import com.mirario.institute.base.trace.filter.TraceSpanTransmitInitGatewayFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class TraceSpanTransmitInitGatewayFilterConfiguration {
    private static final Logger log = LoggerFactory.getLogger(TraceSpanTransmitInitGatewayFilterConfiguration.class);

    /**
     * The method name sets the bean name, requestSpanTransmitInitFilter.
     */
    @Bean
    public TraceSpanTransmitInitGatewayFilter requestSpanTransmitInitFilter() {
        log.debug("-----RequestSpanTransmitInitFilter");
        return new TraceSpanTransmitInitGatewayFilter();
    }

}
