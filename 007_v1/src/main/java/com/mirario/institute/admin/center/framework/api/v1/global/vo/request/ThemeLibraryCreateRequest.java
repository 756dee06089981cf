/*
 * Create-request body for a theme. It inherits every ThemeLibrary field, and getEntity turns the
 * request into a plain ThemeLibrary.
 */
package com.mirario.institute.admin.center.framework.api.v1.global.vo.request;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.request.IApiCreateRequest;
import com.mirario.institute.admin.center.framework.domain.global.entity.ThemeLibrary;

public class ThemeLibraryCreateRequest extends ThemeLibrary implements IApiCreateRequest {

	private static final long serialVersionUID = 3415830001824792149L;

	/**
	 * Passes this request and a new ThemeLibrary to EntityUtils.copy and casts the result. The
	 * cast throws ClassCastException if copy returns another type.
	 */
	public ThemeLibrary getEntity() {

		return (ThemeLibrary)EntityUtils.copy(this, new ThemeLibrary());
	}
}
