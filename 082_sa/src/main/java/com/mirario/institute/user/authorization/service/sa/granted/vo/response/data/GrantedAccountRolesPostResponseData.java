/*
 * Pairs a message string with a GrantedDetail in one response payload. The static of factory fills
 * both fields through their setters, and the plain getters read them back.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedDetail;

public class GrantedAccountRolesPostResponseData implements IApiResponseData {

	private static final long serialVersionUID = -1836894945903514636L;
	
	/**
	 * Neither argument is checked: a null message or detail is stored as null.
	 */
	public static GrantedAccountRolesPostResponseData of(String message, GrantedDetail grantedDetail) {
		GrantedAccountRolesPostResponseData grantedAccountRolesPostResponseData = new GrantedAccountRolesPostResponseData();
		
		grantedAccountRolesPostResponseData.setMessage(message);
		grantedAccountRolesPostResponseData.setGrantedDetail(grantedDetail);
		
		return grantedAccountRolesPostResponseData;
	}
	
	private String message;
	
	/**
	 * Stored by reference, not copied, so it is the same object the caller passed to of or the
	 * setter.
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
