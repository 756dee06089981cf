/*
 * Wraps a list of GrantedAccountDetail entries as an IApiResponseData payload: the static of
 * factory creates the instance and stores the list through the setter, and the getter returns that
 * same list.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedAccountDetail;

import java.util.List;

public class GrantedAccountDetailResponseData implements IApiResponseData {

	private static final long serialVersionUID = -2873867144806561610L;

	/**
	 * Both branches return a new instance. A null argument leaves the field null rather than an
	 * empty list, so callers of getGrantedAccountDetails must handle null.
	 */
	public static GrantedAccountDetailResponseData of(List<GrantedAccountDetail> grantedAccountDetails) {
		GrantedAccountDetailResponseData grantedAccountDetailResponseData = new GrantedAccountDetailResponseData();
		if (grantedAccountDetails == null) {
			return grantedAccountDetailResponseData;
		}

		grantedAccountDetailResponseData.setGrantedAccountDetails(grantedAccountDetails);
		return grantedAccountDetailResponseData;
	}

	/**
	 * Holds the caller's list by reference, so later changes to that list show through this
	 * object.
	 */
	private List<GrantedAccountDetail> grantedAccountDetails;

	public List<GrantedAccountDetail> getGrantedAccountDetails() {
		return grantedAccountDetails;
	}

	public void setGrantedAccountDetails(List<GrantedAccountDetail> grantedAccountDetails) {
		this.grantedAccountDetails = grantedAccountDetails;
	}

}
