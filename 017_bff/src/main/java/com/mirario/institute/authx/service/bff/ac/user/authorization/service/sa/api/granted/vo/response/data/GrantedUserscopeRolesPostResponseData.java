/*
 * Bean holding a message and a GrantedDetail as the payload of a response. Values go in through
 * the setters and come back unchanged from the getters.
 */
package com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.data;

import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.dto.GrantedDetail;
import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

public class GrantedUserscopeRolesPostResponseData implements IApiResponseData {
	private static final long serialVersionUID = -1568886225981439362L;

	private String message;

	/**
	 * Null until setGrantedDetail runs. No other code in this class assigns it.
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
