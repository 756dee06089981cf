/*
 * Load-response data that extends ManGrantedAccount with the list of roles attached to that
 * account.
 */
package com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.mangranted.vo.response;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.mangranted.ManGrantedAccount;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.mangranted.ManGrantedAccountRole;

import java.util.List;

public class ManGrantedAccountLoadResponseData extends ManGrantedAccount implements IApiLoadResponseData {
	private static final long serialVersionUID = -6063254060106937457L;

	public List<ManGrantedAccountRole> getManGrantedAccountRoles() {
		return manGrantedAccountRoles;
	}

	public void setManGrantedAccountRoles(final List<ManGrantedAccountRole> manGrantedAccountRoles) {
		this.manGrantedAccountRoles = manGrantedAccountRoles;
	}

	/**
	 * Starts as an empty ArrayList, so the getter gives an empty list rather than null when no
	 * roles were set. The setter swaps in the given reference, so passing null makes the getter
	 * return null.
	 */
	private List<ManGrantedAccountRole> manGrantedAccountRoles = Lists.newArrayList();
}
