package com.mirario.institute.developer.center.bff;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.task.RefreshOrganizationTask;

/**
 * Master data of the admin console: systems, business domains, service categories, icons and the
 * ability catalogue, kept in developer-center-sa.
 */
class MasterDataTests extends BffTestSupport {

	@Test
	void systemIsCreatedOnceByNameAndLoadedWithItsCounts() {
		String name = "system-" + UUID.randomUUID();
		Map<String, Object> system = new HashMap<>();
		system.put("name", name);
		system.put("description", "a system");
		system.put("businessDomainIdList", Collections.singletonList("bd1"));
		JSONObject created = call(HttpMethod.POST, "/api/v1/admin/development/devSystems", system);
		assertThat(created.getIntValue("code")).isEqualTo(0);
		String id = created.getJSONObject("data").getString("id");
		// A system created through the program is stored with enabled true although the request
		// carries no such field.
		assertThat(stored(devSa, "devSystems", id).getBoolean("enabled")).isTrue();

		JSONObject loaded = call(HttpMethod.GET, "/api/v1/admin/development/devSystems/" + id, null);
		assertThat(loaded.getJSONObject("data").getString("name")).isEqualTo(name);

		// Posting the same body, and so the same name, again answers code 409 instead of creating
		// a second system.
		JSONObject again = call(HttpMethod.POST, "/api/v1/admin/development/devSystems", system);
		assertThat(again.getIntValue("code")).isEqualTo(409);
	}

	@Test
	void businessDomainStillUsedByASystemIsNotRemoved() {
		Map<String, Object> domain = new HashMap<>();
		domain.put("name", "domain-" + UUID.randomUUID());
		domain.put("description", "a business domain");
		String id = call(HttpMethod.POST, "/api/v1/admin/development/devBusinessDomains", domain).getJSONObject("data").getString("id");
		Map<String, Object> system = new HashMap<>();
		system.put("name", "system-" + UUID.randomUUID());
		system.put("businessDomainIdList", Collections.singletonList(id));
		put(devSa, "devSystems", system);

		JSONObject refused = call(HttpMethod.DELETE, "/api/v1/admin/development/devBusinessDomains/" + id, null);
		assertThat(refused.getIntValue("code")).isEqualTo(449);
		// The stored name still matches, showing the refused delete left the domain document in
		// place.
		assertThat(stored(devSa, "devBusinessDomains", id).getString("name")).isEqualTo(domain.get("name"));
	}

	@Test
	void serviceCategoryNameIsUnique() {
		Map<String, Object> category = new HashMap<>();
		category.put("name", "category-" + UUID.randomUUID());
		category.put("pid", "0");
		JSONObject created = call(HttpMethod.POST, "/api/v1/admin/development/devServiceCategories", category);
		assertThat(created.getJSONObject("data").getString("name")).isEqualTo(category.get("name"));
		// A second create with the same name answers this exact message rather than a new
		// category.
		assertThat(call(HttpMethod.POST, "/api/v1/admin/development/devServiceCategories", category).getString("message")).isEqualTo("标签名重复");
	}

	@Test
	void iconIsCreatedAndQueried() {
		Map<String, Object> icon = new HashMap<>();
		icon.put("iconName", "icon-" + UUID.randomUUID());
		icon.put("iconUrl", "http://localhost/icon.png");
		String id = call(HttpMethod.POST, "/api/v1/admin/icon", icon).getJSONObject("data").getString("id");
		assertThat(stored(devSa, "icons", id).getString("iconName")).isEqualTo(icon.get("iconName"));
		JSONObject page = call(HttpMethod.GET, "/api/v1/admin/icon?loadAll=true", null).getJSONObject("data");
		assertThat(page.getJSONArray("items").toJSONString()).contains((String) icon.get("iconName"));
	}

	@Test
	void abilityIsCreatedAndSwitchedOff() {
		Map<String, Object> ability = new HashMap<>();
		ability.put("name", "ability-" + UUID.randomUUID());
		ability.put("description", "an ability");
		String id = call(HttpMethod.POST, "/api/v1/admin/development/devAbilities", ability).getJSONObject("data").getString("id");
		// available=0 with the id in mapBean[list] switches the ability off; the stored document
		// then has enabled false.
		JSONObject off = call(HttpMethod.POST, "/api/v1/admin/development/devAbilities/available?mapBean[available]=0&mapBean[list]=" + id, null);
		assertThat(off.getIntValue("code")).isEqualTo(0);
		assertThat(stored(devSa, "devAbilities", id).getBoolean("enabled")).isFalse();
	}

	@Test
	void parameterIsSavedAndReadByCode() {
		String code = "param-" + UUID.randomUUID();
		Map<String, Object> parameter = new HashMap<>();
		parameter.put("code", code);
		parameter.put("value", "42");
		// The PUT answers the saved value, and the GET by code below must read the same value
		// back.
		assertThat(call(HttpMethod.PUT, "/api/v1/admin/parameter", parameter).getJSONObject("data").getString("value")).isEqualTo("42");
		assertThat(call(HttpMethod.GET, "/api/v1/admin/parameter/" + code, null).getJSONObject("data").getString("value")).isEqualTo("42");
	}

	@Test
	void publicOrganizationsComeFromUserDataServiceAfterTheRefreshTask() {
		String code = "org-" + UUID.randomUUID();
		Map<String, Object> organization = new HashMap<>();
		organization.put("code", code);
		organization.put("name", "Organization " + code);
		put(userData, "organizations", organization);
		// Run directly, so the organization just stored in user-data-service is fetched before the
		// query below.
		refreshOrganizationTask.autoRefresh();
		JSONObject answer = call(HttpMethod.GET, "/api/v1/admin/public/query/Organizations", null);
		// The answer's data is a map keyed by organization code.
		assertThat(answer.getJSONObject("data").getJSONObject(code).getString("name")).isEqualTo(organization.get("name"));
	}

	/**
	 * The refresh task bean, injected so the test can run it on demand.
	 */
	@Autowired
	private RefreshOrganizationTask refreshOrganizationTask;
}
