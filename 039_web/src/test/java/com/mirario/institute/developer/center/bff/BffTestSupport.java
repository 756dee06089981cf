package com.mirario.institute.developer.center.bff;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * One context for all tests: the program on a random port, against the servers and stand-ins at
 * their ports. Requests carry the user as the gateway passes it (X-FORWARD-USER).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
		"lucene.dir.path=target/lucene", "smp.autorefresh.enabled=true" })
public abstract class BffTestSupport {

	@Autowired
	protected TestRestTemplate rest;

	@Value("${developer-center-sa.server.url}")
	protected String devSa;

	@Value("${user-data-service.server.url}")
	protected String userData;

	protected final RestTemplate stubs = new RestTemplate();

	/** Puts a document into a stand-in's collection and returns it as stored. */
	protected JSONObject put(String server, String collection, Map<String, Object> document) {
		return stubs.postForObject(server + "/stub/" + collection, document, JSONObject.class);
	}

	protected JSONObject stored(String server, String collection, String id) {
		return stubs.getForObject(server + "/stub/" + collection + "/" + id, JSONObject.class);
	}

	/** Calls the program as the administrator and returns its JSON answer. */
	protected JSONObject call(HttpMethod method, String path, Object body) {
		return callAs("admin", method, path, body);
	}

	/** Calls the program as the given user and returns its JSON answer. */
	protected JSONObject callAs(String username, HttpMethod method, String path, Object body) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		String user = "{\"username\":\"" + username + "\",\"roles\":[\"administrator\"],\"attributes\":{}}";
		headers.set("X-FORWARD-USER", Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
		String answer = rest.exchange(path, method, new HttpEntity<>(body == null ? null : JSON.toJSONString(body), headers), String.class).getBody();
		return JSON.parseObject(answer);
	}
}
