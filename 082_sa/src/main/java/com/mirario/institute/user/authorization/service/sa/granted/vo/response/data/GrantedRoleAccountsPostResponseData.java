/*
 * Holds a message string together with a GrantedDetail as a single response payload. The static of
 * factory fills both fields via their setters, and the getters return them unchanged.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedDetail;

public class GrantedRoleAccountsPostResponseData implements IApiResponseData {

	private static final long serialVersionUID = -2162597979422101375L;
	
	/**
	 * Neither argument is validated: nulls are stored as given, and of returns a new instance on
	 * every call.
	 */
	public static GrantedRoleAccountsPostResponseData of(String message, GrantedDetail grantedDetail) {
		GrantedRoleAccountsPostResponseData grantedRoleAccountsPostResponseData = new GrantedRoleAccountsPostResponseData();
		
		grantedRoleAccountsPostResponseData.setMessage(message);
		grantedRoleAccountsPostResponseData.setGrantedDetail(grantedDetail);
		
		return grantedRoleAccountsPostResponseData;
	}
	
	private String message;
	
	/**
	 * Kept by reference, so any later change to the GrantedDetail object is visible through this
	 * payload.
	 */
	private GrantedDetail grantedDetail;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public GrantedDetail getGrantedDetail() {
		return grantedDetail;
	}

	public void setGrantedDetail(GrantedDetail grantedDetail) {
		this.grantedDetail = grantedDetail;
	}

}
