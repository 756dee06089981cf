/*
 * Response payload carrying one identity image URL. The value is stored through the setter and
 * read back through the getter, and it stays null if never set.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.usercompleted.realname.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserCompletedRealnameIdentityPicUploadResponseData implements IApiResponseData {

	private static final long serialVersionUID = -9161330499157347420L;

	/* 身份证图像URL */
	private String identityPicUrl;

	public String getIdentityPicUrl() {
		return identityPicUrl;
	}

	public void setIdentityPicUrl(String identityPicUrl) {
		this.identityPicUrl = identityPicUrl;
	}

}
