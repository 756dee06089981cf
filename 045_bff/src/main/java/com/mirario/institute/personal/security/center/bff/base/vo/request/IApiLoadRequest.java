/*
 * Request contract for loading one record by a string id.
 */
package com.mirario.institute.personal.security.center.bff.base.vo.request;

/**
 * 加载API请求
 *
 */
public interface IApiLoadRequest extends IApiRequest {

    String getId();

    void setId(final String id);

}
