/*
 * Bundles a message string and a GrantedDetail into one response payload. The of factory sets both
 * fields in one call, and the accessors below expose them unchanged.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedDetail;

public class GrantedGroupRolesPostResponseData implements IApiResponseData {

	private static final long serialVersionUID = -1568886225981439362L;
	
	/**
	 * No validation is done: null for either argument is stored as is.
	 */
	public static GrantedGroupRolesPostResponseData of(String message, GrantedDetail grantedDetail) {
		GrantedGroupRolesPostResponseData grantedGroupRolesPostResponseData = new GrantedGroupRolesPostResponseData();
		
		grantedGroupRolesPostResponseData.setMessage(message);
		grantedGroupRolesPostResponseData.setGrantedDetail(grantedDetail);
		
		return grantedGroupRolesPostResponseData;
	}
	
	private String message;
	
	/**
	 * Held by reference, so the payload shares this object with whoever supplied it.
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
