/*
 * Base response holding a numeric code and a message, with defaults of code 0, a null message and
 * acknowleged true. There are no setters here, so subclasses assign these protected fields
 * directly.
 */
package com.mirario.institute.personal.security.center.bff.base.vo.response;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

/**
 * AbstractApiResponse.
 *
 */
public abstract class AbstractApiResponse<T extends IApiResponseData> implements IApiResponse<T> {

    private static final long serialVersionUID = 846108786006850165L;

    @Deprecated
    protected boolean acknowleged = true;

    @Deprecated
    public boolean isAcknowleged() {
        return acknowleged;
    }

    /**
     * DefaultApiResponse sets acknowleged to false for any code other than zero.
     */
    protected int code = 0;

    protected String message = null;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
