/*
 * Response payload carrying a single message string; the static factory of builds an instance with
 * that message already set.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

/**
 * Result message of a role sync.
 */
@Getter
@Setter
public class ApplicationRolesSyncResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1L;

	private String message;

	/**
	 * The message is stored as given, so a null message yields a payload whose message is null.
	 */
	public static ApplicationRolesSyncResponseData of(String message) {
		ApplicationRolesSyncResponseData data = new ApplicationRolesSyncResponseData();
		data.setMessage(message);
		return data;
	}

}
