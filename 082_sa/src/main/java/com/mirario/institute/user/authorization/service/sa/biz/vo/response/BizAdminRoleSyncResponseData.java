/*
 * Carries only a text message about a role sync; of builds an instance with that message set, and
 * a null message stays null.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

/**
 * Result message of a role sync.
 */
@Getter
@Setter
public class BizAdminRoleSyncResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1L;

	private String message;

	public static BizAdminRoleSyncResponseData of(String message) {
		BizAdminRoleSyncResponseData data = new BizAdminRoleSyncResponseData();
		data.setMessage(message);
		return data;
	}

}
