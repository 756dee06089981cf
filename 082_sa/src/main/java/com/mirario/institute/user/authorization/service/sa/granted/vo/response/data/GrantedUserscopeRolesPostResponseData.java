/*
 * Combines a message string and a GrantedDetail into one response payload. The static of factory
 * sets both fields through the setters, and the getters return them as stored.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedDetail;

public class GrantedUserscopeRolesPostResponseData implements IApiResponseData {

	private static final long serialVersionUID = -1568886225981439362L;
	
	/**
	 * No argument is checked: a null message or detail is stored as null, and each call returns a
	 * new instance.
	 */
	public static GrantedUserscopeRolesPostResponseData of(String message, GrantedDetail grantedDetail) {
		GrantedUserscopeRolesPostResponseData grantedStaffRolesPostResponseData = new GrantedUserscopeRolesPostResponseData();
		
		grantedStaffRolesPostResponseData.setMessage(message);
		grantedStaffRolesPostResponseData.setGrantedDetail(grantedDetail);
		
		return grantedStaffRolesPostResponseData;
	}
	
	private String message;
	
	/**
	 * Stored by reference, so the payload shares this GrantedDetail object with the caller.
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
