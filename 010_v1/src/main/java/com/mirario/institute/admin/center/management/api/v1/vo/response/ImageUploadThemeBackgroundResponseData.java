/*
 * Plain holder for two URL strings sent back after a theme background image upload, the full
 * background and its thumbnail; the setters do no checks, so either field stays null until it is
 * set.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;

public class ImageUploadThemeBackgroundResponseData implements IApiResponseData {

	private static final long serialVersionUID = 3026644267372529049L;

	private String backgroundUrl;

	private String thumbnailUrl;

	public String getBackgroundUrl() {
		return backgroundUrl;
	}

	public void setBackgroundUrl(final String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(final String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

}
