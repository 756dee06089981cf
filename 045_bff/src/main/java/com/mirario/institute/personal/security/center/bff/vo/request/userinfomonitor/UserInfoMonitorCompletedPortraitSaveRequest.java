/*
 * Request bean with a nonce and an image URL string, both plain fields stored and returned as
 * given; the URL is not parsed or checked here.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorCompletedPortraitSaveRequest implements IApiRequest {

	private static final long serialVersionUID = 2615119927375673462L;

	private String nonce;
	private String imageUrl;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
