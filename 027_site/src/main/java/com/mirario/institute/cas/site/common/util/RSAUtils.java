package com.mirario.institute.cas.site.common.util;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * The RSA key pair the login page encrypts user names and passwords with ("__RSA__" + base64
 * ciphertext); the server decrypts them with the private key. A new pair is made at each start.
 */
public class RSAUtils {

	private static RSAUtils instance;

	private final KeyPair keyPair;

	public RSAUtils() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			this.keyPair = generator.generateKeyPair();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		instance = this;
	}

	public static RSAUtils instance() {
		return instance;
	}

	public RSAPublicKey getPublicKey() {
		return (RSAPublicKey) keyPair.getPublic();
	}

	public RSAPrivateKey getPrivateKey() {
		return (RSAPrivateKey) keyPair.getPrivate();
	}

	/** The public key, base64 (X.509), for the login page. */
	public String getPublicKeyBase64() {
		return Base64.getEncoder().encodeToString(getPublicKey().getEncoded());
	}

	/** Decrypts base64 RSA (PKCS#1 v1.5) ciphertext. */
	public static String privateDecrypt(String data, PrivateKey privateKey) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot decrypt: " + e.getMessage(), e);
		}
	}

}
