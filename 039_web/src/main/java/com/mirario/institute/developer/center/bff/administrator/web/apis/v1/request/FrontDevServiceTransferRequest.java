/*
 * Wraps a free-form map for a service transfer, and validate checks that the map carries both a
 * system id and a list.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.google.common.collect.Maps;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import org.springframework.util.CollectionUtils;

/**
 * @description 服务转移 attrs
 **/
public class FrontDevServiceTransferRequest {

    @ApiModelProperty(hidden = true)
    private Map<String, Object> mapBean = Maps.newConcurrentMap();

    public boolean validate() {
        // Spring CollectionUtils.isEmpty also returns true for null, so a null map is rejected
        // before any lookup.
        if (CollectionUtils.isEmpty(mapBean)) {
            return false;
        } else {
            // Only presence is tested: {"systemId":"s1"} alone yields false, while a "list" value
            // of any type passes.
            if (null == mapBean.get("systemId") || null == mapBean.get("list")) {
                return false;
            } else {
                return true;
            }
        }
    }

    public Map<String, Object> getMapBean() {
        return mapBean;
    }

    public void setMapBean(final Map<String, Object> mapBean) {
        this.mapBean = mapBean;
    }
}
