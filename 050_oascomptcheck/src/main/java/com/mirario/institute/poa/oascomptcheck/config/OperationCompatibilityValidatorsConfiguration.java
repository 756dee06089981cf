/*
 * Registers the OAuth2 scope operation validator as a Spring bean exposed through the
 * OperationDiffValidator type, so consumers see it only by that interface.
 */
package com.mirario.institute.poa.oascomptcheck.config;

import org.apache.servicecomb.toolkit.oasv.diffvalidation.api.OperationDiffValidator;
import com.mirario.institute.poa.oascomptcheck.validator.OperationOAuth2ScopeNotSameDiffValidator;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class OperationCompatibilityValidatorsConfiguration {

  @Bean
  public OperationDiffValidator operationOAuth2ScopeNotSameDiffValidator() {
    return new OperationOAuth2ScopeNotSameDiffValidator();
  }

}
