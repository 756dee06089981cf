/*
 * Wraps a list of GrantedGroupRoleCount entries as an IApiResponseData payload for a statistics
 * response. The static of factory stores the list, and the getter returns it.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedGroupRoleCount;

import java.util.List;

public class StatGrantedGroupRoleCountResponseData implements IApiResponseData {

	private static final long serialVersionUID = 6258915243050939309L;

	/**
	 * The argument is stored without a check, so a null list stays null in the payload rather than
	 * becoming empty.
	 */
	public static StatGrantedGroupRoleCountResponseData of(List<GrantedGroupRoleCount> grantedGroupRoleCounts) {
		StatGrantedGroupRoleCountResponseData statGrantedGroupRoleCountResponseData = new StatGrantedGroupRoleCountResponseData();
		statGrantedGroupRoleCountResponseData.setGrantedGroupRoleCounts(grantedGroupRoleCounts);
		return statGrantedGroupRoleCountResponseData;
	}
	
	/**
	 * Holds the caller's list by reference, so later changes to it are visible through the getter.
	 */
	private List<GrantedGroupRoleCount> grantedGroupRoleCounts;

	public List<GrantedGroupRoleCount> getGrantedGroupRoleCounts() {
		return grantedGroupRoleCounts;
	}

	public void setGrantedGroupRoleCounts(List<GrantedGroupRoleCount> grantedGroupRoleCounts) {
		this.grantedGroupRoleCounts = grantedGroupRoleCounts;
	}

}
