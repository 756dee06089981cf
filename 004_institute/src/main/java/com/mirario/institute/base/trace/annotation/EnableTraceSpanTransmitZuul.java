/*
 * Putting this on a configuration type imports TraceSpanTransmitZuulConfiguration, which registers
 * the Zuul pre-filter bean for trace spans; runtime retention lets Spring read it.
 */
package com.mirario.institute.base.trace.annotation;

import com.mirario.institute.base.trace.config.TraceSpanTransmitZuulConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Documented
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Import({ TraceSpanTransmitZuulConfiguration.class })
public @interface EnableTraceSpanTransmitZuul {

}
