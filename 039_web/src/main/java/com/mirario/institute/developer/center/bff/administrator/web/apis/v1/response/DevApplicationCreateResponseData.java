/*
 * Turns a DevApplication entity into a create-call response by subclassing it. of() supplies an
 * empty instance and build() copies the entity's properties into it.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiCreateResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplication;

import org.springframework.beans.BeanUtils;

public class DevApplicationCreateResponseData extends DevApplication implements IApiCreateResponseData {

    private static final long serialVersionUID = -5089532833086468771L;

    public static DevApplicationCreateResponseData of() {
        return new DevApplicationCreateResponseData();
    }
    
    /**
     * BeanUtils copies the matching properties shallowly, so nested objects stay shared with the
     * entity. A null argument makes Spring throw rather than return an empty response.
     */
    public DevApplicationCreateResponseData build(DevApplication devApplication) {
        BeanUtils.copyProperties(devApplication, this);
        return this;
    }
    
}
