/*
 * Turns an SmpAdminDeleteApplicationModel into response data. of() makes an empty instance, and
 * build copies matching bean properties from the model onto it and returns that same instance so
 * the calls can be chained.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminDeleteApplicationModel;

import org.springframework.beans.BeanUtils;

public class SmpAdminDeleteApplicationResponseData extends SmpAdminDeleteApplicationModel implements IApiResponseData {

    public static SmpAdminDeleteApplicationResponseData of() {
        return new SmpAdminDeleteApplicationResponseData();
    }

    public SmpAdminDeleteApplicationResponseData build(SmpAdminDeleteApplicationModel deleteApplicationModel) {
        // Spring's copyProperties makes a shallow copy, so nested objects stay shared with the
        // source model.
        BeanUtils.copyProperties(deleteApplicationModel,this);
        return this;
    }
}
