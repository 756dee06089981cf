/*
 * Deprecated marker annotation that imports both the user-transmit filter configuration and the
 * Feign interceptor configuration; each of these registers its bean only when its own conditions
 * hold.
 */
package com.mirario.institute.admin.center.common.transmit.annotation;

import com.mirario.institute.admin.center.common.transmit.config.SimpleUserTransmitFeignConfiguration;
import com.mirario.institute.admin.center.common.transmit.config.SimpleUserTransmitFilterConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * Both imported configurations are active by default, because a missing
 * transmit.simple-user.enabled property counts as true.
 */
@Deprecated
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Import({SimpleUserTransmitFilterConfiguration.class, SimpleUserTransmitFeignConfiguration.class})
public @interface EnableSimpleUserTransmit {

}
