/*
 * Registers the rule requiring a single oauth2 security scheme as a ComponentsValidator bean in
 * the Spring context.
 */
package com.mirario.institute.poa.oascomplcheck.config;

import org.apache.servicecomb.toolkit.oasv.validation.api.ComponentsValidator;
import com.mirario.institute.poa.oascomplcheck.validator.components.ComponentsSecuritySchemesOauth2Validator;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ComponentsComplianceValidatorConfiguration {

	/**
	 * Spring names the bean after this method, so the bean name carries the compliance_ prefix.
	 */
	@Bean
	public ComponentsValidator compliance_componentsSecuritySchemesOauth2Validator() {
		return new ComponentsSecuritySchemesOauth2Validator();
	}
}
