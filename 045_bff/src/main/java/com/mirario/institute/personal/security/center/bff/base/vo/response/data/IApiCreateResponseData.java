/*
 * Payload returned by create calls, exposing a string id.
 */
package com.mirario.institute.personal.security.center.bff.base.vo.response.data;

/**
 * 创建API响应数据
 *
 */
public interface IApiCreateResponseData extends IApiResponseData {
    String getId();
}
