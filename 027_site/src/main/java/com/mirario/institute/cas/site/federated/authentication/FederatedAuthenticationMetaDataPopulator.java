/*
 * A CAS authentication metadata populator for federated credentials. CAS asks supports which
 * credentials it applies to and calls populateAttributes while building the authentication; each
 * federated credential then copies its client name and provider type into the authentication's
 * attributes.
 */
package com.mirario.institute.cas.site.federated.authentication;

import org.apereo.cas.authentication.AuthenticationBuilder;
import org.apereo.cas.authentication.AuthenticationMetaDataPopulator;
import org.apereo.cas.authentication.AuthenticationTransaction;
import org.apereo.cas.authentication.Credential;

import com.mirario.institute.cas.site.federated.authentication.principal.FederatedClientCredential;

/**
 * Records in a federated authentication which client it came through ("federatedName") and the
 * provider type ("federatedType").
 */
public class FederatedAuthenticationMetaDataPopulator implements AuthenticationMetaDataPopulator {

	@Override
	public void populateAttributes(AuthenticationBuilder builder, AuthenticationTransaction transaction) {
		// Credentials that are not federated are skipped; userinfo cannot be null here, because
		// the credential's constructor already reads its id.
		for (Credential credential : transaction.getCredentials()) {
			if (credential instanceof FederatedClientCredential) {
				FederatedClientCredential c = (FederatedClientCredential) credential;
				builder.addAttribute("federatedName", c.getFederatedName());
				builder.addAttribute("federatedType", c.getUserinfo().getFederatedType());
			}
		}
	}

	@Override
	public boolean supports(Credential credential) {
		return credential instanceof FederatedClientCredential;
	}

}
