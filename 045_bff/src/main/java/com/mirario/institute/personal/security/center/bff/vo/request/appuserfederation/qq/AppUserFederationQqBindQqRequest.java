/*
 * Holds four mutable strings under IApiRequest: a nonce and three federated values, an access
 * token, an openid and a unionid. Each is set and read on its own, and nothing here checks that
 * they are present, consistent with one another or non-empty.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationQqBindQqRequest implements IApiRequest {

	private static final long serialVersionUID = -2367827709424956222L;

	/* 一次性随机数，可以使用UUID */
	private String nonce;

	/* accessToken */
	private String federatedAccessToken;

	/* openID */
	private String federatedOpenid;

	/* unionID */
	private String federatedUnionid;

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return nonce;
	}

	public void setFederatedAccessToken(String federatedAccessToken) {
		this.federatedAccessToken = federatedAccessToken;
	}

	public String getFederatedAccessToken() {
		return federatedAccessToken;
	}

	public void setFederatedOpenid(String federatedOpenid) {
		this.federatedOpenid = federatedOpenid;
	}

	public String getFederatedOpenid() {
		return federatedOpenid;
	}

	/**
	 * The unionid is stored independently of the openid; either may be null while the other is
	 * set.
	 */
	public void setFederatedUnionid(String federatedUnionid) {
		this.federatedUnionid = federatedUnionid;
	}

	public String getFederatedUnionid() {
		return federatedUnionid;
	}

}
