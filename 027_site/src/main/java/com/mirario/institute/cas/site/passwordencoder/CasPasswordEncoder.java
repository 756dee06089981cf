/*
 * Spring Security password encoder registered as the passwordEncoder bean. encode hashes the raw
 * text with SHA-256 three times, each round hashing the lowercase hex of the previous one, then
 * adds the prefix. matches re-encodes the raw text and compares the bytes, and the Account
 * overload applies this to the account's stored password.
 */
package com.mirario.institute.cas.site.passwordencoder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Component;

import com.mirario.institute.cas.site.account.Account;

/**
 * The password format of user-data-service: "{SHA256}" and the hex of three rounds of SHA-256.
 */
@Component("passwordEncoder")
public class CasPasswordEncoder implements PasswordEncoder {

	private static final String PREFIX = "{SHA256}";

	@Override
	public String encode(CharSequence rawPassword) {
		String value = rawPassword.toString();
		for (int i = 0; i < 3; i++) {
			value = sha256Hex(value);
		}
		return PREFIX + value;
	}

	@Override
	public boolean matches(CharSequence rawPassword, String encodedPassword) {
		// A null on either side is a non-match rather than an exception.
		if (rawPassword == null || encodedPassword == null) {
			return false;
		}
		// The stored value must contain the prefix followed by lowercase hex. The same digest
		// written in uppercase hex does not match.
		return MessageDigest.isEqual(encode(rawPassword).getBytes(StandardCharsets.UTF_8),
				encodedPassword.getBytes(StandardCharsets.UTF_8));
	}

	/** Whether the password is the account's. */
	public boolean matches(String rawPassword, Account account) {
		// A null account is a non-match.
		return account != null && matches(rawPassword, account.getPassword());
	}

	private static String sha256Hex(String value) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xFF turns a negative byte such as -1 into 255, written ff. %02x
				// pads small values, so 10 becomes 0a. Every round therefore yields 64 characters.
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

}
