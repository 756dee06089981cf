/*
 * Request bean pairing a nonce with a token string, each exposed through a plain getter and
 * setter.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.activeuser;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class H5ActiveUserCheckFaceVerifyRequest implements IApiRequest {

	private static final long serialVersionUID = 2840009621314292944L;

	private String nonce;
	/**
	 * Opaque string stored as given; this class neither parses nor checks it.
	 */
	private String verifyToken;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getVerifyToken() {
		return verifyToken;
	}

	public void setVerifyToken(String verifyToken) {
		this.verifyToken = verifyToken;
	}
}
