/*
 * Starts the test application on a random port and checks, through the licence endpoints, that
 * every kind of function then answers closed: switchFunc false, paramFunc null, premiumFunc false.
 * putFunc adds PARAM and PREMIUM functions to the shared funcMap, so those answers come from a
 * listed function and not from a missing one, while unlistedFuncIsClosed covers a funcId absent
 * from the map. The last test checks that the aspect refuses the annotated /gated method and lets
 * the plain /open method run.
 */
package com.mirario.institute.license.testapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.license.constants.ControlType;
import com.mirario.institute.license.constants.LicenseConstant;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Runs against the licence-server stand-in on port 8110, which refuses every licence.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class LicenseControlTest {

	@Autowired
	private TestRestTemplate rest;

	private JSONObject data(String endpoint, String funcId) {
		// Each endpoint answers code 0 even for a closed function; the answer itself sits in data.
		JSONObject result = JSON.parseObject(rest.getForObject("/api/v1/license/" + endpoint + "/" + funcId, String.class));
		assertEquals(0, result.getIntValue("code"));
		return result.getJSONObject("data");
	}

	private static void putFunc(String funcId, ControlType controlType) {
		LicenseConstant.Func func = new LicenseConstant.Func();
		// With all three edition flags set below, the edition cannot be why the function is
		// closed; only the licence decides.
		func.setSubsysId(LicenseConstant.SUB_SYS_ID_180304);
		func.setFuncId(funcId);
		func.setLimited(true);
		func.setStandard(true);
		func.setUltimate(true);
		func.setControlType(controlType);
		// funcMap is static, so the entry stays for every later test in the same JVM.
		LicenseConstant.funcMap.put(funcId, func);
	}

	@Test
	void licenceEndpointsAnswerRefused() {
		// A-02-01 comes from the configured map as a SWITCH function and is the one that guards
		// /gated.
		assertEquals(ControlType.SWITCH, LicenseConstant.funcMap.get("A-02-01").getControlType());
		assertFalse(data("switchFunc", "A-02-01").getBooleanValue("isSwitchOn"));
		putFunc("T-PARAM", ControlType.PARAM);
		assertNull(data("paramFunc", "T-PARAM").getString("param"));
		putFunc("T-PREMIUM", ControlType.PREMIUM);
		assertFalse(data("premiumFunc", "T-PREMIUM").getBooleanValue("isPremium"));
	}

	@Test
	void unlistedFuncIsClosed() {
		assertFalse(LicenseConstant.funcMap.containsKey("Z-99-99"));
		assertFalse(data("switchFunc", "Z-99-99").getBooleanValue("isSwitchOn"));
		assertNull(data("paramFunc", "Z-99-99").getString("param"));
		assertFalse(data("premiumFunc", "Z-99-99").getBooleanValue("isPremium"));
	}

	@Test
	void switchedMethodRefusedPlainMethodRuns() {
		assertEquals("open", rest.getForObject("/open", String.class));
		ResponseEntity<String> gated = rest.getForEntity("/gated", String.class);
		// The IllegalStateException thrown by the aspect reaches the client as a 500 whose body
		// carries its message.
		assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, gated.getStatusCode());
		assertTrue(gated.getBody().contains("不支持[A-02-01]"), gated.getBody());
	}
}
