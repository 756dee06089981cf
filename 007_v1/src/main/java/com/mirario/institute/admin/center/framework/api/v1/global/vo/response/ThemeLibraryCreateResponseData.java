/*
 * Turns a created ThemeLibrary into response data by copying its fields into an instance of this
 * subclass, so the response has the entity's fields.
 */
package com.mirario.institute.admin.center.framework.api.v1.global.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiCreateResponseData;
import com.mirario.institute.admin.center.framework.domain.global.entity.ThemeLibrary;

/**
 * The created ThemeLibrary, with all its fields.
 */
public class ThemeLibraryCreateResponseData extends ThemeLibrary implements IApiCreateResponseData {
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so build is the only way to make one.
	 */
	private ThemeLibraryCreateResponseData() {
	}

	public static ThemeLibraryCreateResponseData build(ThemeLibrary entity) {
		return EntityUtils.copy(entity, new ThemeLibraryCreateResponseData());
	}
}
