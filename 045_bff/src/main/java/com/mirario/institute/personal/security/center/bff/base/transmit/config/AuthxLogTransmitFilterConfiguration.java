/*
 * Registers an AuthxLogTransmitFilter bean and logs at debug when it is built. Unlike the Feign
 * configuration imported beside it by @EnableAuthxLogTransmit, it has no classpath condition, so
 * importing it always creates the filter.
 */
package com.mirario.institute.personal.security.center.bff.base.transmit.config;

import com.mirario.institute.personal.security.center.bff.base.transmit.filter.AuthxLogTransmitFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AuthxLogTransmitFilterConfiguration {

  private static final Logger log = LoggerFactory.getLogger(AuthxLogTransmitFilterConfiguration.class);

  @Bean
  public AuthxLogTransmitFilter authxLogTransmitFilter() {
    log.debug("-----AuthxLogTransmitFilter");
    return new AuthxLogTransmitFilter();
  }

}
