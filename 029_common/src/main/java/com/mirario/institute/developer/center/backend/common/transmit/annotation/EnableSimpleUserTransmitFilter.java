package com.mirario.institute.developer.center.backend.common.transmit.annotation;

import com.mirario.institute.developer.center.backend.common.transmit.config.SimpleUserTransmitFilterConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * SimpleUserTransmitFilter 的自动装配启用 annotation
 */

@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Import({SimpleUserTransmitFilterConfiguration.class})
public @interface EnableSimpleUserTransmitFilter {
}
