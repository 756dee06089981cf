/*
 * Wraps a list of GrantedAccountRoleCount entries as an IApiResponseData payload for a statistics
 * response. The static of factory stores the list, and the getter returns it.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedAccountRoleCount;

import java.util.List;

public class StatGrantedAccountRoleCountResponseData implements IApiResponseData {

	private static final long serialVersionUID = 6258915243050939309L;

	/**
	 * Unlike the detail wrappers, there is no null branch, but the effect is the same: a null list
	 * is stored and read back as null, never as an empty list.
	 */
	public static StatGrantedAccountRoleCountResponseData of(List<GrantedAccountRoleCount> grantedAccountRoleCounts) {
		StatGrantedAccountRoleCountResponseData statGrantedAccountRoleCountResponseData = new StatGrantedAccountRoleCountResponseData();
		statGrantedAccountRoleCountResponseData.setGrantedAccountRoleCounts(grantedAccountRoleCounts);
		return statGrantedAccountRoleCountResponseData;
	}
	
	/**
	 * Holds the caller's list by reference; later changes to that list show up in the payload.
	 */
	private List<GrantedAccountRoleCount> grantedAccountRoleCounts;

	public List<GrantedAccountRoleCount> getGrantedAccountRoleCounts() {
		return grantedAccountRoleCounts;
	}

	public void setGrantedAccountRoleCounts(List<GrantedAccountRoleCount> grantedAccountRoleCounts) {
		this.grantedAccountRoleCounts = grantedAccountRoleCounts;
	}

}
