package com.mirario.institute.authx.service.bff.base.vo.request;

/**
 * Update API请求: names the record to update.
 *
 */
public interface IApiUpdateRequest extends IApiRequest {

	String getId();

	void setId(final String id);
}
