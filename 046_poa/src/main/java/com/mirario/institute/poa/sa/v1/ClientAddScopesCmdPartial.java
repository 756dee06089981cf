/*
 * Holds the scope names of an add-scopes request as a set, so repeated names collapse.
 */
package com.mirario.institute.poa.sa.v1;

import java.util.Set;

import javax.validation.constraints.NotEmpty;

/**
 * Body of an add-scopes request.
 */
public class ClientAddScopesCmdPartial {

  /**
   * Bean validation rejects a null or empty set when the body is validated.
   */
  @NotEmpty
  private Set<String> scopes;

  public Set<String> getScopes() {
    return scopes;
  }

  public void setScopes(Set<String> scopes) {
    this.scopes = scopes;
  }
}
