/*
 * Wraps an SmpRegisterModel as response data. of() creates the empty instance and build copies the
 * model's properties onto it.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpRegisterModel;

import org.springframework.beans.BeanUtils;

public class SmpAdminRegisterResponseData extends SmpRegisterModel implements IApiResponseData {
    public static SmpAdminRegisterResponseData of() {
        return new SmpAdminRegisterResponseData();
    }
    public SmpAdminRegisterResponseData build(SmpRegisterModel smpRegisterModel) {
        // The copy is shallow and needs a non-null model. It returns this for chaining.
        BeanUtils.copyProperties(smpRegisterModel,this);
        return this;
    }

}
