/*
 * Builds the checker bean from whichever OasSpecDiffValidator bean the Spring context provides, so
 * callers depend only on the OasSpecCompatibilityChecker interface.
 */
package com.mirario.institute.poa.oascomptcheck.config;

import org.apache.servicecomb.toolkit.oasv.diffvalidation.api.OasSpecDiffValidator;
import com.mirario.institute.poa.oascomptcheck.DefaultOasSpecCompatibilityChecker;
import com.mirario.institute.poa.oascomptcheck.OasSpecCompatibilityChecker;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class OasSpecCompatibilityCheckerConfiguration {

  @Bean
  public OasSpecCompatibilityChecker oasSpecCompatibilityChecker(OasSpecDiffValidator oasSpecDiffValidator) {
    return new DefaultOasSpecCompatibilityChecker(oasSpecDiffValidator);
  }

}
