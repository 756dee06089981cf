/*
 * Mutable bean for an OAuth2 client holding its id, name, secret hash, an IP white list and
 * scopes. Both sets start as the shared immutable empty set, so a fresh client never has null
 * sets, but adding to them fails until a setter replaces them.
 */
package com.mirario.institute.poa.domain.oauth2client;

import java.util.Collections;
import java.util.Set;

/**
 * An OAuth2 client-credentials client; only the hash of its secret is kept.
 */
public class OAuth2Client {

	private String clientId;
	private String clientName;
	private String clientSecretHash;
	private Set<String> ipWhiteList = Collections.emptySet();
	private Set<String> scopes = Collections.emptySet();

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

	public String getClientSecretHash() {
		return clientSecretHash;
	}

	public void setClientSecretHash(String clientSecretHash) {
		this.clientSecretHash = clientSecretHash;
	}

	public Set<String> getIpWhiteList() {
		return ipWhiteList;
	}

	public void setIpWhiteList(Set<String> ipWhiteList) {
		this.ipWhiteList = ipWhiteList;
	}

	public Set<String> getScopes() {
		return scopes;
	}

	public void setScopes(Set<String> scopes) {
		this.scopes = scopes;
	}
}
