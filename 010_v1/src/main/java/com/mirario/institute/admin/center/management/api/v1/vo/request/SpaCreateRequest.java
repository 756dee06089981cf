/*
 * Takes the fields of a Spa as a create request by inheriting them, and hands them on as a plain
 * Spa.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.request;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.request.IApiCreateRequest;
import com.mirario.institute.admin.center.management.domain.entity.Spa;

public class SpaCreateRequest extends Spa implements IApiCreateRequest {

  private static final long serialVersionUID = 2176121413554527412L;

  /**
   * Passes this request and a new Spa to EntityUtils.copy and returns the result, typed as Spa.
   */
  public Spa getEntity() {
    return EntityUtils.copy(this, new Spa());
  }
}
