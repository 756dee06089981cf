/*
 * Turns an updated MenuGroup into response data by copying its fields into an instance of this
 * subclass, so the response has the entity's fields.
 */
package com.mirario.institute.admin.center.framework.api.v1.global.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiUpdateResponseData;
import com.mirario.institute.admin.center.framework.domain.global.entity.MenuGroup;

/**
 * The updated MenuGroup, with all its fields.
 */
public class MenuGroupUpdateResponseData extends MenuGroup implements IApiUpdateResponseData {
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so build is the only way to make one.
	 */
	private MenuGroupUpdateResponseData() {
	}

	public static MenuGroupUpdateResponseData build(MenuGroup entity) {
		return EntityUtils.copy(entity, new MenuGroupUpdateResponseData());
	}
}
