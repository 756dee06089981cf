/*
 * Wraps one message string as the result of a batch revoke; of(message) creates the instance and
 * stores the text through the setter.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

public class ManGrantedAccountRevokeBatchResponseData implements IApiResponseData {

	private static final long serialVersionUID = -6025705120039322020L;
	
	private String message;
	
	/**
	 * No validation: a null or empty message is stored as given.
	 */
	public static ManGrantedAccountRevokeBatchResponseData of(String message) {
		ManGrantedAccountRevokeBatchResponseData data = new ManGrantedAccountRevokeBatchResponseData();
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
