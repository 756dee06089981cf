/*
 * Declares the trace-span receiving filter as a Spring bean and logs at debug level when it is
 * created.
 */
package com.mirario.institute.admin.center.common.trace.config;

import com.mirario.institute.admin.center.common.trace.filter.TraceSpanTransmitRecvFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class TraceSpanTransmitRecvFilterConfiguration {
	private static final Logger log = LoggerFactory.getLogger(TraceSpanTransmitRecvFilterConfiguration.class);

	@Bean
	public TraceSpanTransmitRecvFilter traceSpanTransmitRecvFilter() {
		log.debug("-----TraceSpanTransmitRecvFilter");
		// Being built by a bean method, the filter is Spring-managed, so its @Value
		// application-name field is filled.
		return new TraceSpanTransmitRecvFilter();
	}

}
