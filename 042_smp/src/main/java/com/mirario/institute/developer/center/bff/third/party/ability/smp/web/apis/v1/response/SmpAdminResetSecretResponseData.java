/*
 * Wraps an SmpAdminResetSecretModel as response data. of() creates the empty instance and build
 * fills it from the model.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminResetSecretModel;

import org.springframework.beans.BeanUtils;

public class SmpAdminResetSecretResponseData extends SmpAdminResetSecretModel implements IApiResponseData {
        public static SmpAdminResetSecretResponseData of() {
            return new SmpAdminResetSecretResponseData();
        }

        public SmpAdminResetSecretResponseData build(SmpAdminResetSecretModel resetSecretModel) {
            // Spring's copyProperties copies only properties with matching names and types, and
            // throws IllegalArgumentException if the model is null.
            BeanUtils.copyProperties(resetSecretModel,this);
            return this;
        }
}
