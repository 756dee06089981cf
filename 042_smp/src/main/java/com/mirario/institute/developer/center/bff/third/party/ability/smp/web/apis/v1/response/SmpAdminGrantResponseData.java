/*
 * Wraps an SmpAdminGrantModel as response data. of() creates the empty instance and build fills it
 * from the model.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminGrantModel;

import org.springframework.beans.BeanUtils;

public class SmpAdminGrantResponseData extends SmpAdminGrantModel implements IApiResponseData {
        public static SmpAdminGrantResponseData of() {
            return new SmpAdminGrantResponseData();
        }

        public SmpAdminGrantResponseData build(SmpAdminGrantModel grantModel) {
            // This is a shallow copy, so any lists in the model are shared by reference with this
            // response.
            BeanUtils.copyProperties(grantModel,this);
            return this;
        }
}
