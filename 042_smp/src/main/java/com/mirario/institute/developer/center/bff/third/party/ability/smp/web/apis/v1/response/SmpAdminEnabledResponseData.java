/*
 * Wraps an SmpAdminEnabledModel as response data. Callers chain of().build(model), so the result
 * carries the model's readable properties.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminEnabledModel;

import org.springframework.beans.BeanUtils;

public class SmpAdminEnabledResponseData extends SmpAdminEnabledModel implements IApiResponseData {
        public static SmpAdminEnabledResponseData of() {
            return new SmpAdminEnabledResponseData();
        }

        public SmpAdminEnabledResponseData build(SmpAdminEnabledModel enabledModel) {
            // The model must not be null, because Spring's copyProperties throws
            // IllegalArgumentException on a null source.
            BeanUtils.copyProperties(enabledModel,this);
            return this;
        }
}
