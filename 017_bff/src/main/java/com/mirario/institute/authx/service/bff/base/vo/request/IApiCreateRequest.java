package com.mirario.institute.authx.service.bff.base.vo.request;

/**
 * Create API请求
 *
 */
public interface IApiCreateRequest extends IApiRequest {
}
