/*
 * Looks up an account's roles through SecurityRoleRemoteFeignClient, scoped by the application id
 * configured for this gateway, and unwraps the code-and-data envelope of the answer into Role
 * objects.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.authz.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.gateway.zuul.sa.authz.entity.Role;
import com.mirario.institute.developer.center.gateway.zuul.sa.authz.remote.SecurityRoleRemoteFeignClient;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * user-authorization-service 中账户在开发者中心应用下的角色
 */
@Service
public class RoleService {

	@Autowired
	private SecurityRoleRemoteFeignClient securityRoleRemoteFeignClient;

	@Value("${developer-center-gateway-zuul.application-id}")
	private String applicationId;

	/** The roles of the account; none when they cannot be had. */
	public List<Role> loadByAccountId(String accountId) {
		JSONObject jsonObject = securityRoleRemoteFeignClient.rolesOfApplicationAccount(applicationId, accountId);
		// A null answer, a non-zero code, or missing data or roles all give a new empty list, so
		// callers see the same result for a failure as for no roles.
		if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null
				|| jsonObject.getJSONObject("data").getJSONArray("roles") == null) {
			return new ArrayList<>();
		}
		return jsonObject.getJSONObject("data").getJSONArray("roles").toJavaList(Role.class);
	}
}
