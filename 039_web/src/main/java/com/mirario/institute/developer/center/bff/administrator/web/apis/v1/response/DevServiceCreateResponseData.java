/*
 * Returns a created service as a subclass of DevService. of makes an empty instance, and build
 * fills it from a given DevService and returns this.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiCreateResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevService;

import org.springframework.beans.BeanUtils;

public class DevServiceCreateResponseData extends DevService implements IApiCreateResponseData {

    private static final long serialVersionUID = 6496826854844659089L;

    public static DevServiceCreateResponseData of() {
        return new DevServiceCreateResponseData();
    }

    public DevServiceCreateResponseData build(DevService devService) {
        // Spring's BeanUtils copies each readable source property onto the matching writable
        // property here. It is a shallow copy, so nested objects stay shared, and a null source
        // throws.
        BeanUtils.copyProperties(devService, this);
        return this;
    }
}
