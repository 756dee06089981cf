/*
 * Starts the program once on a random port and gives subclasses helpers to seed and read the stub
 * services directly, plus calls through the program. Tests seed with put, exercise the program
 * with get or rest, then check stub state with read. The admin log listener is a spy, so tests can
 * verify its calls.
 */
package com.mirario.institute.authx.service.bff;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.web.client.RestTemplate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.authx.log.listener.AdminOperateLogEventListener;

/**
 * The one context of the tests: the program on a random port, with the stand-ins at their ports
 * (cas-server-sa-api 8082, uniauth-server-sa-api 8111, user-data-service 8080, licence server 8110).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
		properties = "template.path=src/main/resources/template/")
public abstract class BffTestSupport {

	@Value("${cas-server-sa-api.server.url}")
	protected String casSaApi;

	@Value("${user-data-service.server.url}")
	protected String userData;

	@Autowired
	protected TestRestTemplate rest;

	/**
	 * A spy wraps the real listener bean: events are still handled, and tests can verify and
	 * capture the calls.
	 */
	@SpyBean
	protected AdminOperateLogEventListener adminOperateLogEventListener;

	/**
	 * Plain client with absolute URLs, so seeding and reading hit the stub services directly
	 * rather than the program under test.
	 */
	private final RestTemplate standIn = new RestTemplate();

	/** Puts a record into a stand-in's collection. */
	protected void put(String standInUrl, String collection, Map<String, Object> record) {
		// Posts the record to the stub's collection endpoint; its response is read as a Map and
		// discarded.
		standIn.postForObject(standInUrl + "/stub/" + collection, record, Map.class);
	}

	/**
	 * Fetches one record by id from a stub collection, parsing the body as JSON.
	 */
	protected JSONObject read(String standInUrl, String collection, String id) {
		return JSON.parseObject(standIn.getForObject(standInUrl + "/stub/" + collection + "/" + id, String.class));
	}

	/**
	 * Relative paths resolve against the program's random port through TestRestTemplate.
	 */
	protected JSONObject get(String path) {
		return JSON.parseObject(rest.getForObject(path, String.class));
	}

}
