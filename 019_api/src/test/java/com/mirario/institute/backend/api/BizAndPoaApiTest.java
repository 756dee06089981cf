/*
 * Covers the biz CRUD endpoints, the hello endpoint that reads the user header forwarded by the
 * gateway, and the POA endpoints. The POA endpoints fetch users and roles from a separate POA
 * gateway, which the test seeds first through its /stub endpoints.
 */
package com.mirario.institute.backend.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * The biz plug-in (CRUD and hello with the gateway's user) and the POA proxy plug-in, which asks
 * the POA gateway (stand-in poa-api).
 */
class BizAndPoaApiTest extends BackendApiTestSupport {

	@Test
	void bizRecordsAreCreatedQueriedByNameAndDateUpdatedAndRemoved() {
		String name = "biz-" + unique();
		// Two records share a name but differ in num and date, so a name filter returns both and
		// the date filter can split them.
		String id = (String) post("/v1/admin/biz", Map.of("name", name, "bool", true, "num", 1, "date", "2020-01-31T15:00:00.000+0000")).get("id");
		post("/v1/admin/biz", Map.of("name", name, "bool", false, "num", 2, "date", "2020-02-01T15:00:00.000+0000"));

		// An end date on the first record's day is expected to keep only the first record.
		List<Map<String, Object>> january = list(get("/v1/admin/biz?mapBean[name]=" + name + "&mapBean[dateEnd]=2020-01-31"), "items");
		assertEquals(Arrays.asList(id), january.stream().map(b -> b.get("id")).collect(Collectors.toList()));
		List<Object> newestFirst = list(get("/v1/admin/biz?mapBean[name]=" + name), "items").stream().map(b -> b.get("num")).collect(Collectors.toList());
		// Without a date filter, the later record (num 2) is expected first.
		assertEquals(Arrays.asList(2, 1), newestFirst);

		// Only num is sent; the load that follows checks that the name survives.
		Map<String, Object> updated = call(HttpMethod.PUT, "/v1/admin/biz/" + id, Map.of("num", 5));
		assertEquals(5, updated.get("num"));
		assertEquals(name, get("/v1/admin/biz/" + id).get("name"));
		// The delete is expected to answer with the deleted record's id.
		assertEquals(id, call(HttpMethod.DELETE, "/v1/admin/biz/" + id, null).get("id"));
		assertTrue(status(HttpMethod.GET, "/v1/admin/biz/" + id, null).is5xxServerError());
	}

	@Test
	void helloAnswersTheUserThatTheGatewayForwarded() {
		// The header carries a username, roles and attributes as JSON, encoded by userHeader.
		ResponseEntity<Map<String, Object>> hello = exchange(HttpMethod.GET, "/v1/admin/hello", null,
				userHeader("{\"username\":\"alice\",\"roles\":[\"admin\"],\"attributes\":{\"accountId\":\"a1\"}}"));
		assertEquals("alice", hello.getBody().get("username"));
		assertEquals(Arrays.asList("admin"), hello.getBody().get("roles"));
		// Without the header, hello is expected to answer with no body.
		assertNull(exchange(HttpMethod.GET, "/v1/admin/hello", null, null).getBody());
	}

	@Test
	void poaUsersAndTheirRolesInThisApplicationComeFromThePoaGateway() {
		String tag = unique();
		String poa = "http://127.0.0.1:8115";
		RestTemplate stub = new RestTemplate();
		stub.postForObject(poa + "/stub/users", Map.of("id", "u-" + tag, "accountName", "poa-" + tag, "name", "Poa User"), Map.class);
		// Both roles list the new account, but only one has applicationId "backend", and the
		// assertion below expects just that one.
		stub.postForObject(poa + "/stub/roles", Map.of("id", "r1-" + tag, "code", "teacher", "applicationId", "backend", "accounts", Arrays.asList("poa-" + tag)), Map.class);
		stub.postForObject(poa + "/stub/roles", Map.of("id", "r2-" + tag, "code", "other-app", "applicationId", "elsewhere", "accounts", Arrays.asList("poa-" + tag)), Map.class);

		assertEquals("Poa User", get("/v1/poa/user/users/accountName/poa-" + tag).get("name"));
		List<Map<String, Object>> roles = list(get("/v1/poa/authz/roles/account/poa-" + tag), "roles");
		assertEquals(Arrays.asList("teacher"), roles.stream().map(r -> r.get("code")).collect(Collectors.toList()));
		// Unknown account names are expected to fail with a 5xx status on both POA look-ups.
		assertTrue(status(HttpMethod.GET, "/v1/poa/user/users/accountName/nobody-" + tag, null).is5xxServerError());
		assertTrue(status(HttpMethod.GET, "/v1/poa/authz/roles/account/nobody-" + tag, null).is5xxServerError());
	}
}
