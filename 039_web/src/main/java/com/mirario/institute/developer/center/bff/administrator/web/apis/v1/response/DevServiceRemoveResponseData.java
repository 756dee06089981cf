/*
 * Returns a removed service as a subclass of DevService. of gives an empty instance, and build
 * copies the given DevService's matching properties onto it through Spring's BeanUtils and returns
 * this.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiRemoveResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevService;

import org.springframework.beans.BeanUtils;

public class DevServiceRemoveResponseData extends DevService implements IApiRemoveResponseData {

    private static final long serialVersionUID = 3446682700410383932L;

    public static DevServiceRemoveResponseData of() {
        return new DevServiceRemoveResponseData();
    }

    public DevServiceRemoveResponseData build(DevService devService) {
        // Only properties with a getter on the source and a setter here are copied, and nested
        // objects stay shared with the source.
        BeanUtils.copyProperties(devService, this);
        return this;
    }
}
