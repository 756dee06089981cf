/*
 * Runs the admin BFF on a random port against a running business API and checks three things. The
 * BFF serves the biz page. The Feign client decodes the API's page when called directly. The base
 * page greets the user forwarded in X-FORWARD-USER. The API's URL comes from the same property the
 * Feign client reads, so the test can seed a record straight into that API.
 */
package com.mirario.institute.backend.admin.bff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirario.institute.backend.admin.bff.api.v1.service.biz.BizService;
import com.mirario.institute.backend.admin.bff.api.v1.vo.biz.response.data.BizQueryResponseData;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

/**
 * backend-admin-bff against the running backend-api (port 8097), which serves the biz API.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class AdminBffTest {

	@Autowired
	private TestRestTemplate rest;

	@Autowired
	private BizService bizService;

	@Value("${sw-backend-biz-api.server.url}")
	private String bizApi;

	@Test
	void theBizPageCallsTheBizApiThroughFeign() {
		assertEquals("biz", rest.getForObject("/v1/admin/biz", String.class));
	}

	@Test
	void theFeignClientDecodesTheBizPageOfTheBizApi() {
		String name = "bff-" + UUID.randomUUID();
		// A uniquely named record with num 7 is created directly on the API, so the decoded page
		// can be searched for it.
		new RestTemplate().postForObject(bizApi + "/v1/admin/biz", Map.of("name", name, "num", 7), Map.class);

		// loadAll true with -1 as page index and size. The page is expected to hold every record,
		// so its record count must equal its item count.
		BizQueryResponseData page = bizService.query(true, -1, -1).getData();
		assertTrue(page.isLoadAll());
		assertTrue(page.getItems().stream().anyMatch(b -> name.equals(b.getName()) && Integer.valueOf(7).equals(b.getNum())));
		assertEquals(page.getRecordCount(), page.getItems().size());
	}

	@Test
	void theBasePageGreetsTheUserThatTheGatewayForwarded() {
		HttpHeaders headers = new HttpHeaders();
		// The header is URL-safe, unpadded Base64 of a JSON object with a username, and the base
		// page's greeting names that user.
		headers.set("X-FORWARD-USER", Base64.getUrlEncoder().withoutPadding()
				.encodeToString("{\"username\":\"bob\"}".getBytes(StandardCharsets.UTF_8)));
		assertEquals("hello, bob", rest.exchange("/v1/admin/base", HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody());
	}
}
