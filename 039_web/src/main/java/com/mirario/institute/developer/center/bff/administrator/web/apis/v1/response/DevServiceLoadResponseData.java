/*
 * Returns one loaded service as a subclass of DevServiceModel. of creates a blank instance, and
 * build copies the model's matching properties onto it with Spring's BeanUtils before returning
 * this.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceModel;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiLoadResponseData;

import org.springframework.beans.BeanUtils;

public class DevServiceLoadResponseData extends DevServiceModel implements IApiLoadResponseData {

    private static final long serialVersionUID = -2829184680163544660L;

    public static DevServiceLoadResponseData of() {
        return new DevServiceLoadResponseData();
    }

    public DevServiceLoadResponseData build(DevServiceModel devServiceModel) {

        // The copy is shallow: collections and nested objects are shared with the source model
        // rather than duplicated.
        BeanUtils.copyProperties(devServiceModel, this);
        return this;
    }
}
