/*
 * Wires the configuration-store client and the manager and utility built on top of it. The client
 * is built from the shared RestTemplate and the server URL property. The manager is created after
 * its declared dependencies, and the class itself waits for casServerSaApiCoreConfiguration.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.config.CasServerSaApiConfigManager;
import com.mirario.institute.cas.site.config.ConfigManager;
import com.mirario.institute.cas.site.config.ConfigUtil;
import com.mirario.institute.cas.site.config.remote.CasServerSaApiConfigService;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.web.client.RestTemplate;

import com.mirario.institute.license.EnableLicenseControl;

@DependsOn("casServerSaApiCoreConfiguration")
@Configuration("casServerSaApiConfigConfiguration")
@EnableLicenseControl
public class CasServerSaApiConfigConfiguration {
  
  @Bean
  public CasServerSaApiConfigService casServerSaApiConfigService(
          RestTemplate casServerSaApiRestTemplate,
          @Value("${cas-server-sa-api.server.url:http://localhost:8080}")
          String casServerSaApiServerUrl) {
      return new CasServerSaApiConfigService(casServerSaApiRestTemplate, casServerSaApiServerUrl);
  }
  
  /**
   * The manager takes no constructor arguments, so these names are the only declared link to the
   * config service and license beans; removing one lets the manager be created before that bean.
   */
  @Bean
  @DependsOn({"casServerSaApiConfigService", "licenseConstant", "licenseControl"})
  public ConfigManager casServerSaApiConfigManager() {
      return new CasServerSaApiConfigManager();
  }
  
  @Bean
  public ConfigUtil configUtil() {
  	ConfigUtil configUtil = new ConfigUtil();
  	return configUtil;
  }
  
}
