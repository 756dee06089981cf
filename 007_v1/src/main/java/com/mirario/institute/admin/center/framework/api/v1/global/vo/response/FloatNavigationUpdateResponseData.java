/*
 * Turns an updated FloatNavigation into response data by copying its fields into an instance of
 * this subclass, so the response has the same fields as the entity.
 */
package com.mirario.institute.admin.center.framework.api.v1.global.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiUpdateResponseData;
import com.mirario.institute.admin.center.framework.domain.global.entity.FloatNavigation;

/**
 * The updated FloatNavigation, with all its fields.
 */
public class FloatNavigationUpdateResponseData extends FloatNavigation implements IApiUpdateResponseData {
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so build is the only way to make one.
	 */
	private FloatNavigationUpdateResponseData() {
	}

	public static FloatNavigationUpdateResponseData build(FloatNavigation entity) {
		return EntityUtils.copy(entity, new FloatNavigationUpdateResponseData());
	}
}
