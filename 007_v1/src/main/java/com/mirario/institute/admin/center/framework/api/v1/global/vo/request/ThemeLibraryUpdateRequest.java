package com.mirario.institute.admin.center.framework.api.v1.global.vo.request;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.request.IApiRequest;
import com.mirario.institute.admin.center.framework.domain.global.entity.ThemeLibrary;

/**
 * Binds the JSON fields onto ThemeLibrary; getEntity copies them into a plain ThemeLibrary.
 */
public class ThemeLibraryUpdateRequest extends ThemeLibrary implements IApiRequest {
	private static final long serialVersionUID = 1L;

	public ThemeLibrary getEntity() {
		return EntityUtils.copy(this, new ThemeLibrary());
	}
}
