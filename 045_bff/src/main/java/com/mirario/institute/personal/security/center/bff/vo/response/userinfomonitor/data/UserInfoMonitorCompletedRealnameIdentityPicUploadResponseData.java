/*
 * Response payload that returns a single identity image URL to the caller through one getter and
 * setter pair; the URL stays null until the setter runs.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserInfoMonitorCompletedRealnameIdentityPicUploadResponseData implements IApiResponseData {

	private static final long serialVersionUID = 356639613255132346L;

	/** 身份证图像URL */
	private String identityPicUrl;

	public String getIdentityPicUrl() {
		return identityPicUrl;
	}

	public void setIdentityPicUrl(String identityPicUrl) {
		this.identityPicUrl = identityPicUrl;
	}

}
