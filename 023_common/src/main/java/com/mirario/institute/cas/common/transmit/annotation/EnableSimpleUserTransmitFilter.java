package com.mirario.institute.cas.common.transmit.annotation;

import com.mirario.institute.cas.common.transmit.config.SimpleUserTransmitFilterConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * SimpleUserTransmit filter 注解
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Import(SimpleUserTransmitFilterConfiguration.class)
public @interface EnableSimpleUserTransmitFilter {

}
