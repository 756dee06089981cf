/*
 * Payload returned by update calls, exposing a string id.
 */
package com.mirario.institute.personal.security.center.bff.base.vo.response.data;

/**
 * 更新API响应数据
 *
 */
public interface IApiUpdateResponseData extends IApiResponseData {

    String getId();

}
