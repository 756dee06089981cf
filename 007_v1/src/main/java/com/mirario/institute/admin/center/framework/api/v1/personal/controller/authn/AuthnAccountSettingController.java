/*
 * Serves a user's personal preferences in two groups: catalogue reads of enabled, non-deleted
 * themes and menu groups, and load/save pairs per path username for theme, shortcuts, settings,
 * recentUsed and recentKeyword. Each load passes a fixed category key to
 * AccountSettingService.loadSettingData and returns the JSON object it gets back unchanged. Each
 * save unpacks the request body into one or two specific service calls and answers with result
 * "ok". The catalogue reads copy entity fields into DTOs, splitting a menu group's comma-separated
 * menu id string into a list.
 */
package com.mirario.institute.admin.center.framework.api.v1.personal.controller.authn;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.admin.center.common.vo.response.DefaultApiResponse;
import com.mirario.institute.admin.center.common.vo.response.data.SuccessResponseData;
import com.mirario.institute.admin.center.framework.api.v1.personal.dto.MenuGroupMenuIds;
import com.mirario.institute.admin.center.framework.api.v1.personal.dto.Theme;
import com.mirario.institute.admin.center.framework.api.v1.personal.vo.request.AuthnAccountRecentKeywordRequest;
import com.mirario.institute.admin.center.framework.api.v1.personal.vo.request.AuthnAccountRecentUsedRequest;
import com.mirario.institute.admin.center.framework.api.v1.personal.vo.request.AuthnAccountSettingsRequest;
import com.mirario.institute.admin.center.framework.api.v1.personal.vo.request.AuthnAccountShortcutsRequest;
import com.mirario.institute.admin.center.framework.api.v1.personal.vo.request.AuthnAccountThemeRequest;
import com.mirario.institute.admin.center.framework.api.v1.personal.vo.response.AuthnAccountSettingsResponseData;
import com.mirario.institute.admin.center.framework.api.v1.personal.vo.response.AuthnMenuGroupsResponseData;
import com.mirario.institute.admin.center.framework.api.v1.personal.vo.response.AuthnThemesResponseData;
import com.mirario.institute.admin.center.framework.domain.global.entity.MenuGroup;
import com.mirario.institute.admin.center.framework.domain.global.entity.ThemeLibrary;
import com.mirario.institute.admin.center.framework.domain.global.service.MenuGroupService;
import com.mirario.institute.admin.center.framework.domain.global.service.ThemeLibraryService;
import com.mirario.institute.admin.center.framework.domain.personal.model.RecentKeyword;
import com.mirario.institute.admin.center.framework.domain.personal.model.RecentUsed;
import com.mirario.institute.admin.center.framework.domain.personal.model.Setting;
import com.mirario.institute.admin.center.framework.domain.personal.model.Shortcut;
import com.mirario.institute.admin.center.framework.domain.personal.service.AccountSettingService;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 个人设置
 *
 *
 */
@Api(
    value = "FrameworkAuthnAccountSetting",
    tags = {"FrameworkAuthnAccountSetting"},
    description = "个人设置接口"
)
@RestController
@RequestMapping("/v1/authn/personal/accountSetting")
public class AuthnAccountSettingController {
	
	private final static Logger log = LoggerFactory.getLogger(AuthnAccountSettingController.class);
	
	// The three services are field-injected by Spring, so they are null until injection runs after
	// the no-arg constructor.
	@Autowired
	private ThemeLibraryService themeLibraryService;
	
	@Autowired
	private MenuGroupService menuGroupService;
	
	@Autowired
	private AccountSettingService accountSettingService;
	
	// Spring creates the controller through this constructor and then fills the @Autowired fields.
	public AuthnAccountSettingController() {
	}
	
	@RequestMapping(method = RequestMethod.GET, path = "/themes", produces = "application/json")
	public DefaultApiResponse<AuthnThemesResponseData> themeList() {
		// The keys "deleted" and "enabled" must match the filter names the service's selectList
		// recognises, so only non-deleted, enabled themes come back.
		Map<String, Object> mapBean = new HashMap<>();
		mapBean.put("deleted", false);
		mapBean.put("enabled", true);
		List<ThemeLibrary> themeList = themeLibraryService.selectList(mapBean, null);
		List<Theme> themes = new ArrayList<>();
		// Copies six fields per theme into the Theme DTO, so the response carries only those
		// fields, in the order the service returned the rows.
		for(ThemeLibrary tl : themeList) {
			Theme theme = new Theme();
			theme.setId(tl.getId());
			theme.setName(tl.getName());
			theme.setBackground(tl.getBackground());
			theme.setThumbnail(tl.getThumbnail());
			theme.setThemeColor(tl.getThemeColor());
			theme.setDefaultTheme(tl.getDefaultTheme());
			themes.add(theme);
		}
		AuthnThemesResponseData data = new AuthnThemesResponseData();
		data.setThemes(themes);
		return new DefaultApiResponse<>(data);
	}
	
	@RequestMapping(method = RequestMethod.GET, path = "/menuGroups", produces = "application/json")
	public DefaultApiResponse<AuthnMenuGroupsResponseData> menuGroupList() {
		// Same filter as themeList: only non-deleted, enabled menu groups.
		Map<String, Object> mapBean = new HashMap<>();
		mapBean.put("deleted", false);
		mapBean.put("enabled", true);
		List<MenuGroup> menuGroupList = menuGroupService.selectList(mapBean, null);
		List<MenuGroupMenuIds> menuGroups = new ArrayList<>();
		for(MenuGroup mg : menuGroupList) {
			MenuGroupMenuIds menuGroup = new MenuGroupMenuIds();
			menuGroup.setId(mg.getId());
			menuGroup.setName(mg.getName());
			menuGroup.setDisplayType(mg.getDisplayType());
			menuGroup.setFilterByIdentity(mg.getFilterByIdentity());
			// A null, empty or whitespace-only string leaves menuIds at the DTO's default.
			// Otherwise "a,b" gives ["a","b"]. Split does not trim, so "a, b" gives "a" and " b".
			// Trailing empties are dropped, so "a,b," gives two entries, but ",a" gives "" and
			// "a".
			if(StringUtils.isNotBlank(mg.getMenuIds())) {
				// The list is created here so getMenuIds() is non-null for the adds below.
				menuGroup.setMenuIds(new ArrayList<>());
				String[] menuIds = mg.getMenuIds().split(",");
				for(String menuId : menuIds) {
					menuGroup.getMenuIds().add(menuId);
				}
			}
			menuGroups.add(menuGroup);
		}
		AuthnMenuGroupsResponseData data = new AuthnMenuGroupsResponseData();
		data.setMenuGroups(menuGroups);
		return new DefaultApiResponse<>(data);
	}
	
	@RequestMapping(method = RequestMethod.GET, path = "/{username}/theme", produces = "application/json")
	public DefaultApiResponse<AuthnAccountSettingsResponseData> loadAccountTheme(
			@PathVariable(name = "username", required = true) String username) {
		// "theme" is the category key the service uses to pick this user's theme data. The JSON
		// object is returned as is, whatever the service gives for a user with no saved theme.
		JSONObject settingData = accountSettingService.loadSettingData(username, "theme");
		AuthnAccountSettingsResponseData data = new AuthnAccountSettingsResponseData();
		data.setSettingData(settingData);
		return new DefaultApiResponse<>(data);
	}
	
	@RequestMapping(method = RequestMethod.POST, path = "/{username}/theme", produces = "application/json", consumes = "application/json")
	public DefaultApiResponse<SuccessResponseData> saveAccountTheme(
			@PathVariable(name = "username", required = true) String username,
			@RequestBody AuthnAccountThemeRequest request) {
		
		// Only the theme id is taken from the body. It is passed on without being checked against
		// the list served by themeList.
		String themeId = request.getThemeId();
		
		accountSettingService.saveTheme(username, themeId);
		
		SuccessResponseData data = new SuccessResponseData();
		data.setResult("ok");
		return new DefaultApiResponse<>(data);
	}
	
	@RequestMapping(method = RequestMethod.GET, path = "/{username}/shortcuts", produces = "application/json")
	public DefaultApiResponse<AuthnAccountSettingsResponseData> loadAccountShortcuts(
			@PathVariable(name = "username", required = true) String username) {
		// Same pattern as the theme load, with the "shortcuts" category key.
		JSONObject settingData = accountSettingService.loadSettingData(username, "shortcuts");
		AuthnAccountSettingsResponseData data = new AuthnAccountSettingsResponseData();
		data.setSettingData(settingData);
		return new DefaultApiResponse<>(data);
	}
	
	@RequestMapping(method = RequestMethod.POST, path = "/{username}/shortcuts", produces = "application/json", consumes = "application/json")
	public DefaultApiResponse<SuccessResponseData> saveAccountShortcuts(
			@PathVariable(name = "username", required = true) String username,
			@RequestBody AuthnAccountShortcutsRequest request) {

		// The menu group id scopes both the removals and the additions below.
		String menuGroupId = request.getMenuGroupId();
		List<Shortcut> addShortcuts = request.getAddShortcuts();
		List<Shortcut> delShortcuts = request.getDelShortcuts();
		
		// A null or empty list skips its call. If both lists are empty nothing is written, yet
		// "ok" is still returned.
		if(delShortcuts != null && delShortcuts.size() > 0) {
			// Removals run before additions in the same request.
			accountSettingService.delShortcuts(username, menuGroupId, delShortcuts);
		}
		
		if(addShortcuts != null && addShortcuts.size() > 0) {
			accountSettingService.addShortcuts(username, menuGroupId, addShortcuts);
		}
		
		SuccessResponseData data = new SuccessResponseData();
		data.setResult("ok");
		return new DefaultApiResponse<>(data);
	}
	
	@RequestMapping(method = RequestMethod.GET, path = "/{username}/settings", produces = "application/json")
	public DefaultApiResponse<AuthnAccountSettingsResponseData> loadAccountSettings(
			@PathVariable(name = "username", required = true) String username) {
		// Same pattern as the other loads, with the "settings" category key.
		JSONObject settingData = accountSettingService.loadSettingData(username, "settings");
		AuthnAccountSettingsResponseData data = new AuthnAccountSettingsResponseData();
		data.setSettingData(settingData);
		return new DefaultApiResponse<>(data);
	}
	
	@RequestMapping(method = RequestMethod.POST, path = "/{username}/settings", produces = "application/json", consumes = "application/json")
	public DefaultApiResponse<SuccessResponseData> saveAccountSettings(
			@PathVariable(name = "username", required = true) String username,
			@RequestBody AuthnAccountSettingsRequest request) {

		// The category and settings list are passed on as received, including null when the body
		// omits them.
		String settingCategory = request.getSettingCategory();
		List<Setting> settings = request.getSettings();
		
		accountSettingService.saveSettings(username, settingCategory, settings);
		
		SuccessResponseData data = new SuccessResponseData();
		data.setResult("ok");
		return new DefaultApiResponse<>(data);
	}
	
	@RequestMapping(method = RequestMethod.GET, path = "/{username}/recentUsed", produces = "application/json")
	public DefaultApiResponse<AuthnAccountSettingsResponseData> loadAccountRecentUsed(
			@PathVariable(name = "username", required = true) String username) {
		// Same pattern as the other loads, with the "recentUsed" category key.
		JSONObject settingData = accountSettingService.loadSettingData(username, "recentUsed");
		AuthnAccountSettingsResponseData data = new AuthnAccountSettingsResponseData();
		data.setSettingData(settingData);
		return new DefaultApiResponse<>(data);
	}
	
	@RequestMapping(method = RequestMethod.POST, path = "/{username}/recentUsed", produces = "application/json", consumes = "application/json")
	public DefaultApiResponse<SuccessResponseData> saveAccountRecentUsed(
			@PathVariable(name = "username", required = true) String username,
			@RequestBody AuthnAccountRecentUsedRequest request) {
		
		// A single entry is sent per request. How it is recorded against earlier entries is
		// decided by addRecentUsed.
		RecentUsed recentUsed = request.getRecentUsed();
	
		accountSettingService.addRecentUsed(username, recentUsed);
		
		SuccessResponseData data = new SuccessResponseData();
		data.setResult("ok");
		return new DefaultApiResponse<>(data);
	}
	
	@RequestMapping(method = RequestMethod.GET, path = "/{username}/recentKeyword", produces = "application/json")
	public DefaultApiResponse<AuthnAccountSettingsResponseData> loadAccountRecentKeyword(
			@PathVariable(name = "username", required = true) String username) {
		// Same pattern as the other loads, with the "recentKeyword" category key.
		JSONObject settingData = accountSettingService.loadSettingData(username, "recentKeyword");
		AuthnAccountSettingsResponseData data = new AuthnAccountSettingsResponseData();
		data.setSettingData(settingData);
		return new DefaultApiResponse<>(data);
	}
	
	@RequestMapping(method = RequestMethod.POST, path = "/{username}/recentKeyword", produces = "application/json", consumes = "application/json")
	public DefaultApiResponse<SuccessResponseData> saveAccountRecentKeyword(
			@PathVariable(name = "username", required = true) String username,
			@RequestBody AuthnAccountRecentKeywordRequest request) {
		
		// A single keyword is sent per request and handed to addRecentKeyword, which decides how
		// it joins earlier keywords.
		RecentKeyword recentKeyword = request.getRecentKeyword();
	
		accountSettingService.addRecentKeyword(username, recentKeyword);
		
		SuccessResponseData data = new SuccessResponseData();
		data.setResult("ok");
		return new DefaultApiResponse<>(data);
	}
}
