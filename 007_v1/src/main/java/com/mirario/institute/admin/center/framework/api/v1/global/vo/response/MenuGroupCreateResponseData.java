/*
 * Turns a created MenuGroup into response data by copying its fields into an instance of this
 * subclass, so the response has the entity's fields.
 */
package com.mirario.institute.admin.center.framework.api.v1.global.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiCreateResponseData;
import com.mirario.institute.admin.center.framework.domain.global.entity.MenuGroup;

/**
 * The created MenuGroup, with all its fields.
 */
public class MenuGroupCreateResponseData extends MenuGroup implements IApiCreateResponseData {
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so build is the only way to make one.
	 */
	private MenuGroupCreateResponseData() {
	}

	public static MenuGroupCreateResponseData build(MenuGroup entity) {
		return EntityUtils.copy(entity, new MenuGroupCreateResponseData());
	}
}
