/*
 * Extends the shared admin response with the appsecret string that is returned when a secret is
 * reset.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin;

/*
 * 重置密钥的返回结果
 */
public class SmpAdminResetSecretModel extends SmpAdminResponseModel {

	/*
	 * 重置后的应用密钥
	 */
	private String appsecret;

	public String getAppsecret() {
		return appsecret;
	}

	/**
	 * Stores the given string as is, with no check for null or empty.
	 */
	public void setAppsecret(String appsecret) {
		this.appsecret = appsecret;
	}
	
}
