/*
 * Request contract for updating one record by a string id.
 */
package com.mirario.institute.personal.security.center.bff.base.vo.request;

/**
 * 更新API请求
 *
 */
public interface IApiUpdateRequest extends IApiRequest {

    String getId();

    void setId(final String id);

}
