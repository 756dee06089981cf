/*
 * Opt-in switch: putting this on a Spring configuration class imports
 * SimpleUserTransmitFeignConfiguration, which registers the Feign interceptor that forwards the
 * current User.
 */
package com.mirario.institute.base.transmit.annotation;

import com.mirario.institute.base.transmit.config.SimpleUserTransmitFeignConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Documented
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Import(SimpleUserTransmitFeignConfiguration.class)
public @interface EnableSimpleUserTransmitFeign {
}
