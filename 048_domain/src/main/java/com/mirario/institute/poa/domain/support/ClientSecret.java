/*
 * Immutable pair of a client secret and its hash, as built by OAuth2Utils.generateClientSecret.
 * Equality and hash code use both fields, so two instances match only when the secret and the hash
 * both match.
 */
package com.mirario.institute.poa.domain.support;

import java.util.Objects;
import java.util.StringJoiner;

public class ClientSecret {

	private final String secret;
	private final String secretHash;
	
	public ClientSecret(String secret, String secretHash) {
		this.secret = secret;
		this.secretHash = secretHash;
	}

	public String getSecret() {
		return secret;
	}

	public String getSecretHash() {
		return secretHash;
	}
	
	@Override
	public String toString() {
		// Produces the form ClientSecret[secret='...', secretHash='...'] with both field values
		// inlined.
		return new StringJoiner(", ", ClientSecret.class.getSimpleName() + "[", "]").add("secret='" + secret + "'")
				.add("secretHash='" + secretHash + "'").toString();
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		ClientSecret that = (ClientSecret) o;
		return Objects.equals(secret, that.secret) && Objects.equals(secretHash, that.secretHash);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(secret, secretHash);
	}
}
