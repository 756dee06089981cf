/*
 * Registers a SimpleUserTransmitFilter bean and logs at debug on creation. It carries no
 * condition, so importing it through @EnableSimpleUserTransmit always creates the filter, even
 * when the Feign side is skipped.
 */
package com.mirario.institute.personal.security.center.bff.base.transmit.config;

import com.mirario.institute.personal.security.center.bff.base.transmit.filter.SimpleUserTransmitFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SimpleUserTransmitFilterConfiguration {

  private static final Logger log = LoggerFactory.getLogger(SimpleUserTransmitFilterConfiguration.class);

  @Bean
  public SimpleUserTransmitFilter simpleUserTransmitFilter() {
    log.debug("-----SimpleUserTransmitFilter");
    return new SimpleUserTransmitFilter();
  }

}
