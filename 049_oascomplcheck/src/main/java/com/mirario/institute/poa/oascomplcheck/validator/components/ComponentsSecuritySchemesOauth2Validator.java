/*
 * Requires the components section to declare exactly one security scheme, and that scheme must be
 * named oauth2. The first test that fails returns a single violation located at
 * components.securitySchemes. A spec that passes both tests yields an empty list.
 */
package com.mirario.institute.poa.oascomplcheck.validator.components;

import org.apache.servicecomb.toolkit.oasv.common.OasObjectPropertyLocation;
import org.apache.servicecomb.toolkit.oasv.common.OasObjectType;
import org.apache.servicecomb.toolkit.oasv.validation.api.ComponentsValidator;
import org.apache.servicecomb.toolkit.oasv.validation.api.OasValidationContext;
import org.apache.servicecomb.toolkit.oasv.validation.api.OasViolation;

import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.security.SecurityScheme;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public class ComponentsSecuritySchemesOauth2Validator implements ComponentsValidator {
	/**
	 * States that exactly one Security Scheme Object named oauth2 must be provided; both failures
	 * use this text.
	 */
	private static final String ERROR_MESSAGE = "必须提供且仅提供一个名称为oauth2的Security Scheme Object";

	@Override
	public List<OasViolation> validate(OasValidationContext oasValidationContext,
			OasObjectPropertyLocation oasObjectPropertyLocation, Components oasObject) {
		Map<String, SecurityScheme> securitySchemeMap = oasObject.getSecuritySchemes();
		// A missing map or any count other than one fails here. For example, {oauth2, apiKey} has
		// size 2 and is rejected before the name is looked at.
		if(MapUtils.isEmpty(securitySchemeMap) || MapUtils.size(securitySchemeMap) != 1) {
			return Collections.singletonList(new OasViolation(oasObjectPropertyLocation.property("securitySchemes", 
					OasObjectType.SECURITY_SCHEME), ERROR_MESSAGE));
		}
		// With exactly one entry, a null result means the sole key is not oauth2, as in {apiKey},
		// or that the key maps to null.
		SecurityScheme securityScheme = securitySchemeMap.get("oauth2");
		if(securityScheme == null) {
			return Collections.singletonList(new OasViolation(oasObjectPropertyLocation.property("securitySchemes", 
					OasObjectType.SECURITY_SCHEME), ERROR_MESSAGE));
		}
		
		return Collections.emptyList();
	}

}
