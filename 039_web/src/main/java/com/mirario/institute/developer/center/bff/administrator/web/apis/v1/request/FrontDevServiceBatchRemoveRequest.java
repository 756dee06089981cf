/*
 * Describes a batch removal of services as a hidden free-form map that should hold a list.
 * validate checks only that this key is present.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.google.common.collect.Maps;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import org.springframework.util.CollectionUtils;

/**
 *
 *  批量删除 服务
 *
 */

public class FrontDevServiceBatchRemoveRequest {

    public FrontDevServiceBatchRemoveRequest() {
        super();
    }

    // list.id
    @ApiModelProperty(hidden = true)
    private Map<String, Object> mapBean = Maps.newConcurrentMap();

    /**
     * Returns false when the map is null or empty, or when list is missing or mapped to null. The
     * list's type and contents are not checked, so an empty list still passes.
     */
    public boolean validate() {
      if(CollectionUtils.isEmpty(mapBean)){
          return false;
      }
      if(null == mapBean.get("list")){
          return false;
      }

      return true;
    }
    public Map<String, Object> getMapBean() {
        return mapBean;
    }

    public void setMapBean(Map<String, Object> mapBean) {
        this.mapBean = mapBean;
    }

}
