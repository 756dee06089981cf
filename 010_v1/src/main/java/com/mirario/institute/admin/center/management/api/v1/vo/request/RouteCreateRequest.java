/*
 * Takes the fields of a Route as a create request by inheriting them, and hands them on as a plain
 * Route.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.request;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.request.IApiCreateRequest;
import com.mirario.institute.admin.center.management.domain.entity.Route;

public class RouteCreateRequest extends Route implements IApiCreateRequest {

  private static final long serialVersionUID = -1610189545107922L;

  /**
   * Passes this request and a new Route to EntityUtils.copy and returns the result, typed as
   * Route.
   */
  public Route getEntity() {
    return EntityUtils.copy(this, new Route());
  }
}
