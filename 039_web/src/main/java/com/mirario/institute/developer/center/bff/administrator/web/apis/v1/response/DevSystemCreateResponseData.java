/*
 * Create response for a system. It extends DevSystem and is filled by copying an entity's
 * properties through of().build(system).
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiCreateResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevSystem;

import org.springframework.beans.BeanUtils;

public class DevSystemCreateResponseData extends DevSystem implements IApiCreateResponseData {

  private static final long serialVersionUID = 4787687295609447728L;

  public static DevSystemCreateResponseData of() {
    return new DevSystemCreateResponseData();
  }

  /**
   * Copies shallowly, matching property names through Spring's BeanUtils, and returns this for
   * chaining.
   */
  public DevSystemCreateResponseData build(DevSystem devSystem) {
    BeanUtils.copyProperties(devSystem, this);
    return this;
  }

}
