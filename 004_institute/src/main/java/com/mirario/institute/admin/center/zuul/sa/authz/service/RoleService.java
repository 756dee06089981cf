/*
 * Asks user-authorization-service for an account's roles through its own plain RestTemplate, which
 * adds no trace header, and returns them as Role entities.
 */
package com.mirario.institute.admin.center.zuul.sa.authz.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.admin.center.zuul.sa.authz.entity.Role;
import java.util.ArrayList;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * Roles of user-authorization-service.
 */
@Service
public class RoleService {
	private static final Logger log = LoggerFactory.getLogger(RoleService.class);

	private final RestTemplate restTemplate = new RestTemplate();

	@Value("${user-authorization-service.server.url}/v1/security/roles")
	private String serverUrl;

	/** The roles of the account; none when they cannot be had. */
	public List<Role> loadByAccountId(String accountId) {
		try {
			// The account id fills the {accountId} URI variable, so RestTemplate encodes it rather
			// than pasting it into the path.
			JSONObject jsonObject = restTemplate.getForObject(serverUrl + "/accountId/{accountId}", JSONObject.class, accountId);
			if (jsonObject != null && jsonObject.getIntValue("code") == 0) {
				return jsonObject.getJSONObject("data").getJSONArray("roles").toJavaList(Role.class);
			}
		} catch (Exception e) {
			log.warn("loadByAccountId({}): {}", accountId, e.getMessage());
		}
		// Errors, non-zero codes and null bodies all give an empty mutable list, so a caller
		// cannot tell an account with no roles from a failed call.
		return new ArrayList<>();
	}
}
