/*
 * Builds the SSO log remote client from the shared RestTemplate and server URL property, then the
 * log service that is declared to depend on it. The service is exposed as an SSOLogService under
 * an explicit name, and the class itself waits for casServerSaApiCoreConfiguration.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.log.remote.CasServerSaApiSSOLogRemote;
import com.mirario.institute.cas.site.log.service.CasServerSaApiSSOLogService;
import com.mirario.institute.cas.site.log.service.SSOLogService;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.web.client.RestTemplate;

@DependsOn("casServerSaApiCoreConfiguration")
@Configuration("casServerSaApiSSOLogConfiguration")
public class CasServerSaApiSSOLogConfiguration {
  
  public CasServerSaApiSSOLogConfiguration() {
  }
  
  @Bean(name = "casServerSaApiSSOLogRemote")
  public CasServerSaApiSSOLogRemote casServerSaApiSSOLogRemote(
          RestTemplate casServerSaApiRestTemplate,
          @Value("${cas-server-sa-api.server.url:http://localhost:8080}")
          String casServerSaApiServerUrl) {
      return new CasServerSaApiSSOLogRemote(casServerSaApiRestTemplate, casServerSaApiServerUrl);
  }
  
  /**
   * The service is built with no arguments, so the depends-on entry is what guarantees the remote
   * client exists before it.
   */
  @Bean(name = "casServerSaApiSSOLogService")
  @DependsOn("casServerSaApiSSOLogRemote")
  public SSOLogService casServerSaApiSSOLogService() {
      return new CasServerSaApiSSOLogService();
  }
  
}
