/*
 * Queries a remote HTTP API with RestTemplate GET requests for a user's SSO logs and turns the
 * JSON envelope into a list of SSOLog. Both methods accept a response only when code is 0 and
 * data.items is a non-empty array. Any other shape, and any exception, yields null, so null covers
 * both failure and no entries.
 */
package com.mirario.institute.cas.site.log.remote;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.site.log.SSOLog;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

public class CasServerSaApiSSOLogRemote {
	
	private static final Logger log = LoggerFactory.getLogger(CasServerSaApiSSOLogRemote.class);
	
	private final RestTemplate restTemplate;
	private final String casServerSaApiServerUrl;
	
	public List<SSOLog> listLastNDays(String username, int lastNDays) {
		try {
			// query values are passed as URI variables so they get encoded
			String url = casServerSaApiServerUrl + "/v1/security/log/ssoLogs/listLastNDays?username={username}&lastNDays={lastNDays}";
			// getForObject fills the URI placeholders in order, username and then lastNDays.
			JSONObject jsonObject = restTemplate.getForObject(url, JSONObject.class, username, lastNDays);
			
			log.debug("{}", jsonObject.toJSONString());
			
			// A body like {"code":0,"data":{...}} passes this check, while a missing code, a code
			// of 1 or a missing data key returns null.
			if (!jsonObject.containsKey("code") || jsonObject.getIntValue("code") != 0 || !jsonObject.containsKey("data")) {
				return null;
			}
			
			JSONObject data = jsonObject.getJSONObject("data");
			if (data == null) {
				return null;
			}
			
			log.debug("{}", data.toJSONString());
			
			JSONArray items = data.getJSONArray("items");
			// An empty items array returns null rather than an empty list.
			if (items == null || items.size() <= 0) {
				return null;
			}
			
			// fastjson maps each array element onto SSOLog by property name.
			List<SSOLog> ssoLogs = items.toJavaList(SSOLog.class);
			return ssoLogs;
		} catch (Exception e) {
			// The stack trace goes to standard error rather than the logger, and the caller only
			// sees null.
			e.printStackTrace();
			return null;
		}
	}
	
	public List<SSOLog> listNotLogout(String username, int maxTimeToLiveInSeconds, long rememberMeTimeToKillInSeconds) {
		try {
			// query values are passed as URI variables so they get encoded
			String url = casServerSaApiServerUrl + "/v1/security/log/ssoLogs/listNotLogout?username={username}&maxTtl={maxTtl}";
			// Only username and maxTimeToLiveInSeconds are bound here, the latter as the maxTtl
			// query value.
			JSONObject jsonObject = restTemplate.getForObject(url, JSONObject.class, username, maxTimeToLiveInSeconds);
			
			log.debug("{}", jsonObject.toJSONString());
			
			if (!jsonObject.containsKey("code") || jsonObject.getIntValue("code") != 0 || !jsonObject.containsKey("data")) {
				return null;
			}
			
			JSONObject data = jsonObject.getJSONObject("data");
			if (data == null) {
				return null;
			}
			
			log.debug("{}", data.toJSONString());
			
			JSONArray items = data.getJSONArray("items");
			if (items == null || items.size() <= 0) {
				return null;
			}
			
			List<SSOLog> ssoLogs = items.toJavaList(SSOLog.class);
			return ssoLogs;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The base URL is prefixed directly to paths that begin with a slash, so it should not end
	 * with one.
	 */
	public CasServerSaApiSSOLogRemote(RestTemplate restTemplate, String casServerSaApiServerUrl) {
		this.restTemplate = restTemplate;
		this.casServerSaApiServerUrl = casServerSaApiServerUrl;
	}

}
