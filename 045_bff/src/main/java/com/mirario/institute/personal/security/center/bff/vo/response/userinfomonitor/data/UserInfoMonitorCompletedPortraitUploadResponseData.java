/*
 * Single-field IApiResponseData holder for an imageUrl string, the same shape as the userinfo
 * portrait-upload holder; null until set.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserInfoMonitorCompletedPortraitUploadResponseData implements IApiResponseData {

	private static final long serialVersionUID = 4145376859114095353L;

	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
