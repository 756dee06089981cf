/*
 * Create-request body for a floating navigation entry. It inherits every FloatNavigation field,
 * and getEntity turns the request into a plain FloatNavigation.
 */
package com.mirario.institute.admin.center.framework.api.v1.global.vo.request;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.request.IApiCreateRequest;
import com.mirario.institute.admin.center.framework.domain.global.entity.FloatNavigation;

public class FloatNavigationCreateRequest extends FloatNavigation implements IApiCreateRequest {

	private static final long serialVersionUID = 9023917423532538493L;

	/**
	 * Passes this request and a new FloatNavigation to EntityUtils.copy and casts the result. The
	 * cast throws ClassCastException if copy returns another type.
	 */
	public FloatNavigation getEntity() {

		return (FloatNavigation)EntityUtils.copy(this, new FloatNavigation());
	}
}
