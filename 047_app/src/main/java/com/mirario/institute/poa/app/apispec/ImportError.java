package com.mirario.institute.poa.app.apispec;

import org.apache.servicecomb.toolkit.oasv.diffvalidation.api.OasDiffViolation;
import org.apache.servicecomb.toolkit.oasv.validation.api.OasViolation;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * The errors of one spec import by stage: parse errors, compliance violations and compatibility
 * violations, the violations with their locations as the validators give them.
 */
@Getter
public class ImportError {
	private final List<String> parseErrors = new ArrayList<>();
	private final List<OasViolation> violations = new ArrayList<>();
	private final List<OasDiffViolation> diffViolations = new ArrayList<>();

	public void addParseErrors(List<String> errors) {
		if (errors != null) {
			parseErrors.addAll(errors);
		}
	}

	public void addViolations(List<OasViolation> oasViolations) {
		violations.addAll(oasViolations);
	}

	public void addDiffViolations(List<OasDiffViolation> oasDiffViolations) {
		diffViolations.addAll(oasDiffViolations);
	}

	public boolean isNotEmpty() {
		return !parseErrors.isEmpty() || !violations.isEmpty() || !diffViolations.isEmpty();
	}
}
