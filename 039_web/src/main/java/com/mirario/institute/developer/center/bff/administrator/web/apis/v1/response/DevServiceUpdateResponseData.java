/*
 * Update response for a service. It extends DevService, and build copies an entity's properties
 * onto a fresh instance from of().
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiUpdateResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevService;

import org.springframework.beans.BeanUtils;

public class DevServiceUpdateResponseData extends DevService implements IApiUpdateResponseData {

  private static final long serialVersionUID = 2189786486194977389L;

  public static DevServiceUpdateResponseData of() {
    return new DevServiceUpdateResponseData();
  }

  /**
   * Copies shallowly, matching property names through Spring's BeanUtils, and returns this for
   * chaining.
   */
  public DevServiceUpdateResponseData build(DevService devService) {
    BeanUtils.copyProperties(devService, this);
    return this;
  }
}
