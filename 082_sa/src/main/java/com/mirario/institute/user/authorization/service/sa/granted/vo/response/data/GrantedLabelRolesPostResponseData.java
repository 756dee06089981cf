/*
 * Carries a message string and a GrantedDetail together as one response payload. The static of
 * factory sets both through their setters, and the getters return them as stored.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedDetail;

public class GrantedLabelRolesPostResponseData implements IApiResponseData {

	private static final long serialVersionUID = -1568886225981439362L;
	
	/**
	 * Arguments are not checked: a null message or detail ends up null in the payload.
	 */
	public static GrantedLabelRolesPostResponseData of(String message, GrantedDetail grantedDetail) {
		GrantedLabelRolesPostResponseData grantedStaffRolesPostResponseData = new GrantedLabelRolesPostResponseData();
		
		grantedStaffRolesPostResponseData.setMessage(message);
		grantedStaffRolesPostResponseData.setGrantedDetail(grantedDetail);
		
		return grantedStaffRolesPostResponseData;
	}
	
	private String message;
	
	/**
	 * Stored by reference; the payload and the caller share the same GrantedDetail object.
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
