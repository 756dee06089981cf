/*
 * Starts the service on a random port and drives its admin REST endpoints through
 * TestRestTemplate, checking each call's status and reading the data object out of the JSON
 * envelope. One test round-trips a Base64 file. The other creates two identity pictures under a
 * fresh account, updates one, and queries the lists and the detail. It then batch-audits one
 * record and checks which list each record lands in, and that a repeated or invalid audit changes
 * nothing.
 */
package com.mirario.institute.personal.security.center.sa.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * personal-security-center-sa-api against MariaDB: files and the audit of identity pictures.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SaApiTest {

	@Autowired
	private TestRestTemplate rest;

	@SuppressWarnings("unchecked")
	private Map<String, Object> data(HttpMethod method, String path, Object body, HttpHeaders headers) {
		// Reads the response as a raw Map so any endpoint's JSON can be checked without DTO
		// classes. The assertion message carries the path and body, so a failing call shows the
		// server's error.
		ResponseEntity<Map> response = rest.exchange(path, method, new HttpEntity<>(body, headers), Map.class);
		assertTrue(response.getStatusCode().is2xxSuccessful(), () -> path + " " + response.getBody());
		// Only the data member of the envelope is returned; a 2xx response with no body would
		// throw here.
		return (Map<String, Object>) response.getBody().get("data");
	}

	private Map<String, Object> data(HttpMethod method, String path, Object body) {
		// Sends no X-FORWARD-USER header, unlike the audit calls below.
		return data(method, path, body, new HttpHeaders());
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> items(Map<String, Object> page) {
		return (List<Map<String, Object>>) page.get("items");
	}

	private String file(String content) {
		// The content is sent as Base64 of its UTF-8 bytes, and the returned id is what a
		// picture's identityPic1 refers to.
		Map<String, Object> file = Map.of("filename", "pic.png", "filetype", "image/png", "filecontentBase64",
				Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8)));
		return (String) data(HttpMethod.POST, "/v1/admin/files", file).get("id");
	}

	private String identityPic(String accountId, String fileId) {
		// Copied into a HashMap because Map.of rejects null values, and identityPic1 is null for
		// the second record. auditStatus "1" creates the record as pending.
		Map<String, Object> pic = new HashMap<>(Map.of("accountId", accountId, "name", "Zhang San", "identityNo", "110101",
				"auditStatus", "1"));
		pic.put("identityPic1", fileId);
		return (String) data(HttpMethod.POST, "/v1/admin/identityPics", pic).get("id");
	}

	@Test
	void filesAreCreatedFromBase64AndReadBack() {
		String id = file("hello");
		Map<String, Object> loaded = data(HttpMethod.GET, "/v1/admin/files/" + id, null);
		assertEquals("pic.png", loaded.get("filename"));
		assertEquals("hello", new String(Base64.getDecoder().decode((String) loaded.get("filecontentBase64")), StandardCharsets.UTF_8));
	}

	@Test
	void identityPicturesAreKeptUpdatedAndAudited() {
		// A random account id limits the filtered counts below to this run's two records, even
		// when the database holds earlier data.
		String accountId = "acc-" + UUID.randomUUID();
		String fileId = file("front");
		String id = identityPic(accountId, fileId);
		// This second record has no picture and is never audited successfully, so it serves as the
		// control in the pending and audited lists.
		String other = identityPic(accountId, null);

		assertEquals("Zhang San", data(HttpMethod.GET, "/v1/admin/identityPics/" + id, null).get("name"));
		// Sends only name; the next asserts check that identityNo survived, so the update merges
		// into the stored record rather than replacing it.
		data(HttpMethod.PUT, "/v1/admin/identityPics/" + id, Map.of("name", "Li Si"));
		Map<String, Object> updated = data(HttpMethod.GET, "/v1/admin/identityPics/" + id, null);
		assertEquals("Li Si", updated.get("name"));
		assertEquals("110101", updated.get("identityNo"));

		// mapBean[accountId] in the query string binds into the request's mapBean filter.
		String byAccount = "?mapBean[accountId]=" + accountId;
		// The JSON number may come back as Integer or Long, hence the Number cast.
		assertEquals(2L, ((Number) data(HttpMethod.GET, "/v1/admin/identityPics" + byAccount, null).get("recordCount")).longValue());
		assertEquals(2, items(data(HttpMethod.GET, "/v1/admin/identityPics/query/audit" + byAccount, null)).size());

		Map<String, Object> detail = data(HttpMethod.GET, "/v1/admin/identityPics/" + id + "/detail", null);
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> files = (List<Map<String, Object>>) detail.get("files");
		// Only identityPic1 was set, so exactly one file is expected.
		assertEquals(1, files.size());
		assertEquals(fileId, files.get(0).get("id"));

		HttpHeaders auditor = new HttpHeaders();
		// The auditor travels as URL-safe, unpadded Base64 of a JSON user in X-FORWARD-USER; the
		// audit is expected to stamp its username into auditAccount.
		auditor.set("X-FORWARD-USER", Base64.getUrlEncoder().withoutPadding().encodeToString(
				"{\"username\":\"auditor\",\"roles\":[],\"attributes\":{}}".getBytes(StandardCharsets.UTF_8)));
		Map<String, Object> batch = new HashMap<>(Map.of("auditStatus", "2", "auditReason", "clear",
				"mapBean", Map.of("ids", List.of(id))));
		assertEquals("batch.audit.is.success", data(HttpMethod.PUT, "/v1/admin/identityPics/batchAudit", batch, auditor).get("message"));

		Map<String, Object> audited = data(HttpMethod.GET, "/v1/admin/identityPics/" + id, null);
		assertEquals("2", audited.get("auditStatus"));
		assertEquals("clear", audited.get("auditReason"));
		assertEquals("auditor", audited.get("auditAccount"));
		// After the pass, the pending list holds only the other record and the audited list only
		// this one.
		List<Map<String, Object>> pending = items(data(HttpMethod.GET, "/v1/admin/identityPics/query/audit" + byAccount, null));
		assertEquals(List.of(other), pending.stream().map(p -> p.get("id")).collect(java.util.stream.Collectors.toList()));
		List<Map<String, Object>> done = items(data(HttpMethod.GET, "/v1/admin/identityPics/query/audited" + byAccount, null));
		assertEquals(List.of(id), done.stream().map(p -> p.get("id")).collect(java.util.stream.Collectors.toList()));

		// an audited record is not audited again; a status other than pass/fail is refused
		batch.put("auditStatus", "3");
		// Status 3 on an already audited record still returns 2xx (data asserts it), but the next
		// line shows the status stays "2".
		data(HttpMethod.PUT, "/v1/admin/identityPics/batchAudit", batch, auditor);
		assertEquals("2", data(HttpMethod.GET, "/v1/admin/identityPics/" + id, null).get("auditStatus"));
		batch.put("auditStatus", "1");
		batch.put("mapBean", Map.of("ids", List.of(other)));
		// Status "1" is neither pass nor fail, so an error status is expected. rest is called
		// directly because data would fail the test on a non-2xx status.
		assertTrue(rest.exchange("/v1/admin/identityPics/batchAudit", HttpMethod.PUT, new HttpEntity<>(batch), Map.class)
				.getStatusCode().isError());
		// The refused request left the other record pending and without an auditor stamp.
		assertEquals("1", data(HttpMethod.GET, "/v1/admin/identityPics/" + other, null).get("auditStatus"));
		assertNull(data(HttpMethod.GET, "/v1/admin/identityPics/" + other, null).get("auditAccount"));
	}
}
