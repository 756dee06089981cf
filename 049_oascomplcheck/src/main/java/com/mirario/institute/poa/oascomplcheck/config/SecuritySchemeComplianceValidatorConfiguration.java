/*
 * Registers SecuritySchemeOauth2Validator as a SecuritySchemeValidator bean, named
 * compliance_securitySchemeOauth2Validator after this method.
 */
package com.mirario.institute.poa.oascomplcheck.config;

import org.apache.servicecomb.toolkit.oasv.validation.api.SecuritySchemeValidator;
import com.mirario.institute.poa.oascomplcheck.validator.securityscheme.SecuritySchemeOauth2Validator;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SecuritySchemeComplianceValidatorConfiguration {

	/**
	 * The return type is the interface, so the bean can be injected wherever
	 * SecuritySchemeValidator beans are requested.
	 */
	@Bean
	public SecuritySchemeValidator compliance_securitySchemeOauth2Validator() {
		return new SecuritySchemeOauth2Validator();
	}
}
