package com.mirario.institute.cas.site.federation;

/**
 * Finds the binding of a sign-in provider account.
 */
public interface FederationRepository {

	/** The binding of the provider account, or null. */
	Federation loadByFederatedTypeId(String federatedType, String federatedId);

}
