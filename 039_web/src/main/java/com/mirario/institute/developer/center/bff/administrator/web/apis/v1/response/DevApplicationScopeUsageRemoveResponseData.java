/*
 * Exposes a removed scope usage in response form, as a subclass of DevApplicationScopeUsageModel.
 * of() and build() work together to copy the model's state into a new response object.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationScopeUsageModel;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiRemoveResponseData;

import org.springframework.beans.BeanUtils;

public class DevApplicationScopeUsageRemoveResponseData extends DevApplicationScopeUsageModel implements IApiRemoveResponseData {

    private static final long serialVersionUID = -368095227540478413L;

    public static DevApplicationScopeUsageRemoveResponseData of() {
        return new DevApplicationScopeUsageRemoveResponseData();
    }
    
    /**
     * Unlike the DevApplication remove response, this build does copy the given model's
     * properties, through a shallow BeanUtils copy. A null model throws.
     */
    public DevApplicationScopeUsageRemoveResponseData build(DevApplicationScopeUsageModel devApplicationScopeUsageModel) {
        BeanUtils.copyProperties(devApplicationScopeUsageModel, this);
        return this;
    }
    
}
