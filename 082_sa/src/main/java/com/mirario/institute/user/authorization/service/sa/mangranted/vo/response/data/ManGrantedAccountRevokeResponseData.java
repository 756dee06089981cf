/*
 * Wraps the text message that is returned after one delegated admin is revoked.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

/**
 * Result message of a delegated admin change.
 */
@Getter
@Setter
public class ManGrantedAccountRevokeResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1L;

	private String message;

	/**
	 * The factory sets only the message, so the caller chooses the wording and null is passed
	 * through unchanged.
	 */
	public static ManGrantedAccountRevokeResponseData of(String message) {
		ManGrantedAccountRevokeResponseData data = new ManGrantedAccountRevokeResponseData();
		data.setMessage(message);
		return data;
	}

}
