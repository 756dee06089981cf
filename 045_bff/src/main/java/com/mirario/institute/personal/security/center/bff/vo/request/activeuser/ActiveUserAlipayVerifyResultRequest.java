/*
 * Request bean with a nonce and verifyResult, the latter kept as raw String text. This class
 * neither parses nor checks it, and both are null until set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.activeuser;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class ActiveUserAlipayVerifyResultRequest implements IApiRequest {

	private static final long serialVersionUID = 6797552730775724874L;

	private String nonce;
	private String verifyResult;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getVerifyResult() {
		return verifyResult;
	}

	public void setVerifyResult(String verifyResult) {
		this.verifyResult = verifyResult;
	}
}
