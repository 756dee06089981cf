/*
 * Receives account fields for a create call by extending Account; getEntity passes itself and a
 * new Account to EntityUtils.copy and returns the result cast to Account.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.request;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.request.IApiCreateRequest;
import com.mirario.institute.admin.center.management.domain.entity.Account;

public class AccountCreateRequest extends Account implements IApiCreateRequest {

	private static final long serialVersionUID = 3708476811446308442L;

	public Account getEntity() {
		return (Account) EntityUtils.copy(this, new Account());
	}
}
