/*
 * Response payload wrapping the list of menus granted to the current user, built through the
 * static of factory.
 */
package com.mirario.institute.backend.admin.bff.api.v1.vo.me.response.data;

import com.mirario.institute.backend.admin.bff.api.v1.model.me.GrantedMenu;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

import java.util.List;

public class GrantedMenusResponseData implements IApiResponseData {
	private static final long serialVersionUID = -7495122676647463043L;

	public static GrantedMenusResponseData of(List<GrantedMenu> grantedMenus) {
		final GrantedMenusResponseData responseData = new GrantedMenusResponseData();
		// The list reference is kept as given, so later changes made by the caller appear in the
		// response, and a null list stays null.
		responseData.setMenus(grantedMenus);
		return responseData;
	}

	private List<GrantedMenu> menus;

	public List<GrantedMenu> getMenus() {
		return menus;
	}

	public void setMenus(final List<GrantedMenu> menus) {
		this.menus = menus;
	}
}
