/*
 * Binds and looks up federations by delegating to the remote federation service. bind first writes
 * wxType and openid onto the given Federation and then saves it, so the caller's object is changed
 * in place.
 */
package com.mirario.institute.cas.site.federation;

import org.springframework.beans.factory.annotation.Autowired;

import com.mirario.institute.cas.site.federation.remote.CasServerSaApiFederationService;

/**
 * Federation bindings kept by cas-server-sa-api.
 */
@Deprecated
public class CasServerSaApiFederationManager implements FederationManager, FederationRepository {

	@Autowired
	private CasServerSaApiFederationService casServerSaApiFederationService;

	@Override
	public void bind(Federation federation, String wxType, String openid) {
		// Null arguments overwrite existing values too.
		federation.setWxType(wxType);
		federation.setOpenid(openid);
		casServerSaApiFederationService.save(federation);
	}

	@Override
	public Federation loadByFederatedTypeId(String federatedType, String federatedId) {
		return casServerSaApiFederationService.loadByFederatedTypeId(federatedType, federatedId);
	}

}
