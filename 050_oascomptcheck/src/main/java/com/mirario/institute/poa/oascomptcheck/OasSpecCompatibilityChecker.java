package com.mirario.institute.poa.oascomptcheck;

import org.apache.servicecomb.toolkit.oasv.diffvalidation.api.OasDiffViolation;

import java.util.List;

/**
 * OAS Spec Compatibility Checker
 */
public interface OasSpecCompatibilityChecker {

  /**
   * 检查Oas Spec兼容性，顺序会影响Diff Result
   * @param leftOasSpec      left = v1 spec
   * @param rightOasSpec     right = v2 spec
   * @return                 left -> Right = v1 -> v2 spec Diff Result
   */
  List<OasDiffViolation> check(String leftOasSpec, String rightOasSpec);

}
