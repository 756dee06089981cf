/*
 * Carries only a JSON object of ability settings for a status change, exposed through a getter and
 * setter with no validation; unlike the create requests it implements the plain request interface.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v2.request;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;

public class FrontDevApplicationAbilityUsageStatusRequest implements IApiRequest {

    private static final long serialVersionUID = -1247441254215874012L;

    private JSONObject abilitySettings;

    public JSONObject getAbilitySettings() {
        return abilitySettings;
    }

    public void setAbilitySettings(JSONObject abilitySettings) {
        this.abilitySettings = abilitySettings;
    }
}
