/*
 * Mutable response payload carrying a nonce, an integer step, a message and a federated URL.
 * Setters store their arguments as given and getters hand them back, so no field is validated or
 * derived from another.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userfederation.dingtalk.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserFederationDingtalkCheckCodeResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1723524398216963304L;

	private String nonce;
	/**
	 * Primitive int, so it reads 0 when never set, while the three String fields read null.
	 */
	private int step;
	private String message;
	private String federatedUrl;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public int getStep() {
		return step;
	}

	/**
	 * Any int is accepted, negatives included; no range is enforced here.
	 */
	public void setStep(int step) {
		this.step = step;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFederatedUrl() {
		return federatedUrl;
	}

	public void setFederatedUrl(String federatedUrl) {
		this.federatedUrl = federatedUrl;
	}
}
