package com.mirario.institute.personal.security.center.bff.base.vo.request;

/**
 * 创建API请求
 *
 */
public interface IApiCreateRequest extends IApiRequest {
    
}
