/*
 * Generic response envelope with an integer code, a message and a typed payload; the no-argument
 * and data-only constructors both leave code at 0, and the message stays null unless set.
 */
package com.mirario.institute.backend.common.framework.vo.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponse;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

/**
 * 接口统一响应：code 0 为成功，data 为响应数据
 */
public class DefaultApiResponse<T extends IApiResponseData> implements IApiResponse {

    private static final long serialVersionUID = -5309717564326539390L;

    /**
     * Starts at 0, so a response built empty and filled by setters reads as success unless setCode
     * is called.
     */
    private int code = 0;

    private String message;

    private T data;

    public DefaultApiResponse() {
    }

    /**
     * Shortcut for a success answer: code 0, no message.
     */
    public DefaultApiResponse(T data) {
        this(0, null, data);
    }

    public DefaultApiResponse(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    @Override
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
