/*
 * Serves the REST endpoints under /api/v1/me for the logged-in user: profile, portrait image,
 * granted menus as a flat list or as grouped trees, and per-account theme, shortcuts, settings,
 * recently used menus and recent keywords. Every endpoint resolves the user through
 * AuthenticationUtil.currentUser(). Both menu endpoints go through loadGrantedMenus, which filters
 * AuthnService permission entries by the user's roles into an insertion-ordered map keyed by menu
 * id. menuTrees then nests that map with convertTree and splits the first level by the menu groups
 * in AuthnAccountSettingService.mapMenuGroups. Save endpoints check the request body, delegate to
 * AuthnAccountSettingService keyed by username, and answer "ok".
 */
package com.mirario.institute.admin.center.apis.controller;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.admin.center.agent.service.FileService;
import com.mirario.institute.admin.center.apis.dto.AccountMenuGroupMenuTree;
import com.mirario.institute.admin.center.apis.dto.AccountTheme;
import com.mirario.institute.admin.center.apis.dto.CurrentUser;
import com.mirario.institute.admin.center.apis.dto.GrantedMenu;
import com.mirario.institute.admin.center.apis.dto.MenuTree;
import com.mirario.institute.admin.center.apis.dto.RecentUsedMenu;
import com.mirario.institute.admin.center.apis.dto.ShortcutMenu;
import com.mirario.institute.admin.center.apis.vo.request.AccountMenuGroupShortcutsRequest;
import com.mirario.institute.admin.center.apis.vo.request.AccountRecentKeywordRequest;
import com.mirario.institute.admin.center.apis.vo.request.AccountRecentUsedRequest;
import com.mirario.institute.admin.center.apis.vo.request.AccountSettingsRequest;
import com.mirario.institute.admin.center.apis.vo.request.AccountThemeRequest;
import com.mirario.institute.admin.center.apis.vo.response.AccountMenuGroupMenuTreesResponseData;
import com.mirario.institute.admin.center.apis.vo.response.AccountMenuGroupShortcutsResponseData;
import com.mirario.institute.admin.center.apis.vo.response.AccountRecentKeywordResponseData;
import com.mirario.institute.admin.center.apis.vo.response.AccountRecentUsedResponseData;
import com.mirario.institute.admin.center.apis.vo.response.AccountSettingsResponseData;
import com.mirario.institute.admin.center.apis.vo.response.AccountThemeResponseData;
import com.mirario.institute.admin.center.apis.vo.response.CurrentUserResponseData;
import com.mirario.institute.admin.center.apis.vo.response.GrantedMenusResponseData;
import com.mirario.institute.admin.center.zuul.sa.authn.model.MenuGroupMenuIds;
import com.mirario.institute.admin.center.zuul.sa.authn.model.PermissionRoleIds;
import com.mirario.institute.admin.center.zuul.sa.authn.model.PermissionRoleSet;
import com.mirario.institute.admin.center.zuul.sa.authn.model.RecentKeyword;
import com.mirario.institute.admin.center.zuul.sa.authn.model.RecentUsed;
import com.mirario.institute.admin.center.zuul.sa.authn.model.Setting;
import com.mirario.institute.admin.center.zuul.sa.authn.model.Shortcut;
import com.mirario.institute.admin.center.zuul.sa.authn.model.Theme;
import com.mirario.institute.admin.center.zuul.sa.authn.service.AuthnAccountSettingService;
import com.mirario.institute.admin.center.zuul.sa.authn.service.AuthnService;
import com.mirario.institute.admin.center.zuul.security.core.userdetails.MyUser;
import com.mirario.institute.admin.center.zuul.utils.AuthenticationUtil;
import com.mirario.institute.base.vo.response.DefaultApiResponse;
import com.mirario.institute.base.vo.response.SuccessResponseData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 对外接口，当前登录用户的信息及功能菜单
 */
@RestController
@RequestMapping("/api/v1/me")
public class MeController {
	
	/**
	 * Used only by convertTree, to trace how each node is attached and to warn when a menu's
	 * parent is not among the granted menus.
	 */
	private static final Logger log = LoggerFactory.getLogger(MeController.class);
	
	/**
	 * Supplies the permission role sets and permission role ids per application id that
	 * loadGrantedMenus filters against the user's roles.
	 */
	@Autowired
	private AuthnService authnService;
	
	/**
	 * 获取当前登录用户信息
	 * @return
	 */
	@RequestMapping(method = RequestMethod.GET, path = "/user", produces = "application/json")
	public DefaultApiResponse<CurrentUserResponseData> user() {
		// The response carries only the username, roles and attributes of the authenticated user.
		MyUser user = AuthenticationUtil.currentUser();
		CurrentUser cu = new CurrentUser();
		cu.setUsername(user.getUsername());
		cu.setRoles(user.getRoles());
		cu.setAttributes(user.getAttributes());
		
		CurrentUserResponseData data = CurrentUserResponseData.of(cu);
		return new DefaultApiResponse<CurrentUserResponseData>(data);
	}
	
	/**
	 * Passed to fileService.write for every portrait request, whatever the image's extension.
	 */
	private static final String FILE_TYPE_PORTRAIT = "portrait";
	
	@Autowired
	private FileService fileService;
	
	/**
	 * 显示用户头像图片
	 * @param request
	 * @param response
	 */
	@RequestMapping(method = RequestMethod.GET, path = "/portrait")
	public void showPortrait(HttpServletRequest request, HttpServletResponse response) {
		// Stays null when the user has no "imageUrl" attribute, when its value is null, or when
		// reading the user throws. In each of these cases the method returns below before setting
		// a content type or writing any bytes.
		String imageUrl = null;
		try {
			MyUser user = AuthenticationUtil.currentUser();
			if (user.getAttributes().containsKey("imageUrl")) {
				if (user.getAttributes().get("imageUrl") != null) {
					imageUrl = String.valueOf(user.getAttributes().get("imageUrl"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String fileType = FILE_TYPE_PORTRAIT;
			// The optional w and h query parameters default to 0 when missing or empty. For
			// example, ?w=120 gives width 120 and height 0. A non-numeric value raises
			// NumberFormatException from Integer.valueOf.
			String w = request.getParameter("w");
			String h = request.getParameter("h");
			
			if (imageUrl == null || imageUrl.isEmpty()) {
				return;
			}
			
			int width = 0;
			int height = 0;
			if (w != null && !w.isEmpty()) {
				width = Integer.valueOf(w);
			}
			if (h != null && !h.isEmpty()) {
				height = Integer.valueOf(h);
			}
			
			// The content type is set before the output stream is written, because headers can no
			// longer change once the body starts. An extension that convertMimeType does not know
			// leaves the content type unset.
			String mimeType = convertMimeType(imageUrl);
			if (mimeType != null) {
				response.setContentType(mimeType);
			}
			
			fileService.write(imageUrl, fileType, width, height, response.getOutputStream());
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 简单处理下Content-Type
	 * @param filename
	 * @return
	 */
	private String convertMimeType(String filename) {
		String mimeType = null;
		
		// The extension is the text after the last dot; with no dot, lastIndexOf gives -1 and the
		// whole name is used. The match is case-sensitive. For example, "a/b.photo.png" gives
		// "png", so "image/png", while "face.JPG" gives "JPG", so null.
		String ext = filename.substring(filename.lastIndexOf(".") + 1);
		switch (ext) {
		case "jpg":
		case "jpeg":
			mimeType = "image/jpeg";
			break;
		case "png":
			mimeType = "image/png";
			break;
		case "svg":
			mimeType = "image/svg+xml";
			break;
		default:
			break;
		}		
		return mimeType;
	}

	/**
	 * 获取当前用户有权限的<strong>功能菜单</strong>
	 * @param applicationId 应用ID
	 * @return
	 */
	@RequestMapping(method = RequestMethod.GET, path = "/menus", produces = "application/json")
	public DefaultApiResponse<GrantedMenusResponseData> menus(
			@RequestParam(name = "applicationId", required = false) String applicationId) {
		// applicationId is optional and is handed as-is, possibly null, to both AuthnService
		// lookups.
		MyUser user = AuthenticationUtil.currentUser();
		
		// Keyed by menu id, so a later entry with the same id replaces the value but keeps the
		// first position. The set drops repeated identities and keeps the order in which they were
		// first seen.
		Map<String, GrantedMenu> mapGrantedMenus = new LinkedHashMap<String, GrantedMenu>();
		Set<String> setGrantedIdentities = new LinkedHashSet<String>();
		
		loadGrantedMenus(user, applicationId, mapGrantedMenus, setGrantedIdentities);
		
		List<GrantedMenu> grantedMenus = new ArrayList<GrantedMenu>(mapGrantedMenus.values());
		// Sorts ascending by order. List.sort is stable, so menus with equal order keep their
		// insertion order from the map.
		grantedMenus.sort(new Comparator<GrantedMenu>() {
			@Override
			public int compare(GrantedMenu o1, GrantedMenu o2) {
				return o1.getOrder() - o2.getOrder();
			}
		});
		// 顺序按权限角色排列
		List<String> grantedIdentities = new ArrayList<String>(setGrantedIdentities);
		
		// Identities follow the order of the permission entries that granted them, not the sorted
		// menu order.
		GrantedMenusResponseData data = GrantedMenusResponseData.of(grantedMenus, grantedIdentities);
		return new DefaultApiResponse<GrantedMenusResponseData>(data);
	}
	
	/**
	 * 获取当前登录用户有授权的菜单（应用的扩展功能，对出参直接转换为<code>GrantedMenu</code>）
	 * @param user
	 * @param applicationId
	 * @param mapGrantedMenus 收集授权菜单
	 * @param setGrantedIdentities 收集菜单支持的身份
	 */
	private void loadGrantedMenus(MyUser user, String applicationId, Map<String, GrantedMenu> mapGrantedMenus, Set<String> setGrantedIdentities) {
		// There are two passes with the same filter. An entry counts only if its type is "1" or
		// "2" and its matches(...) accepts the user's roles.
		List<PermissionRoleSet> permissionRoleSets = authnService.getPermissionRoleSets(applicationId);
		if (permissionRoleSets != null) {
			for (PermissionRoleSet permissionRoleSet : permissionRoleSets) {
				if ( ("1".equals(permissionRoleSet.getType()) || "2".equals(permissionRoleSet.getType()) )
						&& permissionRoleSet.matches(user.getRoles())) { // 匹配应用角色
					if (StringUtils.isNotBlank(permissionRoleSet.getSupportIdentity())) {
						setGrantedIdentities.add(permissionRoleSet.getSupportIdentity()); // 身份
					}
					GrantedMenu grantedMenu = new GrantedMenu();
					// BeanUtils.copyProperties copies each same-named readable-to-writable
					// property. The GrantedMenu therefore takes its id, parentId and order from
					// the permission entry.
					BeanUtils.copyProperties(permissionRoleSet, grantedMenu);
					// Put by id, so a duplicate id in the later pass overwrites the earlier entry.
					mapGrantedMenus.put(grantedMenu.getId(), grantedMenu);
				}
			}
		}
		
		// Runs after the role-set pass, so a PermissionRoleIds entry replaces a PermissionRoleSet
		// that has the same id.
		List<PermissionRoleIds> permissionRoleIdsList = authnService.getPermissionRoleIdsList(applicationId);
		if (permissionRoleIdsList != null) {
			for (PermissionRoleIds permissionRoleIds : permissionRoleIdsList) {
				if ( ("1".equals(permissionRoleIds.getType()) || "2".equals(permissionRoleIds.getType()) )
						&& permissionRoleIds.matches(user.getRoles())) { // 匹配应用角色
					if (StringUtils.isNotBlank(permissionRoleIds.getSupportIdentity())) {
						setGrantedIdentities.add(permissionRoleIds.getSupportIdentity()); // 身份
					}
					GrantedMenu grantedMenu = new GrantedMenu();
					BeanUtils.copyProperties(permissionRoleIds, grantedMenu);
					mapGrantedMenus.put(grantedMenu.getId(), grantedMenu);
				}
			}
		}
	}
	
	/**
	 * 获取当前用户有权限的菜单，按菜单组和树型结构组织好导航菜单，菜单组用于对所有导航菜单进行分组，树型结构是控制每一个父子菜单的层级关系
	 * @param menuGroupIds 菜单组ID（未使用）
	 * @return
	 */
	@RequestMapping(method = RequestMethod.GET, path = "/menuTrees", produces = "application/json")
	public DefaultApiResponse<AccountMenuGroupMenuTreesResponseData> menuTrees(
			@RequestParam(name = "menuGroupIds", required = false) String menuGroupIds) {
		
		// menuGroupIds is never read. Menus are loaded with a null applicationId, and the grouping
		// below comes only from the static group map.
		MyUser user = AuthenticationUtil.currentUser();
		Map<String, GrantedMenu> mapGrantedMenus = new LinkedHashMap<String, GrantedMenu>();
		Set<String> setGrantedIdentities = new LinkedHashSet<String>();
		loadGrantedMenus(user, null, mapGrantedMenus, setGrantedIdentities);
		
		// Returns a root with id "0" whose children are the first-level menus. Only those
		// first-level nodes can be selected by a group below.
		MenuTree menuTree = convertTree(mapGrantedMenus);
		Map<String, MenuTree> mapFirstMenuTree = new HashMap<String, MenuTree>();
		for (MenuTree mt : menuTree.getChildren()) { // 一级
			mapFirstMenuTree.put(mt.getId(), mt);
		}
		Map<String, AccountMenuGroupMenuTree> menuGroupMenuTrees = new LinkedHashMap<String, AccountMenuGroupMenuTree>();
		// Iterates every menu group in that map's own order. A group's menu ids that are not among
		// the user's first-level menus are skipped.
		Map<String, MenuGroupMenuIds> mapMenuGroups = AuthnAccountSettingService.mapMenuGroups;
		for (String menuGroupId : mapMenuGroups.keySet()) {
			List<MenuTree> firstMenuTrees = new ArrayList<MenuTree>();
			MenuGroupMenuIds menuGroupMenuIds = mapMenuGroups.get(menuGroupId);
			List<String> menuIds = menuGroupMenuIds.getMenuIds();
			if (menuIds != null && !menuIds.isEmpty()) {
				for (String menuId : menuIds) {
					if (mapFirstMenuTree.containsKey(menuId)) {
						MenuTree mt = mapFirstMenuTree.get(menuId); // 一级/父菜单
						// "sidebar" and "dropdown" add the first-level node itself, and "hidden"
						// adds only its children. Any other displayType adds nothing for that
						// menu.
						if ("sidebar".equals(menuGroupMenuIds.getDisplayType())) { // 侧边栏
							firstMenuTrees.add(mt);
						} else if ("dropdown".equals(menuGroupMenuIds.getDisplayType())) { // 下拉菜单
							firstMenuTrees.add(mt);
						} else if ("hidden".equals(menuGroupMenuIds.getDisplayType())) { // 隐藏父菜单，只取其子菜单
							firstMenuTrees.addAll(mt.getChildren());
						}
					}
				}
				
				// A group that ends up with no menus, or that has no menu ids at all, is left out
				// of the response.
				if (!firstMenuTrees.isEmpty()) {
					AccountMenuGroupMenuTree accountMenuGroupMenuTree = new AccountMenuGroupMenuTree();			
					accountMenuGroupMenuTree.setId(menuGroupMenuIds.getId());
					accountMenuGroupMenuTree.setName(menuGroupMenuIds.getName());
					accountMenuGroupMenuTree.setDisplayType(menuGroupMenuIds.getDisplayType());
					accountMenuGroupMenuTree.setFilterByIdentity(menuGroupMenuIds.getFilterByIdentity());
					// Each group gets its own root "0" over the selected nodes. These are the same
					// MenuTree objects as in the full tree, so a node listed in two groups is
					// shared between them.
					MenuTree topMenuTree = new MenuTree(); // 子菜单树根节点
					topMenuTree.setId("0");
					topMenuTree.setChildren(firstMenuTrees);
					accountMenuGroupMenuTree.setMenuTree(topMenuTree);
					menuGroupMenuTrees.put(menuGroupId, accountMenuGroupMenuTree);
				}
			}
		}
		
		AccountMenuGroupMenuTreesResponseData data = new AccountMenuGroupMenuTreesResponseData();
		data.setMenuGroupMenuTrees(menuGroupMenuTrees);
		return new DefaultApiResponse<AccountMenuGroupMenuTreesResponseData>(data);
	}
	
	/**
	 * 获取应用的扩展功能，按order排序的<strong>列表</strong>，组装成1~多级层级<strong>树</strong>结构
	 * @param mapGrantedMenus 授权菜单
	 * @return
	 */
	private MenuTree convertTree(Map<String, GrantedMenu> mapGrantedMenus) {
		// Sorting by order first makes each children list come out in order.
		// mapParentGrantedMenuTree maps the id of every node built so far to that node, seeded
		// with root "0". For example, take A (id a, parent 0, order 2) and B (id b, parent a,
		// order 1). B comes first, creates node b, creates node a because a is granted, and adds b
		// to it. A then reuses node a and attaches it to the root, giving 0 to a to b.
		List<GrantedMenu> grantedMenus = new ArrayList<GrantedMenu>(mapGrantedMenus.values());
		grantedMenus.sort(new Comparator<GrantedMenu>() {
			@Override
			public int compare(GrantedMenu o1, GrantedMenu o2) {
				return o1.getOrder() - o2.getOrder();
			}
		});
		
		Map<String, MenuTree> mapParentGrantedMenuTree = new HashMap<String, MenuTree>();
		MenuTree topGrantedMenuTree = new MenuTree();
		topGrantedMenuTree.setId("0");
		topGrantedMenuTree.setChildren(new ArrayList<MenuTree>()); // 一级菜单
		mapParentGrantedMenuTree.put(topGrantedMenuTree.getId(), topGrantedMenuTree);
		
		for (GrantedMenu grantedMenu : grantedMenus) {
			MenuTree grantedMenuTree = null;
			// The node may already exist because a child sorted earlier created it as a parent.
			// Reusing it keeps the children already attached.
			if (!mapParentGrantedMenuTree.containsKey(grantedMenu.getId())) {
				grantedMenuTree = MenuTree.of(grantedMenu);
				log.debug("====grantedMenuTree id: {}, parentId: {}====", grantedMenuTree.getId(), grantedMenuTree.getParentId());
				mapParentGrantedMenuTree.put(grantedMenuTree.getId(), grantedMenuTree);
			} else {
				grantedMenuTree = mapParentGrantedMenuTree.get(grantedMenu.getId());
			}
			
			// A parent id of "0" finds the root here, so first-level menus attach directly to it.
			if (!mapParentGrantedMenuTree.containsKey(grantedMenu.getParentId())) { // Not exist
				if (mapGrantedMenus.containsKey(grantedMenu.getParentId())) {
					log.debug("add grantedMenuTree to new parent: {}.", grantedMenu.getParentId());
					// The parent node is registered now and reused when the parent's own turn
					// comes, at which point it is attached to its own parent.
					MenuTree parentGrantedMenuTree = MenuTree.of(mapGrantedMenus.get(grantedMenu.getParentId()));
					parentGrantedMenuTree.getChildren().add(grantedMenuTree);
					mapParentGrantedMenuTree.put(parentGrantedMenuTree.getId(), parentGrantedMenuTree);
				} else {
					// A menu whose parent is not granted is not attached anywhere. It drops out of
					// the result together with any children already attached to it.
					log.warn("GrantedMenu {} no parent {}", grantedMenu.getId(), grantedMenu.getParentId());
				}
			} else { // Exist
				log.debug("add grantedMenuTree to exist parent: {}.", grantedMenu.getParentId());
				mapParentGrantedMenuTree.get(grantedMenu.getParentId()).getChildren().add(grantedMenuTree);
			}
			
			// Logs the whole tree built so far after every menu.
			log.debug("topGrantedMenuTree: {}", topGrantedMenuTree.toString());
		}
		log.debug("GrantedMenuTree {}", JSONObject.toJSONString(topGrantedMenuTree));
		
		return topGrantedMenuTree;
	}
	
	
	/**
	 * Handles the per-username account data: theme, shortcuts per menu group, settings per
	 * category, recently used menus and recent keywords.
	 */
	@Autowired
	private AuthnAccountSettingService authnAccountSettingService;
	
	
	/** 账户设置 */
	// 主题
	@RequestMapping(method = RequestMethod.GET, path = "/theme", produces = "application/json")
	public DefaultApiResponse<AccountThemeResponseData> loadAccountTheme() {
		MyUser user = AuthenticationUtil.currentUser();
		String username = user.getUsername();
		
		// The stored theme is wrapped in AccountTheme, and the response's themeId is read back
		// from that wrapper.
		Theme theme = authnAccountSettingService.loadAccountTheme(username);
		AccountTheme currentTheme = new AccountTheme(theme);
		
		AccountThemeResponseData data = new AccountThemeResponseData();
		data.setThemeId(currentTheme.getId());
		data.setTheme(currentTheme);
		return new DefaultApiResponse<AccountThemeResponseData>(data);
	}
	
	@RequestMapping(method = RequestMethod.POST, path = "/theme", produces = "application/json", consumes = "application/json")
	public DefaultApiResponse<SuccessResponseData> saveAccountTheme(@RequestBody AccountThemeRequest request) {
		String themeId = request.getThemeId();
		// A blank themeId fails the request before the user is looked up, so nothing is saved.
		if (StringUtils.isBlank(themeId)) {
			throw new RuntimeException("save account theme, parameter[" + "themeId" + "] error.");
		}
		MyUser user = AuthenticationUtil.currentUser();
		String username = user.getUsername();
		
		authnAccountSettingService.saveAccountTheme(username, themeId);
		
		SuccessResponseData data = new SuccessResponseData();
		data.setResult("ok");
		return new DefaultApiResponse<SuccessResponseData>(data);
	}
	
	// 功能
	@RequestMapping(method = RequestMethod.GET, path = "/shortcuts", produces = "application/json")
	public DefaultApiResponse<AccountMenuGroupShortcutsResponseData> loadAccountMenuGroupShortcuts() {
		MyUser user = AuthenticationUtil.currentUser();
		String username = user.getUsername();
		Map<String, List<Shortcut>> accountMenuGroupShortcuts = 
				authnAccountSettingService.loadAccountMenuGroupShortcuts(username);
		
		// Merges the role-set maps of all applications into one map keyed by menu id. Where two
		// applications share an id, the one iterated last wins. Only PermissionRoleSet entries are
		// used here.
		Map<String, PermissionRoleSet> allPermissionRoleSets = new HashMap<String, PermissionRoleSet>();
		for (Map<String, PermissionRoleSet> permissionRoleSets : AuthnService.mapApplicationIdPermissionRoleSets.values()) {
			allPermissionRoleSets.putAll(permissionRoleSets);
		}
		Map<String, List<ShortcutMenu>> menuGroupShortcuts = new LinkedHashMap<String, List<ShortcutMenu>>();
		for (String menuGroupId : accountMenuGroupShortcuts.keySet()) { // menuGroups
			List<Shortcut> listShortcuts = accountMenuGroupShortcuts.get(menuGroupId); // 快捷方式
			List<ShortcutMenu> shortcutMenus = new ArrayList<ShortcutMenu>();
			// Shortcuts whose menu id is not in the merged map are dropped. The group itself is
			// still returned, even if its list ends up empty. Stored order is kept, and display
			// fields come from the permission entry.
			for (Shortcut shortcut : listShortcuts) {
				String menuId = shortcut.getMenuId();
				if (allPermissionRoleSets.containsKey(menuId)) { // 快捷方式存在（有效）
					PermissionRoleSet p = allPermissionRoleSets.get(menuId);
					ShortcutMenu shortcutMenu = new ShortcutMenu();
					shortcutMenu.setMenuId(menuId);
					shortcutMenu.setOrder(shortcut.getOrder());
					shortcutMenu.setCode(p.getCode());
					shortcutMenu.setName(p.getName());
					shortcutMenu.setEnName(p.getEnName());
					shortcutMenu.setOrigin(p.getOrigin());
					shortcutMenu.setUrl(p.getUrl());
					shortcutMenu.setTarget(p.getTarget());
					
					shortcutMenus.add(shortcutMenu);
				}
			}
			menuGroupShortcuts.put(menuGroupId, shortcutMenus);
		}
		
		AccountMenuGroupShortcutsResponseData data = new AccountMenuGroupShortcutsResponseData();
		data.setMenuGroupShortcuts(menuGroupShortcuts);
		return new DefaultApiResponse<AccountMenuGroupShortcutsResponseData>(data);
	}
	
	@RequestMapping(method = RequestMethod.POST, path = "/shortcuts/add", produces = "application/json", consumes = "application/json")
	public DefaultApiResponse<SuccessResponseData> addAccountMenuGroupShortcuts(@RequestBody AccountMenuGroupShortcutsRequest request) {
		Map<String, List<Shortcut>> menuGroupShortcuts = request.getMenuGroupShortcuts();
		// An empty menuGroupShortcuts map is rejected before any write.
		if (menuGroupShortcuts.isEmpty()) {
			throw new RuntimeException("save account shortcuts, parameter[" + "menuGroupShortcuts" + "] is empty.");
		}
		MyUser user = AuthenticationUtil.currentUser();
		String username = user.getUsername();
		
		authnAccountSettingService.addAccountMenuGroupShortcuts(username, menuGroupShortcuts);
		
		SuccessResponseData data = new SuccessResponseData();
		data.setResult("ok");
		return new DefaultApiResponse<SuccessResponseData>(data);
	}
	
	@RequestMapping(method = RequestMethod.POST, path = "/shortcuts/del", produces = "application/json", consumes = "application/json")
	public DefaultApiResponse<SuccessResponseData> delAccountMenuGroupShortcuts(@RequestBody AccountMenuGroupShortcutsRequest request) {
		Map<String, List<Shortcut>> menuGroupShortcuts = request.getMenuGroupShortcuts();
		// Takes the same request shape as the add endpoint. The map is checked for emptiness the
		// same way before the delete is delegated.
		if (menuGroupShortcuts.isEmpty()) {
			throw new RuntimeException("save account shortcuts, parameter[" + "menuGroupShortcuts" + "] is empty.");
		}
		MyUser user = AuthenticationUtil.currentUser();
		String username = user.getUsername();
		
		authnAccountSettingService.delAccountMenuGroupShortcuts(username, menuGroupShortcuts);
		
		SuccessResponseData data = new SuccessResponseData();
		data.setResult("ok");
		return new DefaultApiResponse<SuccessResponseData>(data);
	}
	
	// 偏好
	@RequestMapping(method = RequestMethod.GET, path = "/settings", produces = "application/json")
	public DefaultApiResponse<AccountSettingsResponseData> loadAccountSettings() {
		MyUser user = AuthenticationUtil.currentUser();
		String username = user.getUsername();
		// Settings are returned as the service groups them, with no filtering.
		Map<String, List<Setting>> settings = authnAccountSettingService.loadAccountSettings(username);
		
		AccountSettingsResponseData data = new AccountSettingsResponseData();
		data.setSettings(settings);
		return new DefaultApiResponse<AccountSettingsResponseData>(data);
	}
	
	@RequestMapping(method = RequestMethod.POST, path = "/settings", produces = "application/json", consumes = "application/json")
	public DefaultApiResponse<SuccessResponseData> saveAccountSettings(@RequestBody AccountSettingsRequest request) {
		String settingCategory = request.getSettingCategory();
		// A blank category is rejected. The settings list is passed on without checks.
		if (StringUtils.isBlank(settingCategory)) {
			throw new RuntimeException("save account shortcuts, parameter[" + "settingCategory" + "] error.");
		}
		List<Setting> settings = request.getSettings();
		MyUser user = AuthenticationUtil.currentUser();
		String username = user.getUsername();
		
		authnAccountSettingService.saveAccountSettings(username, settingCategory, settings);
		
		SuccessResponseData data = new SuccessResponseData();
		data.setResult("ok");
		return new DefaultApiResponse<SuccessResponseData>(data);
	}
	
	// 最近使用
	@RequestMapping(method = RequestMethod.GET, path = "/recentUsed", produces = "application/json")
	public DefaultApiResponse<AccountRecentUsedResponseData> loadAccountRecentUsed() {
		MyUser user = AuthenticationUtil.currentUser();
		String username = user.getUsername();
		// Joined against the same merged role-set map as shortcuts. Entries with unknown menu ids
		// are dropped, and the rest keep the service's order and timestamps.
		List<RecentUsed> listRecentUsed = authnAccountSettingService.loadAccountRecentUsed(username);
		
		Map<String, PermissionRoleSet> allPermissionRoleSets = new HashMap<String, PermissionRoleSet>();
		for (Map<String, PermissionRoleSet> permissionRoleSets : AuthnService.mapApplicationIdPermissionRoleSets.values()) {
			allPermissionRoleSets.putAll(permissionRoleSets);
		}
		List<RecentUsedMenu> recentUsedMenus = new ArrayList<RecentUsedMenu>();
		for (RecentUsed recentUsed : listRecentUsed) {
			String menuId = recentUsed.getMenuId();
			if (allPermissionRoleSets.containsKey(menuId)) { // 最近使用存在（有效）
				PermissionRoleSet p = allPermissionRoleSets.get(menuId);
				RecentUsedMenu recentUsedMenu = new RecentUsedMenu();
				recentUsedMenu.setMenuId(menuId);
				recentUsedMenu.setTimestampInMills(recentUsed.getTimestampInMills());
				
				recentUsedMenu.setCode(p.getCode());
				recentUsedMenu.setName(p.getName());
				recentUsedMenu.setEnName(p.getEnName());
				recentUsedMenu.setOrigin(p.getOrigin());
				recentUsedMenu.setUrl(p.getUrl());
				recentUsedMenu.setTarget(p.getTarget());
				
				recentUsedMenus.add(recentUsedMenu);
			}
		}
		
		AccountRecentUsedResponseData data = new AccountRecentUsedResponseData();
		data.setRecentUsedMenus(recentUsedMenus);
		return new DefaultApiResponse<AccountRecentUsedResponseData>(data);
	}
	
	@RequestMapping(method = RequestMethod.POST, path = "/recentUsed", produces = "application/json", consumes = "application/json")
	public DefaultApiResponse<SuccessResponseData> saveAccountRecentUsed(@RequestBody AccountRecentUsedRequest request) {
		RecentUsed recentUsed = request.getRecentUsed();
		// A missing recentUsed object, or one with a blank menuId, is rejected before anything is
		// saved.
		if (recentUsed == null || StringUtils.isBlank(recentUsed.getMenuId())) {
			throw new RuntimeException("save account recentUsed, parameter[" + "recentUsed" + "] error.");
		}
		MyUser user = AuthenticationUtil.currentUser();
		String username = user.getUsername();
		
		authnAccountSettingService.saveAccountRecentUsed(username, recentUsed);
		
		SuccessResponseData data = new SuccessResponseData();
		data.setResult("ok");
		return new DefaultApiResponse<SuccessResponseData>(data);
	}
	
	// 最近关键字
	@RequestMapping(method = RequestMethod.GET, path = "/recentKeyword", produces = "application/json")
	public DefaultApiResponse<AccountRecentKeywordResponseData> loadAccountRecentKeyword() {
		MyUser user = AuthenticationUtil.currentUser();
		String username = user.getUsername();
		// Keywords are returned as loaded, with no filtering.
		List<RecentKeyword> recentKeyword = authnAccountSettingService.loadAccountRecentKeyword(username);
		
		AccountRecentKeywordResponseData data = new AccountRecentKeywordResponseData();
		data.setRecentKeyword(recentKeyword);
		return new DefaultApiResponse<AccountRecentKeywordResponseData>(data);
	}
	
	@RequestMapping(method = RequestMethod.POST, path = "/recentKeyword", produces = "application/json", consumes = "application/json")
	public DefaultApiResponse<SuccessResponseData> saveAccountRecentKeyword(@RequestBody AccountRecentKeywordRequest request) {
		RecentKeyword recentKeyword = request.getRecentKeyword();
		// A missing recentKeyword object, or one with a blank keyword, is rejected before anything
		// is saved.
		if (recentKeyword == null || StringUtils.isBlank(recentKeyword.getKeyword())) {
			throw new RuntimeException("save account recentKeyword, parameter[" + "recentKeyword" + "] error.");
		}
		MyUser user = AuthenticationUtil.currentUser();
		String username = user.getUsername();
		
		authnAccountSettingService.saveAccountRecentKeyword(username, recentKeyword);
		
		SuccessResponseData data = new SuccessResponseData();
		data.setResult("ok");
		return new DefaultApiResponse<SuccessResponseData>(data);
	}
	
}
