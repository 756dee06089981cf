/*
 * Carries one message string as the result of a single revoke, built in one step by of(message).
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

public class ManGrantedAccountRevokeResponseData implements IApiResponseData {

	private static final long serialVersionUID = -6025705120039322020L;
	
	private String message;
	
	/**
	 * Stores the message unchanged through setMessage; null stays null.
	 */
	public static ManGrantedAccountRevokeResponseData of(String message) {
		ManGrantedAccountRevokeResponseData data = new ManGrantedAccountRevokeResponseData();
		data.setMessage(message);
		return data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}
	
}
