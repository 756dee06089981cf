package com.mirario.institute.cas.site.federated.authentication;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.mirario.institute.cas.site.federated.authentication.FederatedClientFactory.FederatedClient;

/**
 * The sign-in provider behind a federated client: its authorize address and the user it sends back.
 */
public interface FederatedClientService {

	boolean supports(FederatedClient client);

	boolean isAutoRedirect(FederatedClient client);

	String getClientId(FederatedClient client);

	/** The provider's authorize address, calling back to the CAS server's callbackEndpoint with state. */
	String getAuthzUrl(FederatedClient client, String callbackEndpoint, String state);

	/** The user the provider's callback request names, or null. */
	FederatedUserinfo getUserinfo(FederatedClient client, HttpServletRequest request, HttpServletResponse response);

}
