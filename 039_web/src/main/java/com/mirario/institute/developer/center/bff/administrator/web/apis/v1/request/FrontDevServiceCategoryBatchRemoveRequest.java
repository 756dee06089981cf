/*
 * Describes a batch removal of service categories as a hidden free-form map that should carry a
 * list. validate does the same presence check as the service batch removal.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.google.common.collect.Maps;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import org.springframework.util.CollectionUtils;

/**
 *
 *  服务分类 批量删除接口
 */


public class FrontDevServiceCategoryBatchRemoveRequest {


    public FrontDevServiceCategoryBatchRemoveRequest() {
        super();
    }

    // list.id
    @ApiModelProperty(hidden = true)
    private Map<String, Object> mapBean = Maps.newConcurrentMap();

    /**
     * Fails on a null or empty map, or on a missing or null list entry. For example, {other: 1}
     * fails because list is absent, while {list: []} passes, since the contents are never
     * inspected.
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
