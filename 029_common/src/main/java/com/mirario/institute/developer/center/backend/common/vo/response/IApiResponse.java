/*
 * Serializable response contract exposing a numeric code and a message.
 */
package com.mirario.institute.developer.center.backend.common.vo.response;

import java.io.Serializable;

public interface IApiResponse extends Serializable
{
    public int getCode();
    public String getMessage();
}
