/*
 * Wraps a free-form map for removing icons in bulk, and accepts it only when it has a non-null
 * "list" entry.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.google.common.collect.Maps;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import org.springframework.util.CollectionUtils;

public class FrontIconBatchRemoveRequest {

    @ApiModelProperty(hidden = true)
    private Map<String, Object> mapBean = Maps.newConcurrentMap();

    public boolean validate() {
        // A null or empty map fails before the key lookup.
        if (CollectionUtils.isEmpty(mapBean)) {
            return false;
        } else {
            // Neither the type of the value nor whether it has elements is checked.
            if (null == mapBean.get("list")) {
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
