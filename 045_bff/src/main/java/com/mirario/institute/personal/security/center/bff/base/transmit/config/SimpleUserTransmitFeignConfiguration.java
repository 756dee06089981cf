/*
 * Registers the SimpleUserTransmitRequestInterceptor bean, which copies the current user into
 * outgoing Feign request headers. The @ConditionalOnClass check on Feign skips this configuration
 * when Feign is absent from the classpath. @EnableSimpleUserTransmit imports it together with the
 * filter configuration.
 */
package com.mirario.institute.personal.security.center.bff.base.transmit.config;

import com.mirario.institute.personal.security.center.bff.base.transmit.feign.SimpleUserTransmitRequestInterceptor;

import feign.Feign;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(value = Feign.class)
public class SimpleUserTransmitFeignConfiguration {

  private static final Logger log = LoggerFactory.getLogger(SimpleUserTransmitFeignConfiguration.class);

  @Bean
  public SimpleUserTransmitRequestInterceptor simpleUserTransmitRequestInterceptor() {
    log.debug("-----SimpleUserTransmitRequestInterceptor");
    return new SimpleUserTransmitRequestInterceptor();
  }

}
