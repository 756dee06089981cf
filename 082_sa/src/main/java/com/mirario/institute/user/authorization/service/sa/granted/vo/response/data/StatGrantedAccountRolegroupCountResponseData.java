/*
 * Wraps a list of GrantedAccountRolegroupCount entries as an IApiResponseData payload for a
 * statistics response. The of factory creates the instance and hands the list to the setter, and
 * the getter returns it.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedAccountRolegroupCount;

import java.util.List;

public class StatGrantedAccountRolegroupCountResponseData implements IApiResponseData {

	private static final long serialVersionUID = -9031792199559565482L;
	
	/**
	 * There is no null check, so a null argument simply leaves the field null. Callers of the
	 * getter must therefore handle null as well as an empty list.
	 */
	public static StatGrantedAccountRolegroupCountResponseData of(List<GrantedAccountRolegroupCount> grantedAccountRolegroupCounts) {
		StatGrantedAccountRolegroupCountResponseData statGrantedStaffRolegroupCountResponseData = new StatGrantedAccountRolegroupCountResponseData();
		statGrantedStaffRolegroupCountResponseData.setGrantedAccountRolegroupCounts(grantedAccountRolegroupCounts);
		return statGrantedStaffRolegroupCountResponseData;
	}
	
	/**
	 * Kept by reference, not copied, so the caller and the payload share one list.
	 */
	private List<GrantedAccountRolegroupCount> grantedAccountRolegroupCounts;

	public List<GrantedAccountRolegroupCount> getGrantedAccountRolegroupCounts() {
		return grantedAccountRolegroupCounts;
	}

	public void setGrantedAccountRolegroupCounts(List<GrantedAccountRolegroupCount> grantedAccountRolegroupCounts) {
		this.grantedAccountRolegroupCounts = grantedAccountRolegroupCounts;
	}

}
