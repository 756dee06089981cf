/*
 * Create-request body for a menu group. It inherits every MenuGroup field, and getEntity turns the
 * request into a plain MenuGroup.
 */
package com.mirario.institute.admin.center.framework.api.v1.global.vo.request;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.request.IApiCreateRequest;
import com.mirario.institute.admin.center.framework.domain.global.entity.MenuGroup;

public class MenuGroupCreateRequest extends MenuGroup implements IApiCreateRequest {

	private static final long serialVersionUID = 9166183067159163398L;

	/**
	 * Passes this request and a new MenuGroup to EntityUtils.copy and casts the result. The cast
	 * throws ClassCastException if copy returns another type.
	 */
	public MenuGroup getEntity() {

		return (MenuGroup)EntityUtils.copy(this, new MenuGroup());
	}
}
