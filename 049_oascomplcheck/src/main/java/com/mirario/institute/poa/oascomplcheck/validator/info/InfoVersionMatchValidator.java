/*
 * Compares the spec's info.version with the API version the caller gave the checker, and reports
 * any mismatch at info.version.
 */
package com.mirario.institute.poa.oascomplcheck.validator.info;

import org.apache.servicecomb.toolkit.oasv.common.OasObjectPropertyLocation;
import org.apache.servicecomb.toolkit.oasv.validation.api.InfoValidator;
import org.apache.servicecomb.toolkit.oasv.validation.api.OasValidationContext;
import org.apache.servicecomb.toolkit.oasv.validation.api.OasViolation;
import com.mirario.institute.poa.oascomplcheck.AttrConstants;

import io.swagger.v3.oas.models.info.Info;

import java.util.Collections;
import java.util.List;

public class InfoVersionMatchValidator implements InfoValidator {

	@Override
	public List<OasViolation> validate(OasValidationContext oasValidationContext,
			OasObjectPropertyLocation oasObjectPropertyLocation, Info oasObject) {
		// Reads the value the checker stored under API_VERSION; it must be a non-null String for
		// the comparison below.
		String version = (String)oasValidationContext.getAttribute(AttrConstants.API_VERSION);
		// The match is exact and case-sensitive: an expected value of 1.0.0 against 1.0 yields a
		// violation whose message requires 1.0.0.
		if(!version.equals(oasObject.getVersion())) {
			return Collections.singletonList(new OasViolation(oasObjectPropertyLocation.property("version"), 
					"必须为" + version));
		}
		return Collections.emptyList();
	}
}
