package com.mirario.institute.authx.service.bff.base.vo.response.data;

/**
 * Load API响应数据
 *
 */
public interface IApiLoadResponseData extends IApiResponseData {
}
