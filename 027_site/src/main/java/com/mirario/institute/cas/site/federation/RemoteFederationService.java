/*
 * Handles both binding and lookup by delegating to the remote user security federation client;
 * bind sets wxType and openid on the caller's Federation in place before saving it.
 */
package com.mirario.institute.cas.site.federation;

import org.springframework.beans.factory.annotation.Autowired;

import com.mirario.institute.cas.site.federation.remote.UserSaSecurityFederationRemote;

/**
 * Federation bindings kept by user-data-service.
 */
public class RemoteFederationService implements FederationManager, FederationRepository {

	@Autowired
	private UserSaSecurityFederationRemote userSaSecurityFederationRemote;

	@Override
	public void bind(Federation federation, String wxType, String openid) {
		// Overwrites any wxType and openid already on the object, even with null.
		federation.setWxType(wxType);
		federation.setOpenid(openid);
		userSaSecurityFederationRemote.save(federation);
	}

	@Override
	public Federation loadByFederatedTypeId(String federatedType, String federatedId) {
		return userSaSecurityFederationRemote.loadByFederatedTypeId(federatedType, federatedId);
	}

}
