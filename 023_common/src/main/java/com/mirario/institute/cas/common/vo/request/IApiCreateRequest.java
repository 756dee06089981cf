/*
 * Marker type for create requests, adding nothing to the base request.
 */
package com.mirario.institute.cas.common.vo.request;

public interface IApiCreateRequest extends IApiRequest {

}
