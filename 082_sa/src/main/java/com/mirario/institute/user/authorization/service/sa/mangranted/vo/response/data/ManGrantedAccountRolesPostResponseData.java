/*
 * Wraps the text message that is returned after roles are granted to a delegated admin.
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
public class ManGrantedAccountRolesPostResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1L;

	private String message;

	/**
	 * The factory sets only the message, so the caller chooses the wording and null is passed
	 * through unchanged.
	 */
	public static ManGrantedAccountRolesPostResponseData of(String message) {
		ManGrantedAccountRolesPostResponseData data = new ManGrantedAccountRolesPostResponseData();
		data.setMessage(message);
		return data;
	}

}
