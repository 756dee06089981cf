/*
 * Mutable bean holding a client's id, name and scopes, with getters and setters only; nothing is
 * initialised, so scopes stays null until it is set.
 */
package com.mirario.institute.poa.domain.client;

import java.util.Set;

/**
 * A client row of the deprecated CLIENT table.
 */
@Deprecated
public class Client {

	private String clientId;
	private String clientName;
	private Set<String> scopes;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public Set<String> getScopes() {
		return scopes;
	}

	public void setScopes(Set<String> scopes) {
		this.scopes = scopes;
	}
}
