/*
 * Load response for a service spec. It extends DevServiceSpec, and build copies an entity's
 * properties onto a fresh instance from of().
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiUpdateResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceSpec;

import org.springframework.beans.BeanUtils;

public class DevServiceSpecLoadResponseData extends DevServiceSpec implements IApiUpdateResponseData {

  private static final long serialVersionUID = 2189786486194977389L;

  public static DevServiceSpecLoadResponseData of() {
    return new DevServiceSpecLoadResponseData();
  }

  /**
   * Copies shallowly by matching property names with Spring's BeanUtils, then returns this for
   * chaining.
   */
  public DevServiceSpecLoadResponseData build(DevServiceSpec devServiceSpec) {
    BeanUtils.copyProperties(devServiceSpec, this);
    return this;
  }
}
