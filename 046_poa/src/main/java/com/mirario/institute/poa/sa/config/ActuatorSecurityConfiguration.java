/*
 * Builds the reactive security filter chain: CSRF protection is off, actuator endpoints need HTTP
 * basic credentials, and every other path is open.
 */
package com.mirario.institute.poa.sa.config;

import org.springframework.boot.actuate.autoconfigure.security.reactive.EndpointRequest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.web.server.ServerHttpSecurity;
import org.springframework.security.web.server.SecurityWebFilterChain;

@Configuration
public class ActuatorSecurityConfiguration {

  /**
   * Actuator endpoints require HTTP basic authentication, all other paths are permitted.
   */
  @Bean
  public SecurityWebFilterChain springSecurityFilterChain(ServerHttpSecurity http) {
    return http.csrf().disable()
        .authorizeExchange()
        .matchers(EndpointRequest.toAnyEndpoint())
        .authenticated()
        .and()
        .httpBasic()
        .and()
        .authorizeExchange()
        .pathMatchers("/**")
        .permitAll()
        .and()
        .build();
  }

}
