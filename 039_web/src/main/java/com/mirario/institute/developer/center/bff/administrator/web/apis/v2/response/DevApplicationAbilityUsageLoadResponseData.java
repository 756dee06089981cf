/*
 * Wraps a loaded ability usage entity as response data: of() gives an empty instance and
 * build(...) copies an entity into it and returns the same object for chaining.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v2.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiCreateResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationAbilityUsage;

import org.springframework.beans.BeanUtils;

public class DevApplicationAbilityUsageLoadResponseData extends DevApplicationAbilityUsage implements IApiCreateResponseData {

    private static final long serialVersionUID = 6623175279830470079L;

    public static DevApplicationAbilityUsageLoadResponseData of() {
        return new DevApplicationAbilityUsageLoadResponseData();
    }

    public DevApplicationAbilityUsageLoadResponseData build(DevApplicationAbilityUsage devApplicationAbilityUsage) {
        // Copies matching properties by name, sharing nested objects rather than cloning them; a
        // null source makes Spring throw IllegalArgumentException.
        BeanUtils.copyProperties(devApplicationAbilityUsage, this);
        return this;
    }
}
