/*
 * Mutable request bean carrying a nonce, a type string and five numbered picture strings, each
 * with its own getter and setter under IApiRequest. The five slots are separate fields, not a
 * list, so callers must check each one for null, and a sixth picture would need a new field plus
 * accessors. No value is checked, trimmed or decoded here.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.activeuser;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class ActiveUserCheckIdentityPicRequest implements IApiRequest {

	private static final long serialVersionUID = 1379334776509115842L;

	private String nonce;
	/**
	 * Free-form string; this class enforces no set of allowed values.
	 */
	private String identityPicType;
	private String identityPic1;
	private String identityPic2;
	private String identityPic3;
	private String identityPic4;
	private String identityPic5;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getIdentityPicType() {
		return identityPicType;
	}

	public void setIdentityPicType(String identityPicType) {
		this.identityPicType = identityPicType;
	}

	public String getIdentityPic1() {
		return identityPic1;
	}

	public void setIdentityPic1(String identityPic1) {
		this.identityPic1 = identityPic1;
	}

	public String getIdentityPic2() {
		return identityPic2;
	}

	public void setIdentityPic2(String identityPic2) {
		this.identityPic2 = identityPic2;
	}

	public String getIdentityPic3() {
		return identityPic3;
	}

	public void setIdentityPic3(String identityPic3) {
		this.identityPic3 = identityPic3;
	}

	public String getIdentityPic4() {
		return identityPic4;
	}

	public void setIdentityPic4(String identityPic4) {
		this.identityPic4 = identityPic4;
	}

	public String getIdentityPic5() {
		return identityPic5;
	}

	public void setIdentityPic5(String identityPic5) {
		this.identityPic5 = identityPic5;
	}
}
