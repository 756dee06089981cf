/*
 * Exercises admin-center-sa's config and SPA endpoints through SaTestSupport's helpers. The config
 * test saves one category twice with a whole item list. It checks that items left out of the
 * second save are gone, that an item with editable false keeps its value, and that the open read
 * serves the category both as a list and as JSON. The SPA test creates an SPA, sees a second one
 * with the same path prefix refused, then updates, lists and deletes it, checking the open list
 * and import map each time.
 */
package com.mirario.institute.admin.center.sa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirario.institute.admin.center.management.domain.entity.Config;
import com.mirario.institute.admin.center.management.domain.service.ConfigService;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;

/**
 * Config items with their open read, and the SPA registry with its import map.
 */
class ConfigSpaTest extends SaTestSupport {

	@Autowired
	private ConfigService configService;

	@Test
	void aCategoryIsSavedWholeButKeepsItsFixedItems() {
		String category = unique("cat");
		Config fixed = new Config();
		fixed.setCategoryCode(category);
		fixed.setConfigKey(unique("fixed"));
		fixed.setConfigValue("f");
		fixed.setEditable(false);
		// Inserted through the service directly; its value f must come through both saves below
		// unchanged.
		fixed = configService.insert(fixed);
		String key = unique("key");
		post("/v1/admin/configs/saveByCategoryCode", Map.of("categoryCode", category, "categoryName", "C",
				"configs", List.of(Map.of("configKey", key, "configValue", "1"), Map.of("configKey", unique("gone"), "configValue", "x"))));
		// The second save leaves out the gone key and tries to change the fixed item. The check
		// below expects key now at 2 and the fixed item still at f.
		post("/v1/admin/configs/saveByCategoryCode", Map.of("categoryCode", category, "categoryName", "C",
				"configs", List.of(Map.of("configKey", key, "configValue", "2"), Map.of("configKey", fixed.getConfigKey(), "configValue", "changed"))));

		List<Map<String, Object>> configs = items(get("/v1/admin/configs/listByCategoryCode?categoryCode=" + category), "items");
		assertEquals(Map.of(key, "2", fixed.getConfigKey(), "f"), configs.stream().collect(Collectors.toMap(c -> c.get("configKey"), c -> c.get("configValue"))));
		// Updating a non-editable item on its own is also refused, with 500.
		assertEquals(500, status(HttpMethod.PUT, "/v1/admin/configs/" + fixed.getId(), Map.of("configValue", "x")), "a fixed item is not updated");
		assertEquals(2, items(get("/v1/admin/open/config/" + category), "configs").size());
		String json = rest.getForObject("/v1/admin/open/config/" + category + ".json", String.class);
		assertTrue(json.contains("\"" + key + "\":\"2\""), json);

		String created = (String) post("/v1/admin/configs", Map.of("categoryCode", category, "configKey", unique("k"), "configValue", "v", "editable", true)).get("id");
		data(HttpMethod.PUT, "/v1/admin/configs/" + created, Map.of("configValue", "w"));
		assertEquals("w", get("/v1/admin/configs/" + created).get("configValue"));
		// Three items by now: key, the fixed item and created, filtered by category and not
		// deleted.
		assertEquals(3, items(get("/v1/admin/configs?pageIndex=0&pageSize=10&mapBean[deleted]=false&mapBean[categoryCode]=" + category), "items").size());
	}

	@Test
	void spasAndTheirImportMap() {
		String code = unique("spa");
		String id = (String) post("/v1/admin/spas", Map.of("code", code, "name", "S", "pathPrefix", "/" + code, "spaUrl", "http://127.0.0.1:3000/" + code + ".js", "status", "1")).get("id");
		// A second SPA with the same path prefix is refused with 500.
		assertEquals(500, status(HttpMethod.POST, "/v1/admin/spas", Map.of("code", unique("spa"), "pathPrefix", "/" + code)), "path prefixes are unique");
		data(HttpMethod.PUT, "/v1/admin/spas/" + id, Map.of("name", "S2"));
		assertEquals("S2", get("/v1/admin/spas/" + id).get("name"));
		assertEquals(1, items(get("/v1/admin/spas?pageIndex=0&pageSize=5&mapBean[code]=" + code), "items").size());
		assertTrue(items(get("/v1/admin/open/spa/spas"), "spas").stream().anyMatch(s -> code.equals(s.get("code"))));
		String importMap = rest.getForObject("/v1/admin/open/spa/spa-importmap.json", String.class);
		assertTrue(importMap.contains("\"" + code + "\":\"http://127.0.0.1:3000/" + code + ".js\""), importMap);
		// Batch delete takes the list of ids in the request body.
		data(HttpMethod.DELETE, "/v1/admin/spas/batch", Map.of("ids", List.of(id)));
		assertTrue(items(get("/v1/admin/open/spa/spas"), "spas").stream().noneMatch(s -> code.equals(s.get("code"))), "a deleted SPA is not served");
	}
}
