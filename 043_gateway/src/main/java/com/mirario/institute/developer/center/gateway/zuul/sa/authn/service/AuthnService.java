package com.mirario.institute.developer.center.gateway.zuul.sa.authn.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.gateway.zuul.sa.authn.model.Account;
import com.mirario.institute.developer.center.gateway.zuul.sa.authn.model.ResourceRoleSet;
import com.mirario.institute.developer.center.gateway.zuul.sa.authn.model.Role;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * admin-center-sa 的认证数据：账户、账户的角色、资源及可访问它的角色
 */
@Service
public class AuthnService {

	private static final Logger log = LoggerFactory.getLogger(AuthnService.class);

	private final RestTemplate restTemplate = new RestTemplate();

	@Value("${admin-center-sa.server.url}/v1/authn")
	private String serverUrl;

	/** The account of the username; null when it cannot be had. */
	public Account account(String username) {
		JSONObject data = fetch("/{username}/account", username);
		return data == null ? null : data.toJavaObject(Account.class);
	}

	/** The roles of the username; none when they cannot be had. */
	public List<Role> roles(String username) {
		JSONObject data = fetch("/{username}/roles", username);
		return data == null || data.getJSONArray("roles") == null ? new ArrayList<>() : data.getJSONArray("roles").toJavaList(Role.class);
	}

	/** The resources of all applications with their roles; null when they cannot be had. */
	public List<ResourceRoleSet> resourceRoleSets() {
		JSONObject data = fetch("/resourceRoleSets");
		return data == null || data.getJSONArray("resourceRoleSets") == null ? null
				: data.getJSONArray("resourceRoleSets").toJavaList(ResourceRoleSet.class);
	}

	/** The data of the answer to GET path; null when the call fails. */
	private JSONObject fetch(String path, Object... uriVariables) {
		try {
			JSONObject jsonObject = restTemplate.getForObject(serverUrl + path, JSONObject.class, uriVariables);
			if (jsonObject != null && jsonObject.getIntValue("code") == 0) {
				return jsonObject.getJSONObject("data");
			}
			log.warn("{}: {}", path, jsonObject);
		} catch (Exception e) {
			log.warn("{}: {}", path, e.getMessage());
		}
		return null;
	}
}
