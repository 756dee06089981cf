/*
 * Implements RoleService by passing both lookups unchanged to the remote role client given at
 * construction. Results, nulls and exceptions from that client reach the caller as they are.
 */
package com.mirario.institute.cas.site.role.service;

import java.util.List;

import com.mirario.institute.cas.site.role.Role;
import com.mirario.institute.cas.site.role.repo.remote.authz.sa.UserAuthzSaSecurityRoleRemote;

/**
 * Roles kept by user-authorization-service-sa.
 */
public class UserAuthzSaRoleService implements RoleService {

	private final UserAuthzSaSecurityRoleRemote userAuthzSaSecurityRoleRemote;

	public UserAuthzSaRoleService(UserAuthzSaSecurityRoleRemote userAuthzSaSecurityRoleRemote) {
		this.userAuthzSaSecurityRoleRemote = userAuthzSaSecurityRoleRemote;
	}

	@Override
	public List<Role> loadRolesByAccount(String accountId) {
		return userAuthzSaSecurityRoleRemote.loadRolesByAccount(accountId);
	}

	@Override
	public List<Role> loadRolesByApplicationAccount(String applicationId, String accountId) {
		// The application id comes before the account id, as in the interface.
		return userAuthzSaSecurityRoleRemote.loadRolesByApplicationAccount(applicationId, accountId);
	}

}
