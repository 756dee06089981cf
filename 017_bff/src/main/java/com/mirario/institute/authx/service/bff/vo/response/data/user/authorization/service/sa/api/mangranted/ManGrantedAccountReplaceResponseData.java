/*
 * Wraps a single message string for a replace response; of(message) builds an instance and sets
 * the text in one call.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

public class ManGrantedAccountReplaceResponseData implements IApiResponseData {

	private static final long serialVersionUID = -5358420357985023593L;
	
	private String message;
	
	/**
	 * The message is passed through as given, including null; no check or trimming happens here.
	 */
	public static ManGrantedAccountReplaceResponseData of(String message) {
		ManGrantedAccountReplaceResponseData data = new ManGrantedAccountReplaceResponseData();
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
