/*
 * Marker annotation that imports TraceSpanTransmitRecvFilterConfiguration, so annotating a
 * configuration class registers the trace-span receiving filter.
 */
package com.mirario.institute.admin.center.common.trace.annotation;

import com.mirario.institute.admin.center.common.trace.config.TraceSpanTransmitRecvFilterConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Import(TraceSpanTransmitRecvFilterConfiguration.class)
public @interface EnableTraceSpanTransmitRecvFilter {


}
