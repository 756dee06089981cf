/*
 * Checks the per-account settings endpoints under one base path, each test using a random username
 * so tests do not share rows. Every write is a POST of one kind of setting, and every read returns
 * it inside settingData, whose shape the tests assert: a map, a list per group or category, or a
 * capped list. The recent-used test also sends a trace-span header, then polls the menu-access log
 * repository because the log row is not yet there when the HTTP call returns.
 */
package com.mirario.institute.admin.center.sa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirario.institute.admin.center.log.domain.accesslog.entity.MenuAccessLog;
import com.mirario.institute.admin.center.log.domain.accesslog.repo.MenuAccessLogRepository;
import com.mirario.institute.admin.center.management.domain.entity.Permission;
import com.mirario.institute.admin.center.management.domain.service.PermissionService;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

/**
 * The per-user settings the gateway reads and writes: themes, menu groups, theme, shortcuts,
 * settings, recent used (with its menu-access log) and recent keywords.
 */
class PersonalSettingTest extends SaTestSupport {

	private static final String PATH = "/v1/authn/personal/accountSetting";

	/**
	 * Inserts the menu whose code the access log must record.
	 */
	@Autowired
	private PermissionService permissionService;

	/**
	 * Read directly to find the access-log row written for the username.
	 */
	@Autowired
	private MenuAccessLogRepository menuAccessLogRepository;

	@Test
	void themesAndMenuGroupsForTheGateway() {
		String theme = unique("theme");
		post("/v1/admin/framework/themeLibraries", Map.of("name", theme, "themeColor", "#123456", "enabled", true));
		// Themes created in the admin library appear in the personal list along with their
		// themeColor.
		assertTrue(items(get(PATH + "/themes"), "themes").stream().anyMatch(t -> theme.equals(t.get("name")) && "#123456".equals(t.get("themeColor"))));
		String group = unique("group");
		post("/v1/admin/framework/menuGroups", Map.of("name", group, "menuIds", "m1,m2", "enabled", true));
		// The stored comma string m1,m2 comes back split into the list [m1, m2].
		assertTrue(items(get(PATH + "/menuGroups"), "menuGroups").stream()
				.anyMatch(g -> group.equals(g.get("name")) && List.of("m1", "m2").equals(g.get("menuIds"))));
	}

	@Test
	@SuppressWarnings("unchecked")
	void themeShortcutsAndSettingsOfAnAccount() {
		String user = PATH + "/" + unique("user");
		post(user + "/theme", Map.of("themeId", "t1"));
		// settingData comes back as a map that holds the posted themeId.
		assertEquals("t1", ((Map<String, Object>) get(user + "/theme").get("settingData")).get("themeId"));

		// The first call adds a with order 5 and b with order 1 to group g.
		post(user + "/shortcuts", Map.of("menuGroupId", "g", "addShortcuts", List.of(Map.of("menuId", "a", "order", 5), Map.of("menuId", "b", "order", 1))));
		// The second call removes b and adds c with no order.
		post(user + "/shortcuts", Map.of("menuGroupId", "g", "delShortcuts", List.of(Map.of("menuId", "b")), "addShortcuts", List.of(Map.of("menuId", "c"))));
		List<Map<String, Object>> shortcuts = (List<Map<String, Object>>) ((Map<String, Object>) get(user + "/shortcuts").get("settingData")).get("g");
		assertEquals(List.of("a", "c"), shortcuts.stream().map(s -> s.get("menuId")).collect(Collectors.toList()));
		// The result is a then c, with orders renumbered from one by position: a gets 1 and c gets
		// 2.
		assertEquals(List.of(1, 2), shortcuts.stream().map(s -> s.get("order")).collect(Collectors.toList()), "renumbered in order");

		post(user + "/settings", Map.of("settingCategory", "ui", "settings", List.of(Map.of("key", "k", "value", "1"))));
		post(user + "/settings", Map.of("settingCategory", "ui", "settings", List.of(Map.of("key", "k", "value", "2"))));
		// Writing key k again in category ui replaces its value instead of adding a second entry.
		assertEquals(List.of(Map.of("key", "k", "value", "2")), ((Map<String, Object>) get(user + "/settings").get("settingData")).get("ui"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void recentKeywordsKeepTheNewestFive() {
		String user = PATH + "/" + unique("user");
		// Posts the seven keywords k1 to k7 with timestamps 1 to 7.
		for (int i = 1; i <= 7; i++) {
			post(user + "/recentKeyword", Map.of("recentKeyword", Map.of("keyword", "k" + i, "timestampInMills", i)));
		}
		// k3 is posted again with the newest timestamp, 8.
		post(user + "/recentKeyword", Map.of("recentKeyword", Map.of("keyword", "k3", "timestampInMills", 8)));
		List<Map<String, Object>> keywords = (List<Map<String, Object>>) ((Map<String, Object>) get(user + "/recentKeyword").get("settingData")).get("keywords");
		// Newest first and capped at five: k3 moves to the front without a duplicate, followed by
		// k7 down to k4, while k2 and k1 drop out.
		assertEquals(List.of("k3", "k7", "k6", "k5", "k4"), keywords.stream().map(k -> k.get("keyword")).collect(Collectors.toList()));
	}

	@Test
	@SuppressWarnings("unchecked")
	void recentUsedIsLoggedAsMenuAccessWithTheIpArea() throws Exception {
		// A menu-type permission whose code the log should record.
		Permission menu = new Permission();
		menu.setCode(unique("menu"));
		menu.setName("Menu");
		menu.setUrl("/menu");
		menu.setType("2");
		menu = permissionService.insert(menu);
		String username = unique("user");
		String ip = "192.0.2.77";
		// Registers the area for the ip on the ipaddr service at IPADDR; a plain RestTemplate is
		// used because rest targets the application's own port.
		new RestTemplate().postForObject(IPADDR + "/stub/ipAreas",
				Map.of("id", ip, "ip", ip, "country", "中国", "city", "郑州", "isp", "电信"), Map.class);

		// The span JSON carries trace ids, the user with a display name in attributes, and an
		// annotation with the ip, user agent and gateway name.
		String span = "{\"trace\":\"TRACE_" + username + "\",\"span\":\"SPAN_1\",\"parentSpan\":\"SPAN_GATEWAY\","
				+ "\"user\":{\"username\":\"" + username + "\",\"roles\":[],\"attributes\":{\"userName\":\"Test User\"}},"
				+ "\"annotation\":{\"ip\":\"" + ip + "\",\"userAgent\":\"Mozilla/5.0 (Windows NT 10.0; Win64; x64) Chrome/90.0\",\"gateway\":\"admin-center-zuul\"}}";
		HttpHeaders headers = new HttpHeaders();
		// The span is sent as URL-safe Base64 without padding in the X-Trace-Span header.
		headers.set("X-Trace-Span", Base64.getUrlEncoder().withoutPadding().encodeToString(span.getBytes(StandardCharsets.UTF_8)));
		// call is used directly so that the extra header can be passed.
		assertEquals(200, call(HttpMethod.POST, PATH + "/" + username + "/recentUsed",
				Map.of("recentUsed", Map.of("menuId", menu.getId(), "timestampInMills", 1)), headers).getStatusCodeValue());
		Map<String, Object> links = (Map<String, Object>) get(PATH + "/" + username + "/recentUsed").get("settingData");
		assertEquals(menu.getId(), ((List<Map<String, Object>>) links.get("links")).get(0).get("menuId"));

		MenuAccessLog log = null;
		// Polls up to 50 times, 100 ms apart (about five seconds), because the log row appears
		// only after the request has completed.
		for (int i = 0; i < 50 && log == null; i++) {
			log = menuAccessLogRepository.selectList(Map.<String, Object>of("accountName", username), null).stream().findFirst().orElse(null);
			Thread.sleep(100);
		}
		assertEquals(menu.getCode(), log.getMenuCode());
		assertEquals("Test User", log.getUserName());
		// The area is formatted as country-city(isp) from the three fields registered above.
		assertEquals("中国-郑州(电信)", log.getIpArea());
		// With this desktop Windows user agent, the machine type is PC.
		assertEquals("PC", log.getMachineType());
		// source is the gateway named in the span annotation.
		assertEquals("admin-center-zuul", log.getSource());
	}
}
