/*
 * Deprecated marker for a configuration class that imports AuthxLogTransmitZuulConfiguration. That
 * configuration registers the AuthxLog pre filter bean when transmit.authx-log.enabled is "true"
 * or unset.
 */
package com.mirario.institute.base.transmit.annotation;

import com.mirario.institute.base.transmit.config.AuthxLogTransmitZuulConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Deprecated
@Documented
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Import({AuthxLogTransmitZuulConfiguration.class})
public @interface EnableAuthxLogTransmitZuul {

}
