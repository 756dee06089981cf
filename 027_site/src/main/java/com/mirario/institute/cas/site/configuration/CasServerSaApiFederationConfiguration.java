/*
 * Supplies the federation client for the sa-api server, built from the shared RestTemplate and the
 * server URL property, after casServerSaApiCoreConfiguration. The concatenated property name reads
 * cas-server-site.federation.cas-server-sa-api.enabled; the class loads when that property is
 * absent or set to true, and is skipped for any other value.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.federation.remote.CasServerSaApiFederationService;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.web.client.RestTemplate;

/**
 * Be sure to override all the {@link ConditionalOnProperty} attributes when using or disabling.
 * 
 */

@Deprecated
@ConditionalOnProperty(name = "cas-server-site.federation" + ".cas-server-sa-api.enabled", havingValue = "true", matchIfMissing = true)
@DependsOn("casServerSaApiCoreConfiguration")
@Configuration("casServerSaApiFederationConfiguration")
public class CasServerSaApiFederationConfiguration {
  
  @Bean
  public CasServerSaApiFederationService casServerSaApiFederationService(
          RestTemplate casServerSaApiRestTemplate,
          @Value("${cas-server-sa-api.server.url:http://localhost:8080}") String casServerSaApiServerUrl) {
      // The client gets the template and URL only through its constructor.
      return new CasServerSaApiFederationService(casServerSaApiRestTemplate, casServerSaApiServerUrl);
  }
  
}
