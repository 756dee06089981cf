/*
 * Request body carrying the AccountRole links that give a role its accounts.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.request;

import com.mirario.institute.admin.center.common.vo.request.IApiRequest;
import com.mirario.institute.admin.center.management.domain.entity.AccountRole;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * The accounts a role is to have.
 */
@Getter
@Setter
public class RoleRelateAccountsRequest implements IApiRequest {
	private static final long serialVersionUID = 1L;

	/**
	 * AccountRole entities taken as they are from the request; null until set.
	 */
	private List<AccountRole> roleAccounts;
}
