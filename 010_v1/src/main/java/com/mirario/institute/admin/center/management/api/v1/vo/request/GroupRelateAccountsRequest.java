/*
 * Carries a list of AccountGroup entities, named groupAccounts, as the whole request body, held as
 * given and null until set, with no checks on size, duplicates or content.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.request;

import com.mirario.institute.admin.center.common.vo.request.IApiRequest;
import com.mirario.institute.admin.center.management.domain.entity.AccountGroup;

import java.util.List;

public class GroupRelateAccountsRequest implements IApiRequest {

	private static final long serialVersionUID = 440910731161851824L;

	private List<AccountGroup> groupAccounts;

	public List<AccountGroup> getGroupAccounts() {
		return groupAccounts;
	}

	public void setGroupAccounts(final List<AccountGroup> groupAccounts) {
		this.groupAccounts = groupAccounts;
	}
}
