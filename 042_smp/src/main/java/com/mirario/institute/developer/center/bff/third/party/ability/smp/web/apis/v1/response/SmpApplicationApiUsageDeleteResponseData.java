/*
 * Returns a plain message for an API usage deletion. of() makes an empty instance whose message is
 * null until build sets it.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

public class SmpApplicationApiUsageDeleteResponseData implements IApiResponseData {

    private static final long serialVersionUID = 4453523561345726382L;

    public static SmpApplicationApiUsageDeleteResponseData of() {
        return new SmpApplicationApiUsageDeleteResponseData();
    }

    /**
     * Returns this for chaining. With no setter, build is the only way to set the message.
     */
    public SmpApplicationApiUsageDeleteResponseData build(String message) {
        this.message = message;
        return this;
    }

    private String message;

    public String getMessage() {
        return message;
    }

}
