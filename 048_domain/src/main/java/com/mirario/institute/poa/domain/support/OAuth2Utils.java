/*
 * Generates random client IDs, client secrets and tokens from one shared SecureRandom. It URL-safe
 * Base64 encodes the raw bytes and, for secrets and tokens, also their SHA-256 digest. The
 * decode-hash-encode helper turns an encoded raw value into the same form as those generated hash
 * strings.
 */
package com.mirario.institute.poa.domain.support;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Utility for CLIENT_ID, CLIENT_SECRET, Token etc.
 */
public class OAuth2Utils {

	private static final MessageDigest SHA256;

	private static final Random RANDOM = new SecureRandom();

	private static final Base64.Encoder BASE64_ENCODER = Base64.getUrlEncoder();
	
	private static final Base64.Decoder BASE64_DECODER = Base64.getUrlDecoder();

	static {
		try {
			// SHA-256 is an algorithm every Java platform must support, so this failure path is
			// not expected to run.
			SHA256 = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Could not initialize SHA-256 MessageDigest instance");
		}
	}

	public static Token generateToken() {
        ThreadLocalRandom.current();
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		byte[] hashBytes = SHA256.digest(bytes);
	    // With padding, the 16 random bytes encode to 24 characters and the 32-byte digest encodes
	    // to 44.
	    return new Token(BASE64_ENCODER.encodeToString(bytes), BASE64_ENCODER.encodeToString(hashBytes));
	}

	public static String generateClientId() {
        byte[] bytes = new byte[20];
        RANDOM.nextBytes(bytes);
        // With padding, 20 random bytes encode to 28 URL-safe characters.
        return BASE64_ENCODER.encodeToString(bytes);
	}

	public static ClientSecret generateClientSecret() {
		byte[] bytes = new byte[32];
		RANDOM.nextBytes(bytes);
		byte[] hashBytes = SHA256.digest(bytes);
	    return new ClientSecret(BASE64_ENCODER.encodeToString(bytes), BASE64_ENCODER.encodeToString(hashBytes));
	}

	public static String base64Decode_sha256_base64Encode(String string) {
		try {
			byte[] bytes = BASE64_DECODER.decode(string);
			byte[] hashBytes = SHA256.digest(bytes);
			return BASE64_ENCODER.encodeToString(hashBytes);
		} catch(Exception ex) {
			// Any failure, such as input that is not URL-safe Base64, returns an empty string
			// instead of throwing.
			return "";
		}
	}
	
}
