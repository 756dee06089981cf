/*
 * Registers OpenApiServersSizeValidator as an OpenApiValidator bean, named
 * compliance_openApiServersSizeValidator after this method.
 */
package com.mirario.institute.poa.oascomplcheck.config;

import org.apache.servicecomb.toolkit.oasv.validation.api.OpenApiValidator;
import com.mirario.institute.poa.oascomplcheck.validator.openapi.OpenApiServersSizeValidator;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class OpenApiComplianceValidatorConfiguration {

	/**
	 * Declared with the interface type, so it can be injected wherever OpenApiValidator beans are
	 * requested.
	 */
	@Bean
	public OpenApiValidator compliance_openApiServersSizeValidator() {
		return new OpenApiServersSizeValidator();
	}
}
