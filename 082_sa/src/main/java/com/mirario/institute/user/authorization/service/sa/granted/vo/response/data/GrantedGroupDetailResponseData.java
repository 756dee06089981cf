/*
 * Wraps a list of GrantedGroupDetail entries as an IApiResponseData payload. The static of factory
 * creates the instance and passes the list to the setter, and the getter returns the same list.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedGroupDetail;

import java.util.List;

public class GrantedGroupDetailResponseData implements IApiResponseData {

	private static final long serialVersionUID = -2873867144806561610L;

	/**
	 * A new instance is returned either way. A null argument leaves the field null, not an empty
	 * list, so readers must expect null.
	 */
	public static GrantedGroupDetailResponseData of(List<GrantedGroupDetail> grantedGroupDetails) {
		GrantedGroupDetailResponseData grantedGroupDetailResponseData = new GrantedGroupDetailResponseData();
		if (grantedGroupDetails == null) {
			return grantedGroupDetailResponseData;
		}

		grantedGroupDetailResponseData.setGrantedGroupDetails(grantedGroupDetails);
		return grantedGroupDetailResponseData;
	}

	/**
	 * Kept by reference, so changes the caller makes to the list later are visible here.
	 */
	private List<GrantedGroupDetail> grantedGroupDetails;

	public List<GrantedGroupDetail> getGrantedGroupDetails() {
		return grantedGroupDetails;
	}

	public void setGrantedGroupDetails(List<GrantedGroupDetail> grantedGroupDetails) {
		this.grantedGroupDetails = grantedGroupDetails;
	}

}
