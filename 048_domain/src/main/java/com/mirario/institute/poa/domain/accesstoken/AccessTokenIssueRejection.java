/*
 * Reasons a token issue request can be refused by the check step.
 */
package com.mirario.institute.poa.domain.accesstoken;

public enum AccessTokenIssueRejection {
  INVALID_REQUEST,
  CLIENT_AUTHC_FAILED,
  CLIENT_NOT_EXIST,
  UNSUPPORTED_GRANT_TYPE,
  INVALID_SCOPE
  ;
}
