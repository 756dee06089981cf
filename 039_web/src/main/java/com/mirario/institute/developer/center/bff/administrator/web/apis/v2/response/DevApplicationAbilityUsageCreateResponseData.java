/*
 * Wraps an ability usage entity as create response data: of() gives an empty instance and
 * build(...) fills it from an entity and returns the same object, so the two calls chain.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v2.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiCreateResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationAbilityUsage;

import org.springframework.beans.BeanUtils;

public class DevApplicationAbilityUsageCreateResponseData extends DevApplicationAbilityUsage implements IApiCreateResponseData {

    private static final long serialVersionUID = -5170901347283874194L;

    public static DevApplicationAbilityUsageCreateResponseData of() {
        return new DevApplicationAbilityUsageCreateResponseData();
    }

    public DevApplicationAbilityUsageCreateResponseData build(DevApplicationAbilityUsage devApplicationAbilityUsage) {
        // Spring copies matching readable properties onto this object by name, shallowly, and
        // rejects a null source with an IllegalArgumentException.
        BeanUtils.copyProperties(devApplicationAbilityUsage, this);
        return this;
    }
}
