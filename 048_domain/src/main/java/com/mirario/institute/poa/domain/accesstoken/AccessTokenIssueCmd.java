/*
 * Immutable holder of one token request: grant type, client id and secret, and requested scopes,
 * set once in the constructor and read through getters.
 */
package com.mirario.institute.poa.domain.accesstoken;

import java.util.Set;

/**
 * A token request of the client_credentials grant.
 */
public class AccessTokenIssueCmd {

  private final String grantType;
  private final String clientId;
  private final String clientSecret;
  private final Set<String> scopes;

  public AccessTokenIssueCmd(String grantType, String clientId, String clientSecret, Set<String> scopes) {
    this.grantType = grantType;
    this.clientId = clientId;
    this.clientSecret = clientSecret;
    // The scope set is stored as passed, not copied, so later changes the caller makes to it are
    // visible through getScopes.
    this.scopes = scopes;
  }

  public String getGrantType() {
    return grantType;
  }

  public String getClientId() {
    return clientId;
  }

  public String getClientSecret() {
    return clientSecret;
  }

  public Set<String> getScopes() {
    return scopes;
  }
}
