/*
 * Checks OpenAPI spec text against compliance rules and returns the violations found.
 */
package com.mirario.institute.poa.oascomplcheck;

import org.apache.servicecomb.toolkit.oasv.validation.api.OasViolation;

import java.util.List;

public interface OasSpecComplianceChecker {
	List<OasViolation> check(String spec, ComplianceCheckParam complianceCheckParam);
}
