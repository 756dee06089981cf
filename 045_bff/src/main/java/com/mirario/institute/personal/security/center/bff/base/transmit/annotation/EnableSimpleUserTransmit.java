package com.mirario.institute.personal.security.center.bff.base.transmit.annotation;

import com.mirario.institute.personal.security.center.bff.base.transmit.config.SimpleUserTransmitFeignConfiguration;
import com.mirario.institute.personal.security.center.bff.base.transmit.config.SimpleUserTransmitFilterConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * @see SimpleUserTransmitFilterConfiguration
 * @see SimpleUserTransmitFeignConfiguration
 */
@Documented
@Target({ java.lang.annotation.ElementType.TYPE })
@Retention(value = java.lang.annotation.RetentionPolicy.RUNTIME)
@Import({SimpleUserTransmitFilterConfiguration.class, SimpleUserTransmitFeignConfiguration.class})
public @interface EnableSimpleUserTransmit {

}
