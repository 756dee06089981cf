/*
 * Holds the text message reported after a role sync.
 */
package com.mirario.institute.user.authorization.service.sa.application.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

/**
 * Result message of a role sync.
 */
@Getter
@Setter
public class ApplicationSyncRoleResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1L;

	private String message;

	/**
	 * Factory that sets the message in one step; a null message is stored as it is.
	 */
	public static ApplicationSyncRoleResponseData of(String message) {
		ApplicationSyncRoleResponseData data = new ApplicationSyncRoleResponseData();
		data.setMessage(message);
		return data;
	}

}
