/*
 * Response wrapping a list of MenuGroupMenuIds. The static of factory builds one in a single call.
 */
package com.mirario.institute.admin.center.framework.api.v1.personal.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import com.mirario.institute.admin.center.framework.api.v1.personal.dto.MenuGroupMenuIds;

import java.util.List;

public class AuthnMenuGroupsResponseData implements IApiResponseData {

	private static final long serialVersionUID = 3637590949488310966L;
	
	private List<MenuGroupMenuIds> menuGroups;
	
	/**
	 * Stores the list as passed, so null stays null and later changes to the caller's list show
	 * through here.
	 */
	public static AuthnMenuGroupsResponseData of(List<MenuGroupMenuIds> menuGroups) {
		AuthnMenuGroupsResponseData data = new AuthnMenuGroupsResponseData();
		data.setMenuGroups(menuGroups);
		return data;
	}

	public List<MenuGroupMenuIds> getMenuGroups() {
		return menuGroups;
	}

	public void setMenuGroups(List<MenuGroupMenuIds> menuGroups) {
		this.menuGroups = menuGroups;
	}

}
