/*
 * Carries a single message string as the response data of a Config save.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;

public class ConfigSaveResponseData implements IApiResponseData {

    private static final long serialVersionUID = -1137306822211944278L;

    private String message;

    /**
     * Stores the message as given; a null message is accepted.
     */
    public ConfigSaveResponseData(String message) {
        this.message = message;
    }

    /**
     * Does the same as calling the public constructor, offered as a factory to match the of
     * methods of the other response types.
     */
    public static ConfigSaveResponseData of(String message) {
        ConfigSaveResponseData data = new ConfigSaveResponseData(message);
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

}
