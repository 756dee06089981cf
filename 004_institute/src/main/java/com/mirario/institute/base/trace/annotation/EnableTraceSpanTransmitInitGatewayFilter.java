/*
 * Putting this annotation on a configuration type imports
 * TraceSpanTransmitInitGatewayFilterConfiguration, which registers the servlet filter that starts
 * a trace span for each API request.
 */
package com.mirario.institute.base.trace.annotation;

import com.mirario.institute.base.trace.config.TraceSpanTransmitInitGatewayFilterConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Documented
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Import({ TraceSpanTransmitInitGatewayFilterConfiguration.class })
public @interface EnableTraceSpanTransmitInitGatewayFilter {

}
