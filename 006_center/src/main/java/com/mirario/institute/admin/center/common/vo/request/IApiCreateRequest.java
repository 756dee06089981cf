package com.mirario.institute.admin.center.common.vo.request;

/**
 * Marker for create request bodies.
 */
public interface IApiCreateRequest extends IApiRequest {
}
