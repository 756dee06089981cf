/*
 * Wraps an SmpQueryApplicationModel as response data. of() creates the empty instance and build
 * copies the model's properties onto it.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpQueryApplicationModel;

import org.springframework.beans.BeanUtils;

public class SmpAdminQueryApplicationResponseData extends SmpQueryApplicationModel implements IApiResponseData {
    public static SmpAdminQueryApplicationResponseData of() {
        return new SmpAdminQueryApplicationResponseData();
    }
    public SmpAdminQueryApplicationResponseData build(SmpQueryApplicationModel queryApplicationModel) {
        // Needs a non-null model. The copy is shallow, and it returns this so the calls can be
        // chained.
        BeanUtils.copyProperties(queryApplicationModel,this);
        return this;
    }

}
