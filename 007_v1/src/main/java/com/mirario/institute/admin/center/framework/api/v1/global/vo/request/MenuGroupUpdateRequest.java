package com.mirario.institute.admin.center.framework.api.v1.global.vo.request;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.request.IApiRequest;
import com.mirario.institute.admin.center.framework.domain.global.entity.MenuGroup;

/**
 * Binds the JSON fields onto MenuGroup; getEntity copies them into a plain MenuGroup.
 */
public class MenuGroupUpdateRequest extends MenuGroup implements IApiRequest {
	private static final long serialVersionUID = 1L;

	public MenuGroup getEntity() {
		return EntityUtils.copy(this, new MenuGroup());
	}
}
