/*
 * Shapes the reply to a MenuGroup removal as a single id field. build is the only source of
 * instances, and it fills a blank instance through EntityUtils.copy with the removed entity.
 */
package com.mirario.institute.admin.center.framework.api.v1.global.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiRemoveResponseData;
import com.mirario.institute.admin.center.framework.domain.global.entity.MenuGroup;

/**
 * 负责构造客户端返回对象
 *
 */
public class MenuGroupRemoveResponseData implements IApiRemoveResponseData {

	private static final long serialVersionUID = 6953690310816960637L;

	private String id;
	
	/**
	 * Keeps construction inside build.
	 */
	private MenuGroupRemoveResponseData() {}

	/**
	 * The cast back to MenuGroupRemoveResponseData fails with ClassCastException if
	 * EntityUtils.copy returns anything other than this type.
	 */
	public static MenuGroupRemoveResponseData build(MenuGroup entity) {
		MenuGroupRemoveResponseData data = new MenuGroupRemoveResponseData();
		return (MenuGroupRemoveResponseData) EntityUtils.copy(entity, data);
	}

	public String getId() {
		return this.id;
	}
	
	public void setId(final String id) {
		this.id = id;
	}

}
