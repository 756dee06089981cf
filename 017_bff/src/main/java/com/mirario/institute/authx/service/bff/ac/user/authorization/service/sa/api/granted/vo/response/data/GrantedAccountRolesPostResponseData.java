/*
 * Plain bean that carries the data part of a response: a message string and a GrantedDetail. Each
 * getter returns exactly what its setter last stored.
 */
package com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.data;

import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.dto.GrantedDetail;
import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

public class GrantedAccountRolesPostResponseData implements IApiResponseData {
	private static final long serialVersionUID = -1836894945903514636L;

	private String message;

	/**
	 * Starts null. Nothing in this class fills it except setGrantedDetail.
	 */
	private GrantedDetail grantedDetail;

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
