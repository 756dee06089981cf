/*
 * Turns a loaded FloatNavigation into response data by copying its fields into an instance of this
 * subclass, so the response has the same fields as the entity.
 */
package com.mirario.institute.admin.center.framework.api.v1.global.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.admin.center.framework.domain.global.entity.FloatNavigation;

/**
 * The loadd FloatNavigation, with all its fields.
 */
public class FloatNavigationLoadResponseData extends FloatNavigation implements IApiLoadResponseData {
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so of is the only way to make one.
	 */
	private FloatNavigationLoadResponseData() {
	}

	public static FloatNavigationLoadResponseData of(FloatNavigation entity) {
		return EntityUtils.copy(entity, new FloatNavigationLoadResponseData());
	}
}
