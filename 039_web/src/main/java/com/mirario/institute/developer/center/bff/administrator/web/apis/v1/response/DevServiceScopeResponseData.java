/*
 * Response for a single service scope. Because it extends DevServiceScopeModel, it exposes the
 * same properties, and build fills them from a model instance.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceScopeModel;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

import org.springframework.beans.BeanUtils;

public class DevServiceScopeResponseData extends DevServiceScopeModel implements IApiResponseData {

  private static final long serialVersionUID = 8345169554037802859L;

  public static DevServiceScopeResponseData of() {
    return new DevServiceScopeResponseData();
  }
  
  /**
   * Spring's BeanUtils.copyProperties matches properties by name and copies them shallowly, so
   * list or object values stay shared with the source. Returns this for of().build(model)
   * chaining.
   */
  public DevServiceScopeResponseData build(DevServiceScopeModel devServiceScopeModel) {
    BeanUtils.copyProperties(devServiceScopeModel, this);
    return this;
  }

}
