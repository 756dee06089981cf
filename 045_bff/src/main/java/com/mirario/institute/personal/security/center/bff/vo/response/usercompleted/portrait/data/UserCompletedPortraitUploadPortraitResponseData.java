/*
 * Wraps a single imageUrl string for an upload reply; it stays null until setImageUrl assigns it,
 * and the value is never parsed or checked.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.usercompleted.portrait.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserCompletedPortraitUploadPortraitResponseData implements IApiResponseData {

	private static final long serialVersionUID = 4200592793792915195L;

	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
