/*
 * Concrete response that adds a settable payload and keeps the deprecated acknowleged flag in line
 * with the code.
 */
package com.mirario.institute.personal.security.center.bff.base.vo.response;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

/**
 * DefaultApiResponse.
 *
 */
public class DefaultApiResponse<T extends IApiResponseData> extends AbstractApiResponse<T> {

    private static final long serialVersionUID = 4380576799912565681L;

    protected T data;

    @Override
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public DefaultApiResponse() {

    }

    /**
     * This is the success form: code 0 and a null message, so acknowleged stays true.
     */
    public DefaultApiResponse(T data) {
        this(0, null, data);
    }

    @Deprecated
    public DefaultApiResponse(boolean acknowleged, T data) {
        this.acknowleged = acknowleged;
        // A false flag becomes code -1 with a fixed unknown-error message; a true flag keeps code
        // 0 and a null message.
        if (!this.acknowleged) {
            this.code = -1;
            this.message = "未知错误";
        }
        this.data = data;
    }

    public DefaultApiResponse(int code, String message, T data) {
        this.code = code;
        this.message = message;
        // Any nonzero code, such as -1 or 404, clears acknowleged; code 0 leaves the default of
        // true.
        if (code != 0) {
            this.acknowleged = false;
        }
        this.data = data;
    }

}
