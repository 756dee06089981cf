/*
 * Two lookups of roles by account id: one across all applications, one narrowed to a single
 * application.
 */
package com.mirario.institute.cas.site.role.service;

import java.util.List;

import com.mirario.institute.cas.site.role.Role;

/**
 * The roles granted to an account.
 */
public interface RoleService {

	List<Role> loadRolesByAccount(String accountId);

	List<Role> loadRolesByApplicationAccount(String applicationId, String accountId);

}
