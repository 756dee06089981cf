package com.mirario.institute.admin.center.framework.api.v1.global.vo.request;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.request.IApiRequest;
import com.mirario.institute.admin.center.framework.domain.global.entity.FloatNavigation;

/**
 * Binds the JSON fields onto FloatNavigation; getEntity copies them into a plain FloatNavigation.
 */
public class FloatNavigationUpdateRequest extends FloatNavigation implements IApiRequest {
	private static final long serialVersionUID = 1L;

	public FloatNavigation getEntity() {
		return EntityUtils.copy(this, new FloatNavigation());
	}
}
