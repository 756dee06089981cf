/*
 * Serializable response envelope made of an acknowledged flag, a numeric code, a message and one
 * data payload.
 */
package com.mirario.institute.cas.common.vo.response;

import java.io.Serializable;

public interface IApiResponse extends Serializable {

    public boolean isAcknowleged();

    public int getCode();

    public String getMessage();

    public IApiResponseData getData();
}
