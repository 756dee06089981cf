/*
 * Turns a loaded MenuGroup into response data by copying its fields into an instance of this
 * subclass, so the response has the entity's fields.
 */
package com.mirario.institute.admin.center.framework.api.v1.global.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.admin.center.framework.domain.global.entity.MenuGroup;

/**
 * The loadd MenuGroup, with all its fields.
 */
public class MenuGroupLoadResponseData extends MenuGroup implements IApiLoadResponseData {
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so of is the only way to make one.
	 */
	private MenuGroupLoadResponseData() {
	}

	public static MenuGroupLoadResponseData of(MenuGroup entity) {
		return EntityUtils.copy(entity, new MenuGroupLoadResponseData());
	}
}
