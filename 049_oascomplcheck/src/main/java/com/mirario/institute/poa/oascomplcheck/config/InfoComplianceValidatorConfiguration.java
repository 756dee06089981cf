/*
 * Registers InfoVersionMatchValidator as an InfoValidator bean named after this method.
 */
package com.mirario.institute.poa.oascomplcheck.config;

import org.apache.servicecomb.toolkit.oasv.validation.api.InfoValidator;
import com.mirario.institute.poa.oascomplcheck.validator.info.InfoVersionMatchValidator;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class InfoComplianceValidatorConfiguration {

	/**
	 * A new instance is created per context, and the validator keeps no fields.
	 */
	@Bean
	public InfoValidator compliance_infoVersionMatchValidator() {
		return new InfoVersionMatchValidator();
	}
}
