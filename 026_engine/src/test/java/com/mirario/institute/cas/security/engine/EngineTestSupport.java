/*
 * Base for the engine's integration tests. It starts the application on a random port and gives
 * subclasses a way to publish events as JSON text on direct-exchange, to seed and read documents
 * of the cas-server-sa-api server through its /stub/<collection> paths, and to seed IP areas. It
 * also polls until a result written on the engine's own threads shows up. Tests publish, then call
 * await before checking that something is present, or settle before checking that something is
 * absent.
 */
package com.mirario.institute.cas.security.engine;

import static org.junit.jupiter.api.Assertions.fail;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

/**
 * The security engine as started, fed through direct-exchange the way the CAS server feeds it; the
 * stand-ins (cas-server-sa-api, ipaddr) hold the data and record the calls.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class EngineTestSupport {

	@Autowired
	private RabbitTemplate rabbitTemplate;

	@Value("${cas-server-sa-api.server.url}")
	private String casServerSaApiUrl;

	@Value("${ipaddr.api.url}")
	private String ipaddrApiUrl;

	/**
	 * A plain RestTemplate that is not a Spring bean; every URL it calls comes from the two
	 * injected properties.
	 */
	private final RestTemplate restTemplate = new RestTemplate();

	static String unique(String prefix) {
		// Eight characters of a random UUID keep ids and names from colliding between tests that
		// share the same stores, e.g. "TGT-" followed by 8 characters.
		return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
	}

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new HashMap<>();
		// Reads the arguments as key/value pairs. An odd count throws
		// ArrayIndexOutOfBoundsException at the last key, a non-String key throws
		// ClassCastException, and a repeated key keeps its last value.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** Sends the event as the CAS server does: its JSON text on direct-exchange. */
	void publish(String routingKey, Object event) {
		// fastjson turns the event into a JSON string first, so the message body is that text
		// rather than a serialized Java map.
		rabbitTemplate.convertAndSend("direct-exchange", routingKey, JSON.toJSONString(event));
	}

	void putCasSa(String collection, Map<String, Object> document) {
		// The response body is read as a Map but discarded.
		restTemplate.postForObject(casServerSaApiUrl + "/stub/" + collection, document, Map.class);
	}

	List<Map<String, Object>> casSa(String collection, String field, Object value) {
		// Fetches the whole collection and filters it on the client side.
		List<Map<String, Object>> all = restTemplate.exchange(casServerSaApiUrl + "/stub/" + collection, HttpMethod.GET, null,
				new ParameterizedTypeReference<List<Map<String, Object>>>() {
				}).getBody();
		// Both sides go through String.valueOf, so 5 matches "5", and a null value matches
		// documents that lack the field (both become "null").
		return all.stream().filter(d -> String.valueOf(value).equals(String.valueOf(d.get(field)))).collect(Collectors.toList());
	}

	void putIpArea(String ip, String country, String city, String isp) {
		// The seeding URL comes from replacing "/v1/find" in the ipaddr URL; if the property lacks
		// that segment, the post goes to the unchanged URL.
		restTemplate.postForObject(ipaddrApiUrl.replace("/v1/find", "/stub/ipAreas"),
				map("ip", ip, "country", country, "city", city, "isp", isp), Map.class);
	}

	/** The login rules' strategy: account 5 logins / 1 min, IP 4 logins / 1 min, 3 failures. */
	void putSecurityStrategy() {
		// A single strategy document with id "1"; a later call with the same id goes to the same
		// collection again.
		putCasSa("securityStrategies", map("id", "1",
				"accountLoginThreshold", 5, "accountThresholdPeriod", 1, "accountThresholdPeriodType", 1,
				"freezeAccountPeriod", 10, "freezeAccountPeriodType", 1,
				"ipLoginThreshold", 4, "ipThresholdPeriod", 1, "ipThresholdPeriodType", 1,
				"freezeIpPeriod", 10, "freezeIpPeriodType", 1,
				"errAccountFreezeThreshold", 3, "accountFreezePeriod", 30, "accountFreezePeriodType", 1));
	}

	static void await(String what, BooleanSupplier condition) {
		// Deadline of 20 s with checks every 200 ms, so about 100 checks. The condition is tested
		// before each deadline check, so a true result on any pass wins, and fail throws, which
		// ends the loop.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			pause(200);
		}
	}

	/** Lets the rules of the last message run out before an absence is checked. */
	static void settle() {
		// A fixed 1.5 s wait with no check, so an absence asserted afterwards holds only for that
		// delay.
		pause(1500);
	}

	static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag. Later sleeps then return at once, so await keeps
			// polling without pausing until its deadline.
			Thread.currentThread().interrupt();
		}
	}

	static List<String> list(String... values) {
		// A fixed-size list backed by the arguments array.
		return Arrays.asList(values);
	}
}
