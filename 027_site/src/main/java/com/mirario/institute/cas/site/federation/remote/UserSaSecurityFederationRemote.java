/*
 * Looks up and stores bindings between sign-in provider accounts and local accounts through a REST
 * service, reached with the RestTemplate and base URL fixed at construction. loadByFederatedTypeId
 * asks for non-deleted bindings filtered by provider type and id, and maps the first item of
 * data.items to a Federation. save posts a binding to the same collection path.
 */
package com.mirario.institute.cas.site.federation.remote;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.site.federation.Federation;

/**
 * Federation bindings of user-data-service: /api/v1/base/federation.
 */
public class UserSaSecurityFederationRemote {

	private static final Logger log = LoggerFactory.getLogger(UserSaSecurityFederationRemote.class);

	private final RestTemplate restTemplate;
	private final String serverUrl;

	/** The binding of the provider account, or null when there is none or the call fails. */
	public Federation loadByFederatedTypeId(String federatedType, String federatedId) {
		try {
			// The placeholders are filled in order from the URI variables given to getForObject,
			// which encodes them. Up to 99 matches are asked for, but only the first is used.
			String url = serverUrl + "/api/v1/base/federation?pageIndex=0&pageSize=99&mapBean[deleted]=false"
					+ "&mapBean[federatedType]={federatedType}&mapBean[federatedId]={federatedId}";
			JSONObject jsonObject = restTemplate.getForObject(url, JSONObject.class, federatedType, federatedId);
			// Success means a code field equal to 0. The containsKey check is needed because
			// getIntValue alone would also give 0 for a missing key.
			if (jsonObject == null || !(jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0)) {
				return null;
			}
			JSONArray items = jsonObject.getJSONObject("data").getJSONArray("items");
			if (items == null || items.isEmpty()) {
				return null;
			}
			return items.getJSONObject(0).toJavaObject(Federation.class);
		} catch (Exception e) {
			// Any failure is logged and becomes null, including a response without data, which
			// fails on the chained get.
			log.error("load federation {} {}: {}", federatedType, federatedId, e.getMessage());
			return null;
		}
	}

	/** Saves the binding. */
	public void save(Federation federation) {
		// Errors here are not caught and reach the caller.
		restTemplate.postForObject(serverUrl + "/api/v1/base/federation", federation, JSONObject.class);
	}

	public UserSaSecurityFederationRemote(RestTemplate restTemplate, String serverUrl) {
		this.restTemplate = restTemplate;
		this.serverUrl = serverUrl;
	}

}
