/*
 * Creates the security-strategy client from the shared RestTemplate and the server URL property,
 * then the strategy manager, which must come after it. Both wait for
 * casServerSaApiCoreConfiguration.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.securityStrategy.CasServerSaApiSecurityStrategyManager;
import com.mirario.institute.cas.site.securityStrategy.remote.CasServerSaApiSecurityStrategyService;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.web.client.RestTemplate;

@DependsOn("casServerSaApiCoreConfiguration")
@Configuration("casServerSaApiSecurityStrategyConfiguration")
public class CasServerSaApiSecurityStrategyConfiguration {
  
  @Bean
  public CasServerSaApiSecurityStrategyService casServerSaApiSecurityStrategyService(
          RestTemplate casServerSaApiRestTemplate,
          @Value("${cas-server-sa-api.server.url:http://localhost:8080}")
          String casServerSaApiServerUrl) {
      return new CasServerSaApiSecurityStrategyService(casServerSaApiRestTemplate, casServerSaApiServerUrl);
  }
  
  /**
   * The manager's constructor takes nothing, so only this dependency declaration orders its
   * creation after the client; dropping it leaves the order up to the container.
   */
  @Bean
  @DependsOn("casServerSaApiSecurityStrategyService")
  public CasServerSaApiSecurityStrategyManager casServerSaApiSecurityStrategyManager() {
      return new CasServerSaApiSecurityStrategyManager();
  }
  
}
