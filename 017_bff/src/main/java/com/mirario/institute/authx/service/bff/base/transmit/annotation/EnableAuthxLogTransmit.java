/*
 * Marker annotation that switches on passing the AuthxLog across calls by importing its filter and
 * Feign interceptor configurations.
 */
package com.mirario.institute.authx.service.bff.base.transmit.annotation;

import com.mirario.institute.authx.service.bff.base.transmit.config.AuthxLogTransmitFeignConfiguration;
import com.mirario.institute.authx.service.bff.base.transmit.config.AuthxLogTransmitFilterConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * Placed on a configuration class. The filter is always registered, but the Feign part is skipped
 * when Feign is not on the classpath.
 */
@Documented
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Import({AuthxLogTransmitFilterConfiguration.class, AuthxLogTransmitFeignConfiguration.class})
public @interface EnableAuthxLogTransmit {

}
