/*
 * Seeds, once, an application permission with one menu below it, a role holding both, a sidebar
 * menu group over the application, and two themes, one flagged as default. Each test signs in a
 * fresh account with that role, so user settings start blank, and reads or writes its /api/v1/me
 * data through the gateway. The portrait test stores a file in the file service and points the
 * account's imageUrl at it.
 */
package com.mirario.institute.admin.center.zuul;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/**
 * /api/v1/me: the signed-in user's menus, menu trees, theme, shortcuts, settings, recent used,
 * recent keywords and portrait, from admin-center-sa as the gateway's refresh loads it.
 */
class MeTest extends ZuulTestSupport {

	private static String app;
	private static String menu;
	private static String roleCode;
	private static String menuGroup;
	private static String defaultTheme;
	private static String otherTheme;

	@Autowired
	private Application application;

	@BeforeAll
	static void seed() {
		app = unique("app");
		menu = unique("menu");
		// An application-type permission at the top (parent 0) whose id also serves as its
		// application id; the menu below it has parent app, type 2 and the higher sort order.
		AdminCenterData.permission(app, app, "0", "1", 1);
		AdminCenterData.permission(menu, app, app, "2", 2);
		roleCode = unique("role");
		AdminCenterData.role(roleCode, List.of(app, menu));
		// The group lists only the application id, yet its tree carries the menu too, as the child
		// of the application.
		menuGroup = (String) sa("/v1/admin/framework/menuGroups", Map.of("name", unique("group"), "menuIds", app, "displayType", "sidebar", "enabled", true)).get("id");
		defaultTheme = (String) sa("/v1/admin/framework/themeLibraries", Map.of("name", unique("theme"), "defaultTheme", true, "enabled", true)).get("id");
		otherTheme = (String) sa("/v1/admin/framework/themeLibraries", Map.of("name", unique("theme"), "enabled", true)).get("id");
	}

	/**
	 * Calls refreshAuthn() before signing in an account whose role has a new id but the seeded
	 * role code.
	 */
	private String signIn() {
		application.refreshAuthn();
		return token(account(role(unique("id"), roleCode), Map.of()));
	}

	@Test
	@SuppressWarnings("unchecked")
	void menusAndMenuTreesOfTheUsersRoles() {
		String token = signIn();
		List<Map<String, Object>> menus = items(data(HttpMethod.GET, "/api/v1/me/menus", token, null), "menus");
		// Sort orders 1 and 2 put app before menu.
		assertEquals(List.of(app, menu), menus.stream().map(m -> m.get("id")).collect(Collectors.toList()), "in their order");

		Map<String, Object> trees = (Map<String, Object>) data(HttpMethod.GET, "/api/v1/me/menuTrees", token, null).get("menuGroupMenuTrees");
		Map<String, Object> tree = (Map<String, Object>) ((Map<String, Object>) trees.get(menuGroup)).get("menuTree");
		Map<String, Object> first = items(tree, "children").get(0);
		assertEquals(app, first.get("id"));
		assertEquals(menu, items(first, "children").get(0).get("id"));

		// An account without roles gets an empty menu list, not an error.
		String stranger = token(account("", Map.of()));
		assertTrue(items(data(HttpMethod.GET, "/api/v1/me/menus", stranger, null), "menus").isEmpty());
	}

	@Test
	@SuppressWarnings("unchecked")
	void themeShortcutsSettingsAndRecentOnes() throws Exception {
		String token = signIn();
		// Before any choice the user gets the theme flagged as default; after a POST, the chosen
		// one.
		assertEquals(defaultTheme, data(HttpMethod.GET, "/api/v1/me/theme", token, null).get("themeId"), "the default one first");
		data(HttpMethod.POST, "/api/v1/me/theme", token, Map.of("themeId", otherTheme));
		assertEquals(otherTheme, data(HttpMethod.GET, "/api/v1/me/theme", token, null).get("themeId"));

		// The shortcut to the unknown menu id gone is dropped; the kept one carries the menu's
		// url, a slash plus its id as permission() sets it.
		data(HttpMethod.POST, "/api/v1/me/shortcuts/add", token, Map.of("menuGroupShortcuts", Map.of(menuGroup, List.of(Map.of("menuId", menu), Map.of("menuId", "gone")))));
		Map<String, Object> shortcuts = (Map<String, Object>) data(HttpMethod.GET, "/api/v1/me/shortcuts", token, null).get("menuGroupShortcuts");
		assertEquals(List.of("/" + menu), ((List<Map<String, Object>>) shortcuts.get(menuGroup)).stream().map(s -> s.get("url")).collect(Collectors.toList()),
				"shortcuts to menus that exist, with the menu");
		data(HttpMethod.POST, "/api/v1/me/shortcuts/del", token, Map.of("menuGroupShortcuts", Map.of(menuGroup, List.of(Map.of("menuId", menu)))));
		shortcuts = (Map<String, Object>) data(HttpMethod.GET, "/api/v1/me/shortcuts", token, null).get("menuGroupShortcuts");
		assertTrue(((List<?>) shortcuts.get(menuGroup)).isEmpty());

		// Settings come back grouped by category, as a map from ui to its key-value list.
		data(HttpMethod.POST, "/api/v1/me/settings", token, Map.of("settingCategory", "ui", "settings", List.of(Map.of("key", "k", "value", "v"))));
		assertEquals(Map.of("ui", List.of(Map.of("key", "k", "value", "v"))), data(HttpMethod.GET, "/api/v1/me/settings", token, null).get("settings"));

		data(HttpMethod.POST, "/api/v1/me/recentUsed", token, Map.of("recentUsed", Map.of("menuId", menu)));
		assertEquals(menu, items(data(HttpMethod.GET, "/api/v1/me/recentUsed", token, null), "recentUsedMenus").get(0).get("menuId"));
		data(HttpMethod.POST, "/api/v1/me/recentKeyword", token, Map.of("recentKeyword", Map.of("keyword", "salary")));
		assertEquals("salary", items(data(HttpMethod.GET, "/api/v1/me/recentKeyword", token, null), "recentKeyword").get(0).get("keyword"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void thePortraitComesFromTheFileService() {
		byte[] portrait = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		// The file service takes the bytes as URL-safe Base64 without padding and answers with the
		// stored file's id in data.
		Map<String, Object> file = (Map<String, Object>) HTTP.postForObject("http://127.0.0.1:8090/api/v1/tpas/file/db", Map.of("filename", "p.png",
				"filetype", "portrait", "filecontentBase64", Base64.getUrlEncoder().withoutPadding().encodeToString(portrait)), Map.class).get("data");
		String token = token(account("", Map.of("imageUrl", file.get("id"))));
		HttpHeaders headers = new HttpHeaders();
		headers.setBearerAuth(token);
		// Read as byte[], since the portrait body is raw file bytes rather than the JSON envelope
		// data() expects.
		assertArrayEquals(portrait, rest.exchange("/api/v1/me/portrait", HttpMethod.GET, new HttpEntity<>(headers), byte[].class).getBody());
	}
}
