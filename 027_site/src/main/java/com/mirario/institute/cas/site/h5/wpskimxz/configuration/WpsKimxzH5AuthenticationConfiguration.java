/*
 * Wires the H5 login into CAS. One bean builds the principal factory, one builds the handler with
 * order 1, and a plan configurer registers that handler with the person-directory principal
 * resolver. Each bean is created only when no bean of the same name exists, so another
 * configuration can replace any of them by name.
 */
package com.mirario.institute.cas.site.h5.wpskimxz.configuration;

import com.mirario.institute.cas.site.authentication.principal.CasServerGlobalPrincipalFactory;
import com.mirario.institute.cas.site.h5.wpskimxz.authentication.WpsKimxzH5AuthenticationHandler;

import org.apereo.cas.authentication.AuthenticationEventExecutionPlanConfigurer;
import org.apereo.cas.authentication.AuthenticationHandler;
import org.apereo.cas.authentication.principal.PrincipalFactory;
import org.apereo.cas.authentication.principal.PrincipalResolver;
import org.apereo.cas.services.ServicesManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration("wpsKimxzH5AuthenticationConfiguration")
public class WpsKimxzH5AuthenticationConfiguration {
  private static final Logger log = LoggerFactory.getLogger(WpsKimxzH5AuthenticationConfiguration.class);

  @Autowired
  @Qualifier("servicesManager")
  private ServicesManager servicesManager;

  @Autowired
  @Qualifier("personDirectoryPrincipalResolver")
  private PrincipalResolver personDirectoryPrincipalResolver;

  @ConditionalOnMissingBean(name = "wpsKimxzH5PrincipalFactory")
  @Bean
  public PrincipalFactory wpsKimxzH5PrincipalFactory() {
    return new CasServerGlobalPrincipalFactory();
  }

  @ConditionalOnMissingBean(name = "wpsKimxzH5AuthenticationHandler")
  @Bean
  public AuthenticationHandler wpsKimxzH5AuthenticationHandler() {
    // Inside a @Configuration class, calling wpsKimxzH5PrincipalFactory() goes through Spring's
    // proxy and yields the container's bean rather than a new instance.
    return new WpsKimxzH5AuthenticationHandler(
        "wpsKimxzH5AuthenticationHandler",
        servicesManager,
        wpsKimxzH5PrincipalFactory(),
        1);
  }

  @ConditionalOnMissingBean(name = "wpsKimxzH5AuthenticationEventExecutionPlanConfigurer")
  @Bean
  public AuthenticationEventExecutionPlanConfigurer wpsKimxzH5AuthenticationEventExecutionPlanConfigurer() {
    // The configurer runs when CAS builds its authentication plan, so results from this handler
    // are paired with the person-directory resolver.
    return plan -> plan.registerAuthenticationHandlerWithPrincipalResolver(
        wpsKimxzH5AuthenticationHandler(),
        personDirectoryPrincipalResolver
    );
  }

}
