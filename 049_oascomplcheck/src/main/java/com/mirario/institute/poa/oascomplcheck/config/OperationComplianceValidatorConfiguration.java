/*
 * Registers OperationSecurityOauth2Validator as an OperationValidator bean, named after this
 * method.
 */
package com.mirario.institute.poa.oascomplcheck.config;

import org.apache.servicecomb.toolkit.oasv.validation.api.OperationValidator;
import com.mirario.institute.poa.oascomplcheck.validator.operation.OperationSecurityOauth2Validator;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class OperationComplianceValidatorConfiguration {

	/**
	 * The return type is the interface, so the bean can be injected wherever OperationValidator
	 * beans are collected.
	 */
	@Bean
	public OperationValidator compliance_operationSecurityOauth2Validator() {
		return new OperationSecurityOauth2Validator();
	}
}
