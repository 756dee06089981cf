/*
 * Exposes a created DevApplicationScopeUsage as the response by subclassing the entity. of() gives
 * an empty instance and build() copies the created entity's properties into it.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiCreateResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationScopeUsage;

import org.springframework.beans.BeanUtils;

public class DevApplicationScopeUsageCreateResponseData extends DevApplicationScopeUsage implements IApiCreateResponseData {

    private static final long serialVersionUID = -5089532833086468771L;

    public static DevApplicationScopeUsageCreateResponseData of() {
        return new DevApplicationScopeUsageCreateResponseData();
    }
    
    /**
     * The copy is a shallow BeanUtils property copy by name. Properties the source lacks keep
     * their defaults, and a null source throws.
     */
    public DevApplicationScopeUsageCreateResponseData build(DevApplicationScopeUsage devApplicationScopeUsage) {
        BeanUtils.copyProperties(devApplicationScopeUsage, this);
        return this;
    }
    
}
