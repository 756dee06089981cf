/*
 * Load response for a system. It extends DevSystemModel and is filled by copying a model's
 * properties through of().build(model).
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevSystemModel;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiLoadResponseData;

import org.springframework.beans.BeanUtils;

public class DevSystemLoadResponseData extends DevSystemModel implements IApiLoadResponseData {

  private static final long serialVersionUID = -8799865645550248017L;

  public static DevSystemLoadResponseData of() {
    return new DevSystemLoadResponseData();
  }

  /**
   * Copies shallowly by matching property names with Spring's BeanUtils, then returns this.
   */
  public DevSystemLoadResponseData build(DevSystemModel devSystem) {
    BeanUtils.copyProperties(devSystem, this);
    return this;
  }

}
