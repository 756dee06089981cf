/*
 * Exposes DefaultOasSpecComplianceChecker as the OasSpecComplianceChecker bean.
 */
package com.mirario.institute.poa.oascomplcheck.config;

import org.apache.servicecomb.toolkit.oasv.validation.api.OasSpecValidator;
import com.mirario.institute.poa.oascomplcheck.DefaultOasSpecComplianceChecker;
import com.mirario.institute.poa.oascomplcheck.OasSpecComplianceChecker;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class OasSpecComplianceComplianceCheckerConfiguration {
	
	/**
	 * Spring supplies the OasSpecValidator argument from the context. That validator runs the
	 * rules once the checker has parsed the spec.
	 */
	@Bean
	public OasSpecComplianceChecker oasSpecComplianceChecker(OasSpecValidator oasSpecValidator) {
		return new DefaultOasSpecComplianceChecker(oasSpecValidator);
	}
}
