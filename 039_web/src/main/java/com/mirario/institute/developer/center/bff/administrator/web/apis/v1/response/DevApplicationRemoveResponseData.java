/*
 * Serves as the remove-call response by extending DevApplication. Unlike the create and update
 * responses, its build() copies nothing.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiRemoveResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplication;

public class DevApplicationRemoveResponseData extends DevApplication implements IApiRemoveResponseData {

    private static final long serialVersionUID = -368095227540478413L;

    public static DevApplicationRemoveResponseData of() {
        return new DevApplicationRemoveResponseData();
    }
    
    /**
     * Returns this unchanged, so every inherited DevApplication property keeps its default value.
     */
    public DevApplicationRemoveResponseData build() {
        return this;
    }
    
}
