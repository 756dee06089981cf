package com.mirario.institute.personal.security.center.bff.base.transmit.annotation;

import com.mirario.institute.personal.security.center.bff.base.transmit.config.AuthxLogTransmitFeignConfiguration;
import com.mirario.institute.personal.security.center.bff.base.transmit.config.AuthxLogTransmitFilterConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * @see AuthxLogTransmitFilterConfiguration
 * @see AuthxLogTransmitFeignConfiguration
 */
@Documented
@Target({ java.lang.annotation.ElementType.TYPE })
@Retention(value = java.lang.annotation.RetentionPolicy.RUNTIME)
@Import({AuthxLogTransmitFilterConfiguration.class, AuthxLogTransmitFeignConfiguration.class})
public @interface EnableAuthxLogTransmit {

}
