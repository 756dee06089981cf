/*
 * Fetches an account's roles from user-authorization-service and turns the roles array under data
 * into Role objects. It returns null when the answer has a nonzero code, no data or no roles key.
 */
package com.mirario.institute.admin.center.poa.domain.userauthorizationservice.sa.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.admin.center.poa.domain.userauthorizationservice.sa.entity.Role;
import com.mirario.institute.admin.center.poa.domain.userauthorizationservice.sa.remote.SecurityRoleRemoteFeignClient;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SecurityRoleService {

	@Autowired
	private SecurityRoleRemoteFeignClient securityRoleRemote;

	/** The roles of the account, or null when they cannot be had. */
	public List<Role> loadByAccountId(String accountId) {
		JSONObject jsonObject = securityRoleRemote.rolesOfAccount(accountId);
		if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
			return null;
		}
		JSONObject data = jsonObject.getJSONObject("data");
		// An empty roles array gives an empty list, not null, so an account with no roles stays
		// distinct from a failed call.
		return data.containsKey("roles") ? data.getJSONArray("roles").toJavaList(Role.class) : null;
	}
}
