/*
 * Response data made of a message and a GrantedDetail. It can be filled in one step through of, or
 * field by field through the setters.
 */
package com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.data;

import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.dto.GrantedDetail;
import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

public class GrantedRoleAccountsPostResponseData implements IApiResponseData {
	private static final long serialVersionUID = -2162597979422101375L;

	private String message;

	private GrantedDetail grantedDetail;

	/**
	 * Same as calling new, then setMessage, then setGrantedDetail. Both arguments are stored as
	 * given, so passing null leaves the matching field null.
	 */
	public static GrantedRoleAccountsPostResponseData of(String message, GrantedDetail grantedDetail) {
		GrantedRoleAccountsPostResponseData responseData = new GrantedRoleAccountsPostResponseData();
		responseData.setMessage(message);
		responseData.setGrantedDetail(grantedDetail);
		return responseData;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

	public GrantedDetail getGrantedDetail() {
		return grantedDetail;
	}

	public void setGrantedDetail(final GrantedDetail grantedDetail) {
		this.grantedDetail = grantedDetail;
	}
}
