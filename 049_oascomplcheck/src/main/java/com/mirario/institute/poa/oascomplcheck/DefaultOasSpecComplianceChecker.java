/*
 * Parses OpenAPI text without resolving references and rejects it if the parser reports any
 * message. Otherwise it runs the injected OasSpecValidator over the model. Caller parameters reach
 * the individual validators as OasValidationContext attributes keyed by AttrConstants, so
 * validators read them from the context rather than from the parameter object.
 */
package com.mirario.institute.poa.oascomplcheck;

import com.mirario.institute.oasv.util.OasSpecParseException;
import com.mirario.institute.oasv.util.OasSpecParser;
import org.apache.servicecomb.toolkit.oasv.validation.api.OasSpecValidator;
import org.apache.servicecomb.toolkit.oasv.validation.api.OasValidationContext;
import org.apache.servicecomb.toolkit.oasv.validation.api.OasViolation;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.parser.core.models.ParseOptions;
import io.swagger.v3.parser.core.models.SwaggerParseResult;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class DefaultOasSpecComplianceChecker implements OasSpecComplianceChecker {
	
	private final OasSpecValidator oasSpecValidator;
	
	public DefaultOasSpecComplianceChecker(OasSpecValidator oasSpecValidator) {
		this.oasSpecValidator = oasSpecValidator;
	}
	
	@Override
	public List<OasViolation> check(String oasSpec, ComplianceCheckParam complianceCheckParam) {
		// All resolving and flattening is switched off, so $ref pointers and composed schemas stay
		// in the parsed model as written.
		ParseOptions parseOptions = new ParseOptions();
		parseOptions.setResolve(false);
		parseOptions.setResolveFully(false);
		parseOptions.setResolveCombinators(false);
		parseOptions.setFlatten(false);
		
		SwaggerParseResult parseResult = OasSpecParser.parse(oasSpec, parseOptions);
		// Any parser message aborts the check, not only errors. The messages are joined with
		// commas, so two messages a and b give "a,b".
		if(CollectionUtils.isNotEmpty(parseResult.getMessages())) {
			throw new OasSpecParseException(StringUtils.join(parseResult.getMessages(), ','));
		}
		OpenAPI openAPI = parseResult.getOpenAPI();
		OasValidationContext oasValidationContext = new OasValidationContext(openAPI);
		oasValidationContext.setAttribute(AttrConstants.BASE_URL, complianceCheckParam.getBaseUrl());
		oasValidationContext.setAttribute(AttrConstants.SERVICE_ID, complianceCheckParam.getServiceId());
		oasValidationContext.setAttribute(AttrConstants.API_VERSION, complianceCheckParam.getApiVersion());
		// The skip marker is added only when case checking is off; when it is on, the attribute is
		// simply absent.
		if(!complianceCheckParam.isCheckCase()) {
			oasValidationContext.setAttribute("_SKIP_CASE_CHECK_", "_SKIP_CASE_CHECK_");
		}
		//根据OpenAPI验证
		return oasSpecValidator.validate(oasValidationContext, openAPI);
	}
}
