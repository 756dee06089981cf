/*
 * Marker annotation that switches on passing the current User across calls by importing its filter
 * and Feign interceptor configurations.
 */
package com.mirario.institute.authx.service.bff.base.transmit.annotation;

import com.mirario.institute.authx.service.bff.base.transmit.config.SimpleUserTransmitFeignConfiguration;
import com.mirario.institute.authx.service.bff.base.transmit.config.SimpleUserTransmitFilterConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * Placed on a configuration class. The filter is always registered, while the Feign interceptor is
 * added only when Feign is on the classpath.
 */
@Documented
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Import({SimpleUserTransmitFilterConfiguration.class, SimpleUserTransmitFeignConfiguration.class})
public @interface EnableSimpleUserTransmit {

}
