/*
 * Registers ServerUrlValidator as a ServerValidator bean, named compliance_serverUrlValidator
 * after this method.
 */
package com.mirario.institute.poa.oascomplcheck.config;

import org.apache.servicecomb.toolkit.oasv.validation.api.ServerValidator;
import com.mirario.institute.poa.oascomplcheck.validator.server.ServerUrlValidator;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ServerComplianceValidatorConfiguration {
	
	/**
	 * Declared with the interface type, so the bean can be injected wherever ServerValidator beans
	 * are requested.
	 */
	@Bean
	public ServerValidator compliance_serverUrlValidator() {
		return new ServerUrlValidator();
	}
	
}
