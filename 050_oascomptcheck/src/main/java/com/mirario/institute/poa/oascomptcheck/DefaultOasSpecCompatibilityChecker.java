/*
 * Compares two OpenAPI spec strings and returns the compatibility violations between them. Both
 * strings are parsed with the same options, and the left one is checked before the right one is
 * parsed, so a bad left spec throws before any work is done on the right. The two parsed models
 * then go to the injected diff validator, which produces the violation list.
 */
package com.mirario.institute.poa.oascomptcheck;

import org.apache.servicecomb.toolkit.oasv.diffvalidation.api.OasDiffValidationContext;
import org.apache.servicecomb.toolkit.oasv.diffvalidation.api.OasDiffViolation;
import org.apache.servicecomb.toolkit.oasv.diffvalidation.api.OasSpecDiffValidator;
import com.mirario.institute.oasv.util.OasSpecParseException;
import com.mirario.institute.oasv.util.OasSpecParser;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.parser.core.models.ParseOptions;
import io.swagger.v3.parser.core.models.SwaggerParseResult;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Default OAS Spec Compatibility Checker
 */
public class DefaultOasSpecCompatibilityChecker implements OasSpecCompatibilityChecker {

  private final OasSpecDiffValidator oasSpecDiffValidator;

  public DefaultOasSpecCompatibilityChecker(OasSpecDiffValidator oasSpecDiffValidator) {
    this.oasSpecDiffValidator = oasSpecDiffValidator;
  }

  @Override
  public List<OasDiffViolation> check(String leftOasSpec, String rightOasSpec) {

    // References are fully resolved and allOf/oneOf/anyOf combinators are merged, so the validator
    // compares complete schemas. Flattening is off, so inline schemas stay in place and are not
    // moved into named components.
    ParseOptions parseOptions = new ParseOptions();
    parseOptions.setResolve(true);
    parseOptions.setResolveFully(true);
    parseOptions.setResolveCombinators(true);
    parseOptions.setFlatten(false);

    SwaggerParseResult leftParseResult = OasSpecParser.parse(leftOasSpec, parseOptions);

    // Any parser message at all counts as failure, not only a null model; the messages are joined
    // with commas into the exception text.
    if (CollectionUtils.isNotEmpty(leftParseResult.getMessages())) {
      throw new OasSpecParseException("left oas spec parse error: " + StringUtils.join(leftParseResult.getMessages(), ','));
    }

    SwaggerParseResult rightParseResult = OasSpecParser.parse(rightOasSpec, parseOptions);
    if (CollectionUtils.isNotEmpty(rightParseResult.getMessages())) {
      throw new OasSpecParseException("right oas spec parse error: " + StringUtils.join(rightParseResult.getMessages(), ','));
    }

    OpenAPI leftOpenApi = leftParseResult.getOpenAPI();
    OpenAPI rightOpenApi = rightParseResult.getOpenAPI();
    // The context wraps the same two models that are passed as arguments. The left spec is treated
    // as v1 and the right as v2, so swapping them changes the result.
    return oasSpecDiffValidator.validate(new OasDiffValidationContext(leftOpenApi, rightOpenApi), leftOpenApi, rightOpenApi);
  }

}
