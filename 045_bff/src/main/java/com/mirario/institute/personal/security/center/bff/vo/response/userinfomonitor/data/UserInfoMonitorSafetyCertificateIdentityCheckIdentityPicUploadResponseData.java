/*
 * Response payload holding one identity image URL, stored by the setter and returned unchanged by
 * the getter; it reads null when no URL has been set.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserInfoMonitorSafetyCertificateIdentityCheckIdentityPicUploadResponseData implements IApiResponseData {

	private static final long serialVersionUID = 8828953361984759596L;

	/** 身份证图像URL */
	private String identityPicUrl;

	public String getIdentityPicUrl() {
		return identityPicUrl;
	}

	public void setIdentityPicUrl(String identityPicUrl) {
		this.identityPicUrl = identityPicUrl;
	}

}
