/*
 * Holds a single message for a delete response; of() creates an empty instance and build(message)
 * sets the text and returns the same object for chaining.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v2.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

public class DevApplicationAbilityUsageDeleteResponseData implements IApiResponseData {

    private static final long serialVersionUID = 4406279925004566845L;

    private String message;

    public static DevApplicationAbilityUsageDeleteResponseData of() {
        return new DevApplicationAbilityUsageDeleteResponseData();
    }

    public DevApplicationAbilityUsageDeleteResponseData build(String message) {
        // There is no setter, so build is the only way the message gets a value; otherwise it
        // stays null.
        this.message = message;
        return this;
    }

    public String getMessage() {
        return message;
    }
}
