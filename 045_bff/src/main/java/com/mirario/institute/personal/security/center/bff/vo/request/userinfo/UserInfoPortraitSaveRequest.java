/*
 * Holds a single image URL string for an IApiRequest; the value is neither parsed nor checked as a
 * URL here.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfo;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoPortraitSaveRequest implements IApiRequest {

	private static final long serialVersionUID = 5341021555505798400L;

	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
