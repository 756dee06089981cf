/*
 * Asks for granted role details of groups: group ids, role ids, a role type and the operating
 * account, with Lombok accessors and a factory.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedGroupDetailRequest implements IApiRequest {

	private static final long serialVersionUID = 476482607873794623L;

	private List<String> groupIds;

	private List<String> roleIds;

	private String roleType;

	private String operateAccount;

	/**
	 * One-call builder; operateAccount comes first in the parameters though it is the last field,
	 * so argument order matters to callers.
	 */
	public static GrantedGroupDetailRequest of(final String operateAccount, final List<String> groupIds,
			final List<String> roleIds, final String roleType) {
		final GrantedGroupDetailRequest request = new GrantedGroupDetailRequest();
		request.setOperateAccount(operateAccount);
		// The lists are stored by reference through the Lombok setters, not copied.
		request.setGroupIds(groupIds);
		request.setRoleIds(roleIds);
		request.setRoleType(roleType);
		return request;
	}
}
