package com.mirario.institute.authx.service.bff.base.vo.response.data;

/**
 * Create API响应数据
 *
 */
public interface IApiCreateResponseData extends IApiResponseData {
}
