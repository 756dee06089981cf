/*
 * Asks for access to one API, given as an SmpApplicationApi, together with a reason.
 * FrontSmpApplyApplicationApisRequest carries a list of APIs under one reason instead.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.vo.request.SmpApplicationApi;

public class BackSmpApplyApplicationApisRequest implements IApiRequest {
    private String applyReason;
    /**
     * Only one API per request, and null when omitted.
     */
    private SmpApplicationApi api;

    public String getApplyReason() {
        return applyReason;
    }

    public SmpApplicationApi getApi() {
        return api;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public void setApi(SmpApplicationApi api) {
        this.api = api;
    }
}
