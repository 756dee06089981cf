/*
 * Builds the Zuul pre-filter that carries trace spans, handing it the route locator, the bound
 * Zuul properties and a configured route path prefix white list. EnableConfigurationProperties
 * makes ZuulProperties a bound bean so it can be autowired here.
 */
package com.mirario.institute.base.trace.config;

import com.mirario.institute.base.trace.zuul.filters.pre.TraceSpanTransmitPreFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.netflix.zuul.filters.RouteLocator;
import org.springframework.cloud.netflix.zuul.filters.ZuulProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties({ZuulProperties.class})
public class TraceSpanTransmitZuulConfiguration {
    private static final Logger log = LoggerFactory.getLogger(TraceSpanTransmitZuulConfiguration.class);

    // Falls back to /api/v1/mgt when trace.route.path-prefix.white-list is not set.
    @Value("${trace.route.path-prefix.white-list:/api/v1/mgt}")
    private String routePathPrefixWhiteList;

    @Autowired
    protected ZuulProperties zuulProperties;

    @Bean
    public TraceSpanTransmitPreFilter requestSpanTransmitPreFilter(RouteLocator routeLocator) {
        log.debug("-----RequestSpanTransmitPreFilter");
        return new TraceSpanTransmitPreFilter(routeLocator, zuulProperties, routePathPrefixWhiteList);
    }

}
