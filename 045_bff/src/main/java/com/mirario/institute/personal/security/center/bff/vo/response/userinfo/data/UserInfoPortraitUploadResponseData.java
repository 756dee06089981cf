/*
 * Single-field IApiResponseData holder carrying an imageUrl string; the setter stores it as given,
 * with no format check, and it is null until set.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userinfo.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserInfoPortraitUploadResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1983966202136127862L;

	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
