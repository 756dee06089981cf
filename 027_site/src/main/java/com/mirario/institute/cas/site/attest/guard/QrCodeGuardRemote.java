/*
 * Client for the attest server's qrcode guard endpoints. init posts a user's name, IP, user agent,
 * state and claims as JSON, and verify posts the same with a gid added. Both unwrap the reply and
 * return its data object on code 0, or null in every other case.
 */
package com.mirario.institute.cas.site.attest.guard;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

public class QrCodeGuardRemote {

	private static final Logger log = LoggerFactory.getLogger(QrCodeGuardRemote.class);

	/**
	 * Combined as attestServerUrl + prefix + "/init" or "/verify"; the base is used exactly as
	 * given.
	 */
	private static final String QR_CODE_API_PATH_PREFIX = "/api/guard/qrcode";

	private final RestTemplate restTemplate;
	private final String attestServerUrl;

	public JSONObject init(String username, String remoteIp, String userAgent, String state, Map<String, Object> claims) {
		JSONObject jsonObject;
		try {
			final String url = attestServerUrl + QR_CODE_API_PATH_PREFIX + "/" + "init";

			JSONObject requestBody = new JSONObject();
			requestBody.put("username", username);
			requestBody.put("remoteIp", remoteIp);
			requestBody.put("userAgent", userAgent);
			requestBody.put("state", state);
			// Nested as a JSON object; under fastjson's defaults a null map or null argument is
			// omitted from the body rather than written as null.
			requestBody.put("claims", claims);

			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
			HttpEntity<String> entity = new HttpEntity<>(requestBody.toJSONString(), headers);
			jsonObject = restTemplate.postForObject(url, entity, JSONObject.class);
			log.debug("init Response is {}", jsonObject.toJSONString());

			// Requires code present and equal to 0 plus a data key; {code:0,data:{}} passes,
			// {code:-1,data:{}} does not.
			if (!jsonObject.containsKey("code") || jsonObject.getIntValue("code") != 0 || !jsonObject.containsKey("data")) {
				return null;
			}
			JSONObject data = jsonObject.getJSONObject("data");
			// A data key holding JSON null passes the check above but is caught here.
			if (data == null) {
				return null;
			}
			log.debug("{}", data.toJSONString());
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			log.error(e.getMessage());
		}
		return null;
	}

	/**
	 * Same request pattern as init with gid in the body; the reply goes through the same success
	 * checks.
	 */
	public JSONObject verify(String gid, String username, String remoteIp, String userAgent, String state, Map<String, Object> claims) {
		JSONObject jsonObject;
		try {
			final String url = attestServerUrl + QR_CODE_API_PATH_PREFIX + "/" + "verify";

			JSONObject requestBody = new JSONObject();
			requestBody.put("gid", gid);
			requestBody.put("username", username);
			requestBody.put("remoteIp", remoteIp);
			requestBody.put("userAgent", userAgent);
			requestBody.put("state", state);
			requestBody.put("claims", claims);

			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
			HttpEntity<String> entity = new HttpEntity<>(requestBody.toJSONString(), headers);
			jsonObject = restTemplate.postForObject(url, entity, JSONObject.class);
			log.debug("init Response is {}", jsonObject.toJSONString());

			if (!jsonObject.containsKey("code") || jsonObject.getIntValue("code") != 0 || !jsonObject.containsKey("data")) {
				return null;
			}
			JSONObject data = jsonObject.getJSONObject("data");
			if (data == null) {
				return null;
			}
			log.debug("{}", data.toJSONString());
			return data;
		} catch (Exception e) {
			// All exceptions, from the HTTP call, a null reply or reading the code, end here and
			// the method returns null.
			e.printStackTrace();
			log.error(e.getMessage());
		}
		return null;
	}

	public QrCodeGuardRemote(RestTemplate restTemplate, String attestServerUrl) {
		this.restTemplate = restTemplate;
		this.attestServerUrl = attestServerUrl;
	}

}
