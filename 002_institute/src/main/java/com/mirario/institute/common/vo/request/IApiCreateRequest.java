/*
 * Marks create requests; adds nothing to the base request type.
 */
package com.mirario.institute.common.vo.request;

public interface IApiCreateRequest extends IApiRequest {

}
