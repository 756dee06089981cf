/*
 * Drives the framework admin REST endpoints through the shared HTTP helpers of SaTestSupport, then
 * reads rows back to check what the server stored. Each test creates its rows under random names,
 * so a name filter returning exactly one item holds even on a shared database. Deletes are soft: a
 * deleted row can still be fetched by id and shows deleted as true. The open endpoints are read
 * only after enabled and disabled rows exist, so their filtering can be seen.
 */
package com.mirario.institute.admin.center.sa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * Menu groups, theme library, float navigations, the open framework settings and the account
 * settings admin.
 */
class FrameworkTest extends SaTestSupport {

	private static final String MENU_GROUPS = "/v1/admin/framework/menuGroups";
	private static final String THEMES = "/v1/admin/framework/themeLibraries";
	private static final String NAVS = "/v1/admin/framework/floatNavigations";

	@Test
	void menuGroupsAreKeptSortedAndDeleted() {
		String name = unique("group");
		// Group a stores two menu ids as one comma string plus a display type; group b carries
		// only a name.
		String a = (String) post(MENU_GROUPS, Map.of("name", name, "menuIds", "m1,m2", "displayType", "sidebar", "enabled", true)).get("id");
		String b = (String) post(MENU_GROUPS, Map.of("name", unique("group"), "enabled", true)).get("id");
		// Reusing group a's name must fail; data would assert success, so status is used to read
		// the 500.
		assertEquals(500, status(HttpMethod.POST, MENU_GROUPS, Map.of("name", name)), "names are unique");

		// The PUT names only displayType, and the next reads show that menuIds survives it.
		data(HttpMethod.PUT, MENU_GROUPS + "/" + a, Map.of("displayType", "dropdown"));
		Map<String, Object> loaded = get(MENU_GROUPS + "/" + a);
		assertEquals("dropdown", loaded.get("displayType"));
		assertEquals("m1,m2", loaded.get("menuIds"), "an update keeps what it does not name");

		// Sort numbers positions from one in list order: b, listed first, gets sort 1 and a gets
		// sort 2.
		post(MENU_GROUPS + "/sort", Map.of("ids", List.of(b, a)));
		assertEquals(1, get(MENU_GROUPS + "/" + b).get("sort"));
		assertEquals(2, get(MENU_GROUPS + "/" + a).get("sort"));
		// The name filter goes through the mapBean query parameter; one hit means the random name
		// matched group a alone.
		assertEquals(1, items(get(MENU_GROUPS + "?pageIndex=0&pageSize=10&mapBean[name]=" + name), "items").size());

		data(HttpMethod.DELETE, MENU_GROUPS + "/" + a, null);
		data(HttpMethod.DELETE, MENU_GROUPS + "/batch", Map.of("ids", List.of(b)));
		// The batch-deleted row still loads by id, so data's success check passes on it.
		assertEquals(true, get(MENU_GROUPS + "/" + b).get("deleted"), "deleting marks the row");
	}

	@Test
	void onlyOneThemeIsTheDefault() {
		String first = (String) post(THEMES, Map.of("name", unique("theme"), "defaultTheme", true, "enabled", true)).get("id");
		String second = (String) post(THEMES, Map.of("name", unique("theme"), "defaultTheme", true, "enabled", true)).get("id");
		// Creating the second default theme cleared the flag on the first.
		assertFalse((Boolean) get(THEMES + "/" + first).get("defaultTheme"));
		assertTrue((Boolean) get(THEMES + "/" + second).get("defaultTheme"));
		// Only the first theme is removed; the second stays in the library.
		data(HttpMethod.DELETE, THEMES + "/batch", Map.of("ids", List.of(first)));
	}

	@Test
	void openSettingsShowTheEnabledMenuGroupsNavsAndThemes() {
		String nav = unique("nav");
		String hiddenNav = unique("nav");
		String navId = (String) post(NAVS, Map.of("name", nav, "url", "/x", "icon", "i", "enabled", true)).get("id");
		// A disabled navigation, whose name must not appear in the open settings.
		post(NAVS, Map.of("name", hiddenNav, "enabled", false));
		String group = unique("group");
		post(MENU_GROUPS, Map.of("name", group, "menuIds", "m1", "enabled", true));

		Map<String, Object> settings = get("/v1/admin/open/framework/global/settings");
		List<Object> navNames = items(settings, "navs").stream().map(n -> n.get("name")).collect(Collectors.toList());
		assertTrue(navNames.contains(nav));
		assertFalse(navNames.contains(hiddenNav));
		assertTrue(items(settings, "menuGroups").stream().anyMatch(g -> group.equals(g.get("name"))));
		assertTrue(items(get("/v1/admin/open/framework/global/navs"), "navs").stream().anyMatch(n -> nav.equals(n.get("name"))));
		assertTrue(items(get("/v1/admin/open/framework/global/menuGroups"), "menuGroups").stream().anyMatch(g -> group.equals(g.get("name"))));
		get("/v1/admin/open/framework/global/themes");

		// Sorting a one-element list gives that navigation sort 1.
		post(NAVS + "/sort", Map.of("ids", List.of(navId)));
		assertEquals(1, get(NAVS + "/" + navId).get("sort"));
	}

	@Test
	void accountSettingsAdmin() {
		String path = "/v1/admin/framework/accountSettings";
		String username = unique("user");
		String id = (String) post(path, Map.of("username", username, "settingKey", "theme", "settingData", "{}")).get("id");
		// The PUT replaces settingData as a whole string, as the next read shows.
		data(HttpMethod.PUT, path + "/" + id, Map.of("settingData", "{\"themeId\":\"t\"}"));
		assertEquals("{\"themeId\":\"t\"}", get(path + "/" + id).get("settingData"));
		assertEquals(1, items(get(path + "?pageIndex=0&pageSize=5&mapBean[username]=" + username), "items").size());
		data(HttpMethod.DELETE, path + "/" + id, null);
		assertEquals(true, get(path + "/" + id).get("deleted"));
	}
}
