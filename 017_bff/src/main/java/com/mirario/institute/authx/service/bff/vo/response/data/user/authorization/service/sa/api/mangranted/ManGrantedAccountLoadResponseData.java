/*
 * Extends the granted-account entity with the account's role links, so a load response carries the
 * account's own fields plus its roles in one object.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted;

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
	 * Starts as an empty list, so an account loaded with no roles reports an empty list rather
	 * than null unless a caller sets null.
	 */
	private List<ManGrantedAccountRole> manGrantedAccountRoles = Lists.newArrayList();

}
