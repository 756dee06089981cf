/*
 * Carries the acting account and a list of role group ids for a request that counts the groups
 * granted those role groups; both fields start null.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.List;

public class StatGrantedRolegroupGroupCountGetRequest implements IApiRequest{

	private static final long serialVersionUID = -2092407127938277676L;

	private String operateAccount; // 操作者标识

	/**
	 * The list is stored by reference, not copied.
	 */
	private List<String> rolegroupIds;

	public String getOperateAccount() {
		return operateAccount;
	}

	public void setOperateAccount(final String operateAccount) {
		this.operateAccount = operateAccount;
	}

	public List<String> getRolegroupIds() {
		return rolegroupIds;
	}

	public void setRolegroupIds(final List<String> rolegroupIds) {
		this.rolegroupIds = rolegroupIds;
	}

}
