/*
 * Placing this on a configuration class imports SimpleUserTransmitFilterConfiguration, registering
 * what that configuration defines.
 */
package com.mirario.institute.common.transmit.annotation;

import com.mirario.institute.common.transmit.config.SimpleUserTransmitFilterConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Import(value = {SimpleUserTransmitFilterConfiguration.class})
public @interface EnableSimpleUserTransmitFilter {

}
