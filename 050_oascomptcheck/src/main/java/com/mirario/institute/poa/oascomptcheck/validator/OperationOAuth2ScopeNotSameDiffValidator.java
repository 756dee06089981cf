/*
 * Checks an operation that appears in both the left and right OpenAPI specs, and reports one
 * violation on their security properties when their oauth2 scopes differ. For each side, the
 * scopes of every security requirement's "oauth2" entry are gathered in order into one flat list.
 */
package com.mirario.institute.poa.oascomptcheck.validator;

import org.apache.servicecomb.toolkit.oasv.common.OasObjectPropertyLocation;
import org.apache.servicecomb.toolkit.oasv.diffvalidation.api.OasDiffValidationContext;
import org.apache.servicecomb.toolkit.oasv.diffvalidation.api.OasDiffViolation;
import org.apache.servicecomb.toolkit.oasv.diffvalidation.api.OasObjectDiffValidatorTemplate;
import org.apache.servicecomb.toolkit.oasv.diffvalidation.api.OperationDiffValidator;

import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.security.SecurityRequirement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * An operation present in both specs must keep its oauth2 scopes, since clients were granted them.
 */
public class OperationOAuth2ScopeNotSameDiffValidator extends OasObjectDiffValidatorTemplate<Operation>
    implements OperationDiffValidator {

  @Override
  protected List<OasDiffViolation> validateCompare(OasDiffValidationContext context,
      OasObjectPropertyLocation leftLocation, Operation leftOperation,
      OasObjectPropertyLocation rightLocation, Operation rightOperation) {
    // List equality depends on order and counts duplicates: [read, write] against [write, read] is
    // a violation, and so is dropping security on one side while the other side lists scopes.
    if (getOAuth2Scopes(leftOperation).equals(getOAuth2Scopes(rightOperation))) {
      return Collections.emptyList();
    }
    return Collections.singletonList(
        new OasDiffViolation(leftLocation.property("security"), rightLocation.property("security"), "oauth2 scope不允许修改")
    );
  }

  private List<String> getOAuth2Scopes(Operation operation) {
    List<String> scopes = new ArrayList<>();
    // A null or empty security list counts as no scopes, so two operations without security pass.
    if (CollectionUtils.isEmpty(operation.getSecurity())) {
      return scopes;
    }
    for (SecurityRequirement securityRequirement : operation.getSecurity()) {
      List<String> oauth2Scopes = securityRequirement.get("oauth2");
      if (oauth2Scopes != null) {
        scopes.addAll(oauth2Scopes);
      }
    }
    return scopes;
  }
}
