/*
 * Carries a list of AccountGroup entities as the whole request body, held as given and null until
 * set, with no checks on size, duplicates or content.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.request;

import com.mirario.institute.admin.center.common.vo.request.IApiRequest;
import com.mirario.institute.admin.center.management.domain.entity.AccountGroup;

import java.util.List;

public class AccountRelateGroupsRequest implements IApiRequest {

	private static final long serialVersionUID = 5685421340396797488L;

	private List<AccountGroup> accountGroups;

	public List<AccountGroup> getAccountGroups() {
		return accountGroups;
	}

	public void setAccountGroups(final List<AccountGroup> accountGroups) {
		this.accountGroups = accountGroups;
	}
}
