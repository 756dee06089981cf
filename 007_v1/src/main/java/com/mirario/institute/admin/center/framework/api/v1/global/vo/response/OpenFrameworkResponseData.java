/*
 * Bundles menu groups, navs and themes into one API response, so a client gets all three lists in
 * a single reply. The factory method of is the usual way to fill it.
 */
package com.mirario.institute.admin.center.framework.api.v1.global.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.dto.OpenMenuGroup;
import com.mirario.institute.admin.center.framework.api.v1.global.dto.OpenNav;
import com.mirario.institute.admin.center.framework.api.v1.global.dto.OpenTheme;

import java.util.List;

public class OpenFrameworkResponseData implements IApiResponseData {
	private static final long serialVersionUID = 5851930099391355112L;

	private List<OpenMenuGroup> menuGroups;
	private List<OpenNav> navs;
	private List<OpenTheme> themes;
	
	/**
	 * Sets the three lists in order through their setters. Each is kept by reference, not copied,
	 * and any null argument leaves that field null, with no check.
	 */
	public static OpenFrameworkResponseData of(
			List<OpenMenuGroup> menuGroups,
			List<OpenNav> navs,
			List<OpenTheme> themes) {
		OpenFrameworkResponseData data = new OpenFrameworkResponseData();
		data.setMenuGroups(menuGroups);
		data.setNavs(navs);
		data.setThemes(themes);
		
		return data;
	}

	public List<OpenMenuGroup> getMenuGroups() {
		return menuGroups;
	}

	public void setMenuGroups(final List<OpenMenuGroup> menuGroups) {
		this.menuGroups = menuGroups;
	}

	public List<OpenNav> getNavs() {
		return navs;
	}

	public void setNavs(final List<OpenNav> navs) {
		this.navs = navs;
	}

	public List<OpenTheme> getThemes() {
		return themes;
	}

	public void setThemes(final List<OpenTheme> themes) {
		this.themes = themes;
	}
	
}
