/*
 * Serializable request wrapper for a list of DevApplicationScope objects. It has a plain getter
 * and setter and does no copying or validation, so the list may be null.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationScope;

import java.io.Serializable;
import java.util.List;

public class FrontApplyApplicationScopesRequest implements Serializable {

  private static final long serialVersionUID = -6347662019785530238L;

  /** scopes **/
  private List<DevApplicationScope> scopes;

  /** scopes **/
  public List<DevApplicationScope> getScopes() {
    return scopes;
  }

  public void setScopes(List<DevApplicationScope> scopes) {
    this.scopes = scopes;
  }

}
