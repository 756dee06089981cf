/*
 * Opt-in switch: putting this on a Spring configuration class imports
 * SimpleUserTransmitFilterConfiguration, which registers the SimpleUserTransmitFilter bean.
 */
package com.mirario.institute.base.transmit.annotation;

import com.mirario.institute.base.transmit.config.SimpleUserTransmitFilterConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Documented
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Import(SimpleUserTransmitFilterConfiguration.class)
public @interface EnableSimpleUserTransmitFilter {
}
