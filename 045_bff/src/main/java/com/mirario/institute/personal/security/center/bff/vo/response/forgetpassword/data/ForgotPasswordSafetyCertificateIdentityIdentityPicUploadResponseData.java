/*
 * Holds the identityPicUrl string as a response payload. The setter stores the value as given, so
 * an empty or null string passes through unchanged.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.forgetpassword.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class ForgotPasswordSafetyCertificateIdentityIdentityPicUploadResponseData implements IApiResponseData {

	private static final long serialVersionUID = -4245920825503547941L;

	public String getIdentityPicUrl() {
		return identityPicUrl;
	}

	public void setIdentityPicUrl(final String identityPicUrl) {
		this.identityPicUrl = identityPicUrl;
	}

	private String identityPicUrl;

}
