/*
 * Serves as the update-call response by extending DevApplication. It is filled by copying the
 * updated entity's properties through build().
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiUpdateResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplication;

import org.springframework.beans.BeanUtils;

public class DevApplicationUpdateResponseData extends DevApplication implements IApiUpdateResponseData {

    private static final long serialVersionUID = -4376071261679585973L;

    public static DevApplicationUpdateResponseData of() {
        return new DevApplicationUpdateResponseData();
    }
    
    /**
     * The shallow BeanUtils copy matches properties by name. A null entity makes Spring throw.
     */
    public DevApplicationUpdateResponseData build(DevApplication devApplication) {
        BeanUtils.copyProperties(devApplication, this);
        return this;
    }
    
}
