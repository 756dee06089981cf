/*
 * Wraps a list of ManGrantedAccountRoleCount results as response data. The static of() fills the
 * list in one call. No constructor is declared, so the default public one also works, but it
 * leaves the list null until the setter runs.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.mangranted.modal.ManGrantedAccountRoleCount;

import java.util.List;

public class StatManGrantedAccountRoleCountResponseData implements IApiResponseData {

	private static final long serialVersionUID = -8771139469775554294L;
	
	private List<ManGrantedAccountRoleCount> manGrantedAccountRoleCounts;
	
	public static StatManGrantedAccountRoleCountResponseData of(List<ManGrantedAccountRoleCount> manGrantedAccountRoleCounts) {
		StatManGrantedAccountRoleCountResponseData data = new StatManGrantedAccountRoleCountResponseData();
		// The list is stored exactly as passed, with no copy and no null check.
		data.setManGrantedAccountRoleCounts(manGrantedAccountRoleCounts);
		return data;
	}

	public List<ManGrantedAccountRoleCount> getManGrantedAccountRoleCounts() {
		return manGrantedAccountRoleCounts;
	}

	public void setManGrantedAccountRoleCounts(List<ManGrantedAccountRoleCount> manGrantedAccountRoleCounts) {
		this.manGrantedAccountRoleCounts = manGrantedAccountRoleCounts;
	}
	
}
