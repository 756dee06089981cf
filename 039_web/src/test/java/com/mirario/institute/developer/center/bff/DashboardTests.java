package com.mirario.institute.developer.center.bff;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

import com.alibaba.fastjson.JSONObject;

/**
 * The dashboards of applications and interfaces, of data assets and of data auditing, answered from
 * developer-center-sa.
 */
class DashboardTests extends BffTestSupport {

	/** A row of the dashboard query in developer-center-sa; answers its id. */
	private String row(String query) {
		return put(devSa, "statistics", Collections.singletonMap("query", query)).getString("id");
	}

	private String items(String path) {
		// Returns the items as JSON text, so the contains checks match the id anywhere in that
		// text rather than as a whole element.
		return call(HttpMethod.GET, path, null).getJSONObject("data").getJSONArray("items").toJSONString();
	}

	@Test
	void applicationAndInterfaceDashboardCountsOpenedAbilities() {
		String id = row("queryAbilityOpenCount");
		assertThat(items("/api/v1/admin/development/devAppAndInterfaceAnalysisAPI/queryAbilityOpenCount?loadAll=true")).contains(id);
	}

	@Test
	void dataAssetsDashboardListsServiceCalls() {
		String id = row("queryService");
		assertThat(items("/api/v1/admin/development/DataAssets/statisticalAnalysis/queryService/CallStatusList?loadAll=true")).contains(id);
	}

	@Test
	void dataAuditingDashboardShowsDevelopersAndApplications() {
		String username = "dev-" + UUID.randomUUID();
		Map<String, Object> account = new HashMap<>();
		account.put("username", username);
		account.put("isDeveloper", true);
		String id = put(devSa, "devAccounts", account).getString("id");
		// mapBean[username] narrows the list to the fresh UUID username, so accounts left by
		// earlier runs do not hide this one.
		assertThat(items("/api/v1/admin/development/devDataAuditing/developers?loadAll=true&mapBean[username]=" + username)).contains(id);
		JSONObject developer = call(HttpMethod.GET, "/api/v1/admin/development/devDataAuditing/developers/" + id, null);
		assertThat(developer.getJSONObject("data").getString("username")).isEqualTo(username);

		Map<String, Object> application = new HashMap<>();
		application.put("name", "app-" + UUID.randomUUID());
		application.put("developerId", id);
		String appId = put(devSa, "devApplications", application).getString("id");
		assertThat(items("/api/v1/admin/development/devDataAuditing/applications?loadAll=true&mapBean[developerId]=" + id)).contains(appId);
	}
}
