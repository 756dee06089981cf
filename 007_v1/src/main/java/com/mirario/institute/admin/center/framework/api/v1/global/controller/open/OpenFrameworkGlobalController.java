/*
 * Serves read-only GET endpoints under /v1/admin/open/framework/global that expose menu groups,
 * floating navigation entries and themes. Each endpoint builds a filter map with deleted=false and
 * enabled=true and asks the matching service for a list. It then copies selected fields of each
 * entity into an Open* DTO, keeping the order the service returned. The settings endpoint runs all
 * three queries in sequence and bundles the results, while menuGroups, navs and themes each run
 * one of those queries alone. No state is kept between calls beyond the three injected services.
 */
package com.mirario.institute.admin.center.framework.api.v1.global.controller.open;

import com.mirario.institute.admin.center.common.vo.response.DefaultApiResponse;
import com.mirario.institute.admin.center.framework.api.v1.global.dto.OpenMenuGroup;
import com.mirario.institute.admin.center.framework.api.v1.global.dto.OpenNav;
import com.mirario.institute.admin.center.framework.api.v1.global.dto.OpenTheme;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.response.OpenFloatNavsResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.response.OpenFrameworkResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.response.OpenMenuGroupResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.response.OpenThemesResponseData;
import com.mirario.institute.admin.center.framework.domain.global.entity.FloatNavigation;
import com.mirario.institute.admin.center.framework.domain.global.entity.MenuGroup;
import com.mirario.institute.admin.center.framework.domain.global.entity.ThemeLibrary;
import com.mirario.institute.admin.center.framework.domain.global.service.FloatNavigationService;
import com.mirario.institute.admin.center.framework.domain.global.service.MenuGroupService;
import com.mirario.institute.admin.center.framework.domain.global.service.ThemeLibraryService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * As a Spring REST controller, each returned DefaultApiResponse is written as JSON. The
 * class-level path is prefixed to every method path below.
 */
@RestController
@RequestMapping("/v1/admin/open/framework/global")
public class OpenFrameworkGlobalController {

	/**
	 * The three services are field-injected by Spring and are used here only for their selectList
	 * queries.
	 */
	@Autowired
	private MenuGroupService menuGroupService;
	
	@Autowired
	private FloatNavigationService floatNavigationService;
	
	@Autowired
	private ThemeLibraryService themeLibraryService;
	
	/**
	 * Combines what /menuGroups, /navs and /themes return into one payload. The per-entity copy
	 * code here is a separate copy of those endpoints' code, so a field added to one mapping shows
	 * up only in that endpoint's output unless it is added to the other too.
	 */
	@RequestMapping(method = RequestMethod.GET, path = "/settings", produces = MediaType.APPLICATION_JSON_VALUE)
	public DefaultApiResponse<OpenFrameworkResponseData> settings() {

		// Each query gets its own filter map, so the three filters stay independent. The keys ask
		// for rows not flagged deleted and flagged enabled.
		Map<String, Object> menuGroupMapBean = new HashMap<String, Object>();
		menuGroupMapBean.put("deleted", false);
		menuGroupMapBean.put("enabled", true);
		// The second argument is passed as null. The loop below needs a non-null list, since
		// iterating null throws NullPointerException. An empty list simply yields an empty
		// menuGroups array.
		List<MenuGroup> menuGroupList = menuGroupService.selectList(menuGroupMapBean, null);
		List<OpenMenuGroup> menuGroups = new ArrayList<>();
		
		for (MenuGroup mg : menuGroupList) {
			// Only id, name, menuIds, displayType and filterByIdentity are exposed; other
			// MenuGroup fields stay out of the open response.
			OpenMenuGroup menuGroup = new OpenMenuGroup();
			menuGroup.setId(mg.getId());
			menuGroup.setName(mg.getName());
			menuGroup.setMenuIds(mg.getMenuIds());
			menuGroup.setDisplayType(mg.getDisplayType());
			menuGroup.setFilterByIdentity(mg.getFilterByIdentity());
			
			menuGroups.add(menuGroup);
		}
		
		Map<String, Object> floatNavigationMapBean = new HashMap<String, Object>();
		floatNavigationMapBean.put("deleted", false);
		floatNavigationMapBean.put("enabled", true);
		// The same deleted/enabled filter and null second argument apply as for menu groups.
		List<FloatNavigation> floatNavigationList = floatNavigationService.selectList(floatNavigationMapBean, null);
		List<OpenNav> navs = new ArrayList<>();
		
		for (FloatNavigation fn : floatNavigationList) {
			// Only id, name, icon, url and badgeDataUrl are copied, each passed through unchanged.
			OpenNav nav = new OpenNav();
			nav.setId(fn.getId());
			nav.setName(fn.getName());
			nav.setIcon(fn.getIcon());
			nav.setUrl(fn.getUrl());
			nav.setBadgeDataUrl(fn.getBadgeDataUrl());
			
			navs.add(nav);
		}
		
		Map<String, Object> themeLibraryMapBean = new HashMap<String, Object>();
		themeLibraryMapBean.put("deleted", false);
		themeLibraryMapBean.put("enabled", true);
		// Themes are filtered the same way, so a disabled theme never reaches the client even if
		// it is flagged as default.
		List<ThemeLibrary> themeList = themeLibraryService.selectList(themeLibraryMapBean, null);
		List<OpenTheme> themes = new ArrayList<>();
		
		for (ThemeLibrary tl : themeList) {
			OpenTheme theme = new OpenTheme();
			theme.setId(tl.getId());
			theme.setName(tl.getName());
			theme.setBackground(tl.getBackground());
			theme.setThumbnail(tl.getThumbnail());
			theme.setThemeColor(tl.getThemeColor());
			// defaultTheme is copied per row. Nothing here checks that exactly one theme carries
			// it, so the client sees whatever the rows hold.
			theme.setDefaultTheme(tl.getDefaultTheme());
			
			themes.add(theme);
		}
		
		// With, say, two menu groups, zero navs and three themes, the data holds lists of sizes 2,
		// 0 and 3. An empty category still appears as an empty list, not null.
		OpenFrameworkResponseData data = new OpenFrameworkResponseData();
		data.setMenuGroups(menuGroups);
		data.setNavs(navs);
		data.setThemes(themes);
		
		return new DefaultApiResponse<OpenFrameworkResponseData>(data);
	}

	/**
	 * Returns the same menu-group list that settings puts in its menuGroups field, built with an
	 * identical filter and field copy.
	 */
	@RequestMapping(method = RequestMethod.GET, path = "/menuGroups", produces = MediaType.APPLICATION_JSON_VALUE)
	public DefaultApiResponse<OpenMenuGroupResponseData> menuGroupList() {

		Map<String, Object> mapBean = new HashMap<String, Object>();
		mapBean.put("deleted", false);
		mapBean.put("enabled", true);
		List<MenuGroup> menuGroupList = menuGroupService.selectList(mapBean, null);
		List<OpenMenuGroup> menuGroups = new ArrayList<>();
		
		for (MenuGroup mg : menuGroupList) {
			OpenMenuGroup menuGroup = new OpenMenuGroup();
			menuGroup.setId(mg.getId());
			menuGroup.setName(mg.getName());
			menuGroup.setMenuIds(mg.getMenuIds());
			menuGroup.setDisplayType(mg.getDisplayType());
			menuGroup.setFilterByIdentity(mg.getFilterByIdentity());
			
			menuGroups.add(menuGroup);
		}
		
		OpenMenuGroupResponseData data = new OpenMenuGroupResponseData();
		data.setMenuGroups(menuGroups);
		
		return new DefaultApiResponse<OpenMenuGroupResponseData>(data);
	}

	/**
	 * Returns the same navigation list that settings puts in its navs field, using the same filter
	 * and the same five copied fields.
	 */
	@RequestMapping(method = RequestMethod.GET, path = "/navs", produces = MediaType.APPLICATION_JSON_VALUE)
	public DefaultApiResponse<OpenFloatNavsResponseData> navList() {

		Map<String, Object> mapBean = new HashMap<String, Object>();
		mapBean.put("deleted", false);
		mapBean.put("enabled", true);
		List<FloatNavigation> floatNavigationList = floatNavigationService.selectList(mapBean, null);
		List<OpenNav> navs = new ArrayList<>();
		
		for (FloatNavigation fn : floatNavigationList) {
			OpenNav nav = new OpenNav();
			nav.setId(fn.getId());
			nav.setName(fn.getName());
			nav.setIcon(fn.getIcon());
			nav.setUrl(fn.getUrl());
			nav.setBadgeDataUrl(fn.getBadgeDataUrl());
			
			navs.add(nav);
		}
		
		OpenFloatNavsResponseData data = new OpenFloatNavsResponseData();
		data.setNavs(navs);
		
		return new DefaultApiResponse<OpenFloatNavsResponseData>(data);
	}

	/**
	 * Returns the same theme list that settings puts in its themes field, using the same filter
	 * and the same six copied fields.
	 */
	@RequestMapping(method = RequestMethod.GET, path = "/themes", produces = MediaType.APPLICATION_JSON_VALUE)
	public DefaultApiResponse<OpenThemesResponseData> themeList() {

		Map<String, Object> mapBean = new HashMap<String, Object>();
		mapBean.put("deleted", false);
		mapBean.put("enabled", true);
		List<ThemeLibrary> themeList = themeLibraryService.selectList(mapBean, null);
		List<OpenTheme> themes = new ArrayList<>();
		
		for (ThemeLibrary tl : themeList) {
			OpenTheme theme = new OpenTheme();
			theme.setId(tl.getId());
			theme.setName(tl.getName());
			theme.setBackground(tl.getBackground());
			theme.setThumbnail(tl.getThumbnail());
			theme.setThemeColor(tl.getThemeColor());
			theme.setDefaultTheme(tl.getDefaultTheme());
			
			themes.add(theme);
		}
		
		OpenThemesResponseData data = new OpenThemesResponseData();
		data.setThemes(themes);
		
		return new DefaultApiResponse<OpenThemesResponseData>(data);
	}
}
