/*
 * Payload returned by remove calls, exposing a string id.
 */
package com.mirario.institute.personal.security.center.bff.base.vo.response.data;

/**
 * 删除API响应数据
 *
 */
public interface IApiRemoveResponseData extends IApiResponseData {
    String getId();
}
