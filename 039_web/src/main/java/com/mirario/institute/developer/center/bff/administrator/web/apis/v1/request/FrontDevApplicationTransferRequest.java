/*
 * Describes an application transfer as a hidden free-form map that should hold a systemId and a
 * list. validate checks only that both keys are present.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.google.common.collect.Maps;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Map;

import org.springframework.util.CollectionUtils;

/**
 *
 * 资产-应用的转移
 *
 */
public class FrontDevApplicationTransferRequest implements Serializable{

    private static final long serialVersionUID = -2078122685956144862L;

    public FrontDevApplicationTransferRequest() {
        super();
    }

    // systemId 与 list
    @ApiModelProperty(hidden = true)
    private Map<String, Object> mapBean = Maps.newConcurrentMap();

    /**
     * Returns false when the map is null or empty, or when systemId or list is missing or mapped
     * to null. For example, {systemId: s1} fails on the missing list. Value types and contents are
     * not checked, so an empty list passes.
     */
    public boolean validate() {
        if(CollectionUtils.isEmpty(mapBean)){
            return false;
        }

        if(null == mapBean.get("systemId") || null == mapBean.get("list")){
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
