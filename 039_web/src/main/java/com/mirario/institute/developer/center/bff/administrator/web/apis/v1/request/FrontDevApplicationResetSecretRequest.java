/*
 * Holds only a free-form key/value map for a secret reset, hidden from the Swagger model. The
 * default Guava concurrent map throws on null keys or values, and setMapBean can swap in any other
 * map or null.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.google.common.collect.Maps;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

/**
 *
 * secret 重置
 *
 */

public class FrontDevApplicationResetSecretRequest {
    
    public void setMapBean(Map<String, Object> mapBean) {
        this.mapBean = mapBean;
    }

    @ApiModelProperty(hidden = true)
    private Map<String, Object> mapBean = Maps.newConcurrentMap();

    public FrontDevApplicationResetSecretRequest() {
        super();
    }
    
    public Map<String, Object> getMapBean() {
        return mapBean;
    }


}
