/*
 * Response payload with a single identity image URL field exposed through a plain getter and
 * setter pair, so the value returned is exactly the one last set.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserInfoMonitorSafetyCertificateIdentityIdentityPicUploadResponseData implements IApiResponseData {

	private static final long serialVersionUID = -4245920825503547941L;

	/** 身份证图像URL */
	private String identityPicUrl;

	public String getIdentityPicUrl() {
		return identityPicUrl;
	}

	public void setIdentityPicUrl(String identityPicUrl) {
		this.identityPicUrl = identityPicUrl;
	}

}
