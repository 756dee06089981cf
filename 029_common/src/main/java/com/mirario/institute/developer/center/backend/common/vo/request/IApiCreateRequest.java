/*
 * Request contract for create calls; it adds nothing beyond IApiRequest.
 */
package com.mirario.institute.developer.center.backend.common.vo.request;

public interface IApiCreateRequest extends IApiRequest
{
}
