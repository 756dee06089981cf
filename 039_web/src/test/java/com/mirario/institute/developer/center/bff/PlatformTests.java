package com.mirario.institute.developer.center.bff;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.lucene.document.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpMethod;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.lucene.ApiDocument;
import com.mirario.institute.developer.center.bff.portal.domain.lucene.ApiLuceneSearchEngine;
import com.mirario.institute.developer.center.bff.portal.domain.service.ServiceService;
import com.mirario.institute.developer.center.bff.remote.poa.sa.metrics.domain.service.PoaMetricsRemoteService;
import com.mirario.institute.developer.center.bff.remote.poa.sa.metrics.task.RefreshLast24hApiCallCountTask;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.task.SmpApisMapsAutoRefreshTask;

/**
 * Developer accounts, the dashboards, SMP, the API search of the portal and the scheduled tasks.
 */
class PlatformTests extends BffTestSupport {

	@Value("${smp.server.url}")
	private String smp;

	@Autowired
	private RefreshLast24hApiCallCountTask refreshLast24hApiCallCountTask;

	@Autowired
	private PoaMetricsRemoteService poaMetricsRemoteService;

	@Autowired
	private SmpApisMapsAutoRefreshTask smpApisMapsAutoRefreshTask;

	@Autowired
	private ServiceService serviceService;

	@Autowired
	private ApiLuceneSearchEngine apiLuceneSearchEngine;

	@Test
	void developerAccountsAreQueriedFromDeveloperCenterSa() {
		String username = "dev-" + UUID.randomUUID();
		Map<String, Object> account = new HashMap<>();
		account.put("username", username);
		account.put("type", "individual");
		account.put("isDeveloper", true);
		put(devSa, "devAccounts", account);
		JSONObject page = call(HttpMethod.GET, "/api/v1/admin/development/devAccounts?mapBean[username]=" + username, null).getJSONObject("data");
		// recordCount is exactly 1 because the UUID username matches only the account just stored.
		assertThat(page.getIntValue("recordCount")).isEqualTo(1);
		assertThat(page.getJSONArray("items").getJSONObject(0).getString("username")).isEqualTo(username);
	}

	@Test
	void interfaceCallRankOfTheDashboardComesFromDeveloperCenterSa() {
		// An eight-character slice of a UUID keeps the name distinct; the test only checks that it
		// appears somewhere in the rank items text.
		String name = "svc_v1_" + UUID.randomUUID().toString().substring(0, 8);
		Map<String, Object> row = new HashMap<>();
		row.put("query", "queryInterfaceCallRank");
		row.put("interfaceName", name);
		put(devSa, "statistics", row);
		JSONObject rank = call(HttpMethod.GET, "/api/v1/admin/development/devStatisticalAnalysis/queryInterfaceCallRank?loadAll=true", null);
		assertThat(rank.getJSONObject("data").getJSONArray("items").toJSONString()).contains(name);
	}

	@Test
	void smpApplicationIsRegisteredAndItsSecretReset() {
		Map<String, Object> register = new HashMap<>();
		register.put("name", "smp-app-" + UUID.randomUUID());
		// Registration answers both appkey and appsecret; the secret is kept to compare after the
		// reset.
		JSONObject registered = call(HttpMethod.POST, "/api/v1/admin/smp/register", register).getJSONObject("data");
		String appkey = registered.getString("appkey");
		String secret = registered.getString("appsecret");
		assertThat(appkey).isNotBlank();
		Map<String, Object> reset = new HashMap<>();
		reset.put("appkey", appkey);
		JSONObject afterReset = call(HttpMethod.POST, "/api/v1/admin/smp/reset", reset).getJSONObject("data");
		// The reset must answer a new, non-blank secret that differs from the one given at
		// registration.
		assertThat(afterReset.getString("appsecret")).isNotBlank().isNotEqualTo(secret);
	}

	@Test
	void smpRefreshTaskCopiesSmpApisToDeveloperCenterSa() {
		String id = "smp-api-" + UUID.randomUUID();
		Map<String, Object> api = new HashMap<>();
		api.put("id", id);
		api.put("name", "an SMP API");
		api.put("type", "query");
		put(smp, "apis", api);
		// Run directly; afterwards the API must be in developer-center-sa's smpApiDetails under
		// the same id it had in SMP.
		smpApisMapsAutoRefreshTask.autoRefresh();
		assertThat(stored(devSa, "smpApiDetails", id).getString("name")).isEqualTo("an SMP API");
	}

	@Test
	void last24hCallCountIsLoadedFromPoaSa() {
		refreshLast24hApiCallCountTask.autoRefresh();
		// Only checks that some value is loaded after the task runs, not its content.
		assertThat(poaMetricsRemoteService.loadLast24hApiCallCount()).isNotNull();
	}

	@Test
	void apisAreFoundInTheLuceneIndexByChineseAndByTag() throws Exception {
		String id = "api-" + UUID.randomUUID();
		// a service, scope and tag of its own, so that earlier runs' APIs in the index rank lower
		String svc = "svc" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
		// The refresh runs before addDocument, so the test's document is added after whatever the
		// refresh writes to the index.
		serviceService.autoRefreshApiLuceneIndex();
		apiLuceneSearchEngine.addDocument(new ApiDocument(id, "true", "getStudents", "查询学生信息", "按学号查询学生", svc, "学生服务",
				"v1", svc + "_v1_read", "读取学生", new String[] { svc }, new String[] { "学号", "姓名" }));
		// The same word fills the four text arguments, and this test's own service, scope and tag
		// are passed, so its document should be among the top 10 hits.
		Document[] found = apiLuceneSearchEngine.searchDocument(Arrays.asList("none"), "学生", "学生", "学生", "学生", svc, svc + "_v1_read",
				"getStudents", new String[] { svc }, new String[] { "姓名" }, 10);
		List<String> ids = new java.util.ArrayList<>();
		for (Document document : found) {
			// Only each hit's id field is collected for the membership check.
			ids.add(document.get("id"));
		}
		assertThat(ids).contains(id);
		assertThat(JSON.toJSONString(ids)).isNotEmpty();
	}
}
