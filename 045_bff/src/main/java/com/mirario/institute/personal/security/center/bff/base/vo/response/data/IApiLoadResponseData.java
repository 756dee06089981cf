/*
 * Payload returned by load calls, exposing a string id.
 */
package com.mirario.institute.personal.security.center.bff.base.vo.response.data;

/**
 * 加载API响应数据
 *
 */
public interface IApiLoadResponseData extends IApiResponseData {

    String getId();

}
