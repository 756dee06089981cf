/*
 * Wraps a list of GrantedGroupRolegroupCount entries as an IApiResponseData payload for a
 * statistics response. The of factory creates the instance and passes the list through the setter,
 * and the getter returns it.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedGroupRolegroupCount;

import java.util.List;

public class StatGrantedGroupRolegroupCountResponseData implements IApiResponseData {

	private static final long serialVersionUID = -9031792199559565482L;
	
	/**
	 * No null handling is done: a null argument is stored as null, so readers of the getter must
	 * allow for null as well as an empty list.
	 */
	public static StatGrantedGroupRolegroupCountResponseData of(List<GrantedGroupRolegroupCount> grantedGroupRolegroupCounts) {
		StatGrantedGroupRolegroupCountResponseData statGrantedGroupRolegroupCountResponseData = new StatGrantedGroupRolegroupCountResponseData();
		statGrantedGroupRolegroupCountResponseData.setGrantedGroupRolegroupCounts(grantedGroupRolegroupCounts);
		return statGrantedGroupRolegroupCountResponseData;
	}
	
	/**
	 * Stored by reference; the payload and the caller share the same list object.
	 */
	private List<GrantedGroupRolegroupCount> grantedGroupRolegroupCounts;

	public List<GrantedGroupRolegroupCount> getGrantedGroupRolegroupCounts() {
		return grantedGroupRolegroupCounts;
	}

	public void setGrantedGroupRolegroupCounts(List<GrantedGroupRolegroupCount> grantedGroupRolegroupCounts) {
		this.grantedGroupRolegroupCounts = grantedGroupRolegroupCounts;
	}

}
