/*
 * Collects request keys into a map bean, and validate reports whether the map holds a non-null
 * available entry and a non-null list entry. For example, a map with only available fails, and so
 * does an empty or null map.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.google.common.collect.Maps;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import org.springframework.util.CollectionUtils;

/**
 * @Description: 是否可用
 */
public class FrontAvailableRequest {
  public boolean validate() {
    if (CollectionUtils.isEmpty(mapBean)) {
      return false;
    }
    if (null == mapBean.get("available") || null == mapBean.get("list")) {
      return false;
    }
    return true;
  }

  public Map<String, Object> getMapBean() {
    return mapBean;
  }

  public void setMapBean(final Map<String, Object> mapBean) {
    this.mapBean = mapBean;
  }

  @ApiModelProperty(hidden = true)
  private Map<String, Object> mapBean = Maps.newConcurrentMap();
}
