/*
 * Posts a CAS service registration through the BFF's deployment-init endpoint, reads back what the
 * CAS stub recorded, then posts the same request again and expects a refusal. The random
 * application id keeps this record apart from any other in the stub. The second post only means
 * something after the first has succeeded.
 */
package com.mirario.institute.authx.service.bff;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.web.client.RestTemplate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The deployment-init endpoint that registers an application's service with CAS, and its refusal of
 * an application that CAS already has.
 */
class CasServiceInitTest extends BffTestSupport {

	@Test
	void registersTheServiceOnceAndRefusesTheSecond() {
		// A random id, so a rerun does not meet a service that an earlier run registered.
		String applicationId = "app-" + UUID.randomUUID();
		Map<String, Object> request = Map.of("applicationId", applicationId, "name", "Library",
				"serviceId", "^https://library.example.edu/.*", "enabled", true, "ssoEnabled", true);
		JSONObject answer = JSON.parseObject(rest.postForObject("/api/v2/init/cas/services/init", request, String.class));
		assertEquals("ok", answer.getJSONObject("data").getString("message"));

		// The stub's list is read straight from the CAS side, not through the BFF, and the record
		// is picked out by application id. The response and logout types are expected to be filled
		// in although the request sends neither.
		List<?> services = JSON.parseArray(new RestTemplate().getForObject(casSaApi + "/stub/casServices", String.class));
		JSONObject service = ((JSONArray) JSON.toJSON(services)).stream().map(JSONObject.class::cast)
				.filter(item -> applicationId.equals(item.getString("applicationId"))).findFirst().get();
		assertEquals("Library", service.getString("friendlyName"));
		assertEquals("REDIRECT", service.getString("responseType"));
		assertEquals("FRONT_CHANNEL", service.getString("logoutType"));

		// The identical request again: the application now exists, and the BFF answers with a
		// server error.
		assertEquals(HttpStatus.INTERNAL_SERVER_ERROR,
				rest.postForEntity("/api/v2/init/cas/services/init", request, String.class).getStatusCode());
	}

}
