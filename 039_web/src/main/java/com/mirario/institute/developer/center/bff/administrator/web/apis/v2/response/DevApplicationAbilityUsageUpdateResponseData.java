/*
 * Wraps an updated ability usage entity as update response data: of() gives an empty instance and
 * build(...) copies the entity into it and returns the same object.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v2.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiUpdateResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationAbilityUsage;

import org.springframework.beans.BeanUtils;

public class DevApplicationAbilityUsageUpdateResponseData extends DevApplicationAbilityUsage implements IApiUpdateResponseData {

    private static final long serialVersionUID = 4046721006152255485L;

    public static DevApplicationAbilityUsageUpdateResponseData of() {
        return new DevApplicationAbilityUsageUpdateResponseData();
    }

    public DevApplicationAbilityUsageUpdateResponseData build(DevApplicationAbilityUsage devApplicationAbilityUsage) {
        // Properties are matched by name and copied shallowly, so nested values stay shared with
        // the source; a null source makes Spring throw IllegalArgumentException.
        BeanUtils.copyProperties(devApplicationAbilityUsage, this);
        return this;
    }
}
