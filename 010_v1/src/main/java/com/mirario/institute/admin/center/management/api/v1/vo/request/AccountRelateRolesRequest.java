/*
 * Carries a list of AccountRole entities as the whole request body, held as given and null until
 * set, with no checks on size, duplicates or content.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.request;

import com.mirario.institute.admin.center.common.vo.request.IApiRequest;
import com.mirario.institute.admin.center.management.domain.entity.AccountRole;

import java.util.List;

public class AccountRelateRolesRequest implements IApiRequest {

	private static final long serialVersionUID = 6612833201128786481L;

	private List<AccountRole> accountRoles;

	public List<AccountRole> getAccountRoles() {
		return accountRoles;
	}

	public void setAccountRoles(final List<AccountRole> accountRoles) {
		this.accountRoles = accountRoles;
	}
}
