/*
 * Request contract for removing one record by a string id.
 */
package com.mirario.institute.personal.security.center.bff.base.vo.request;

/**
 * 删除API请求
 *
 */
public interface IApiRemoveRequest extends IApiRequest {

    String getId();

    void setId(final String id);

}
