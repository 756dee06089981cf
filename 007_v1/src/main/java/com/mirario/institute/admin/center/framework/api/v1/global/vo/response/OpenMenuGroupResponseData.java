/*
 * Wraps a list of OpenMenuGroup entries as an API response body. The static of method creates and
 * fills an instance.
 */
package com.mirario.institute.admin.center.framework.api.v1.global.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.dto.OpenMenuGroup;

import java.util.List;

public class OpenMenuGroupResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1421791989001359708L;
	
	private List<OpenMenuGroup> menuGroups;
	
	/**
	 * Keeps the given list by reference, and passing null leaves menuGroups null.
	 */
	public static OpenMenuGroupResponseData of(List<OpenMenuGroup> menuGroups) {
		OpenMenuGroupResponseData data = new OpenMenuGroupResponseData();
		data.setMenuGroups(menuGroups);
		
		return data;
	}

	public List<OpenMenuGroup> getMenuGroups() {
		return menuGroups;
	}

	public void setMenuGroups(final List<OpenMenuGroup> menuGroups) {
		this.menuGroups = menuGroups;
	}

}
