package com.mirario.institute.poa.domain.support;

/**
 * A generated token with its SHA-256 hash, both as URL-safe Base64.
 */
public class Token {

	private final String token;
	private final String tokenHash;

	public Token(String token, String tokenHash) {
		this.token = token;
		this.tokenHash = tokenHash;
	}

	public String getToken() {
		return token;
	}

	public String getTokenHash() {
		return tokenHash;
	}
}
