/*
 * Creates the two account-usage remote clients, one for agents and one for IPs. Each is built from
 * the shared casServerSaApiRestTemplate and the base URL in cas-server-sa-api.server.url, which
 * falls back to a local default when the property is unset. Both beans read the same property, so
 * changing it moves both clients together.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.login.remote.CasServerSaApiAccountUsedAgentRemote;
import com.mirario.institute.cas.site.login.remote.CasServerSaApiAccountUsedIpRemote;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.web.client.RestTemplate;

public class CasServerSaApiAccountUsedConfiguration {
  
  /**
   * Named explicitly; the RestTemplate parameter is resolved from the context by type.
   */
  @Bean(name = "casServerSaApiAccountUsedAgentRemote")
  public CasServerSaApiAccountUsedAgentRemote casServerSaApiAccountUsedAgentRemote(
          RestTemplate casServerSaApiRestTemplate,
          @Value("${cas-server-sa-api.server.url:http://localhost:8080}")
          String casServerSaApiServerUrl) {
      return new CasServerSaApiAccountUsedAgentRemote(casServerSaApiRestTemplate, casServerSaApiServerUrl);
  }
  
  @Bean(name = "casServerSaApiAccountUsedIpRemote")
  public CasServerSaApiAccountUsedIpRemote casServerSaApiAccountUsedIpRemote(
          RestTemplate casServerSaApiRestTemplate,
          @Value("${cas-server-sa-api.server.url:http://localhost:8080}")
          String casServerSaApiServerUrl) {
      return new CasServerSaApiAccountUsedIpRemote(casServerSaApiRestTemplate, casServerSaApiServerUrl);
  }
  
}
