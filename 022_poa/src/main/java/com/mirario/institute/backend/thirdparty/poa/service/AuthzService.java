/*
 * Fetches the roles an account holds in the configured application from the POA authorization API
 * over HTTP. The constructor builds one RestTemplate and keeps the server URL and application id
 * from the poa-api properties. loadAccountRoles fills the URL template with these values and turns
 * a 404, a missing data object or a missing roles array into null. Otherwise it converts the roles
 * array into Role objects.
 */
package com.mirario.institute.backend.thirdparty.poa.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.backend.thirdparty.poa.model.Role;

import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * 经POA网关调用POA授权服务，取账号在本应用下的角色
 */
@Service
public class AuthzService {

	private final RestTemplate restTemplate;

	private final String serverUrl;

	private final String applicationId;

	public AuthzService(RestTemplateBuilder restTemplateBuilder, @Value("${poa-api.server.url}") String serverUrl,
			@Value("${poa-api.application-id}") String applicationId) {
		this.restTemplate = restTemplateBuilder.build();
		this.serverUrl = serverUrl;
		this.applicationId = applicationId;
	}

	/**
	 * 账号不存在时返回null
	 */
	public List<Role> loadAccountRoles(String username) {
		JSONObject response;
		try {
			// The two placeholders are filled in order, first applicationId and then username, and
			// RestTemplate URI-encodes them, so a username containing slashes or spaces still
			// stays a single path segment.
			response = restTemplate.getForObject(serverUrl + "/v1/authz/application/{applicationId}/account/{username}/roles",
					JSONObject.class, applicationId, username);
		} catch (HttpClientErrorException e) {
			// Only a 404 counts as an unknown account. Other 4xx statuses are rethrown, and 5xx
			// statuses raise HttpServerErrorException, which this block does not catch.
			if (e.getStatusCode() == HttpStatus.NOT_FOUND) {
				return null;
			}
			throw e;
		}
		if (response == null || response.getJSONObject("data") == null) {
			return null;
		}
		JSONArray roles = response.getJSONObject("data").getJSONArray("roles");
		// An empty roles array gives an empty list, which callers can tell apart from null, the
		// value for an unknown account or missing data.
		return roles == null ? null : roles.toJavaList(Role.class);
	}
}
