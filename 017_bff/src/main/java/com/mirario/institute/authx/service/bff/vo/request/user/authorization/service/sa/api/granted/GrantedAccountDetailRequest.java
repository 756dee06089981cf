/*
 * Asks for granted role details of accounts: account ids, role ids, a role type and the operating
 * account, with Lombok accessors and a factory.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedAccountDetailRequest implements IApiRequest {

	private static final long serialVersionUID = 136208591685263351L;

	private List<String> accountIds;

	private List<String> roleIds;

	private String roleType;

	private String operateAccount;

	/**
	 * Builds a request in one call; the parameter order, with operateAccount first, differs from
	 * the field order, so callers must match this signature.
	 */
	public static GrantedAccountDetailRequest of(final String operateAccount, final List<String> accountIds,
			final List<String> roleIds, final String roleType) {
		final GrantedAccountDetailRequest request = new GrantedAccountDetailRequest();
		request.setOperateAccount(operateAccount);
		// The Lombok setter assigns the reference, so the caller's lists are kept, not copied, and
		// later changes to them show through.
		request.setAccountIds(accountIds);
		request.setRoleIds(roleIds);
		request.setRoleType(roleType);
		return request;
	}
}
