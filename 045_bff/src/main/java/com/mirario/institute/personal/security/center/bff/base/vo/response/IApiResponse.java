/*
 * Response contract exposing a status code, a message, a payload typed to IApiResponseData, and a
 * deprecated acknowleged flag.
 */
package com.mirario.institute.personal.security.center.bff.base.vo.response;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

import java.io.Serializable;

/**
 * IApiResponse.
 *
 */
public interface IApiResponse<T extends IApiResponseData> extends Serializable {

    @Deprecated
    boolean isAcknowleged();

    int getCode();

    String getMessage();

    T getData();

}
