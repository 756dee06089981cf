package com.mirario.institute.developer.center.gateway.common.transmit.annotation;

import com.mirario.institute.developer.center.gateway.common.transmit.config.SimpleUserTransmitZuulConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 开启zuul用户传递
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Import(SimpleUserTransmitZuulConfiguration.class)
public @interface EnableSimpleUserTransmitZuul {
}
