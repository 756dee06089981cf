/*
 * Creates two sa-api remote clients, one for services and one for access policies, both from the
 * same RestTemplate and the same server URL property with a local default. The class waits for
 * casServerSaApiCoreConfiguration, and neither bean depends on the other, so the container may
 * create them in either order.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.service.remote.CasServerSaApiAccessPolicyRemote;
import com.mirario.institute.cas.site.service.remote.CasServerSaApiServiceRemote;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.web.client.RestTemplate;

@DependsOn("casServerSaApiCoreConfiguration")
@Configuration("casServerSaApiServiceConfiguration")
public class CasServerSaApiServiceConfiguration {
  
  @Bean
  public CasServerSaApiServiceRemote casServerSaApiServiceRemote(
          RestTemplate casServerSaApiRestTemplate,
          @Value("${cas-server-sa-api.server.url:http://localhost:8080}")
          String casServerSaApiServerUrl) {
      return new CasServerSaApiServiceRemote(casServerSaApiRestTemplate, casServerSaApiServerUrl);
  }
  
  /**
   * Reads the same property as the service client, so both target one server.
   */
  @Bean
  public CasServerSaApiAccessPolicyRemote casServerSaApiAccessPolicyRemote(
          RestTemplate casServerSaApiRestTemplate,
          @Value("${cas-server-sa-api.server.url:http://localhost:8080}")
          String casServerSaApiServerUrl) {
      return new CasServerSaApiAccessPolicyRemote(casServerSaApiRestTemplate, casServerSaApiServerUrl);
  }
  
}
