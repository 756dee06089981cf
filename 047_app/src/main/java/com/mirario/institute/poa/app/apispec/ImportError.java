package com.mirario.institute.poa.app.apispec;

import org.apache.servicecomb.toolkit.oasv.common.OasObjectPropertyLocation;
import org.apache.servicecomb.toolkit.oasv.diffvalidation.api.OasDiffViolation;
import org.apache.servicecomb.toolkit.oasv.validation.api.OasViolation;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * The errors of one spec import by stage: parse errors, compliance violations and compatibility
 * violations, each violation as "location: error".
 */
@Getter
public class ImportError {
	private final List<String> parseErrors = new ArrayList<>();
	private final List<String> violations = new ArrayList<>();
	private final List<String> diffViolations = new ArrayList<>();

	public void addParseErrors(List<String> errors) {
		if (errors != null) {
			parseErrors.addAll(errors);
		}
	}

	public void addViolations(List<OasViolation> oasViolations) {
		for (OasViolation violation : oasViolations) {
			violations.add(OasObjectPropertyLocation.toPathString(violation.getLocation()) + ": " + violation.getError());
		}
	}

	public void addDiffViolations(List<OasDiffViolation> oasDiffViolations) {
		for (OasDiffViolation violation : oasDiffViolations) {
			OasObjectPropertyLocation location = violation.getRightLocation() != null
					? violation.getRightLocation() : violation.getLeftLocation();
			diffViolations.add(OasObjectPropertyLocation.toPathString(location) + ": " + violation.getError());
		}
	}

	public boolean isNotEmpty() {
		return !parseErrors.isEmpty() || !violations.isEmpty() || !diffViolations.isEmpty();
	}
}
