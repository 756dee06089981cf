/*
 * Carries the menus granted to a user and the identities they support as one response body.
 */
package com.mirario.institute.admin.center.apis.vo.response;

import com.mirario.institute.admin.center.apis.dto.GrantedMenu;
import java.io.Serializable;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * The menus the user holds and the identities they support.
 */
@Getter
@Setter
public class GrantedMenusResponseData implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<GrantedMenu> menus;
	private List<String> identities;

	/**
	 * The lombok setters assign both lists directly, so they are kept as passed, with no copy and
	 * no filtering, and a null stays null.
	 */
	public static GrantedMenusResponseData of(List<GrantedMenu> menus, List<String> identities) {
		GrantedMenusResponseData data = new GrantedMenusResponseData();
		data.setMenus(menus);
		data.setIdentities(identities);
		return data;
	}
}
