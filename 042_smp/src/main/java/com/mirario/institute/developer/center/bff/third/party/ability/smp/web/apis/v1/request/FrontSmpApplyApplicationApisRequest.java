/*
 * Applies for several APIs at once under a single shared reason.
 * BackSmpApplyApplicationApisRequest carries only one API.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.vo.request.SmpApplicationApi;

import java.util.List;

public class FrontSmpApplyApplicationApisRequest implements IApiRequest {
    private String applyReason;
    /**
     * Each entry is an SmpApplicationApi. The list may be null or empty, since nothing here checks
     * it.
     */
    private List<SmpApplicationApi> apis;

    public String getApplyReason() {
        return applyReason;
    }

    public List<SmpApplicationApi> getApis() {
        return apis;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public void setApis(List<SmpApplicationApi> apis) {
        this.apis = apis;
    }

}
