package com.mirario.institute.cas.site.federation;

/**
 * Binds sign-in provider accounts to users.
 */
public interface FederationManager {

	/**
	 * Binds the provider account to the user; for WeChat also records the app kind (wxType) and
	 * the app specific openid.
	 */
	void bind(Federation federation, String wxType, String openid);

}
