/*
 * Converts RSA keys between Java key objects and PEM text, and loads a key pair from two PEMs or
 * makes a fresh one. Reading goes through decode, which strips the armor lines and whitespace
 * before base64 decoding. Writing goes through toPem, which wraps the encoded key bytes in BEGIN
 * and END lines with 64 characters per line.
 */
package com.mirario.institute.cas.site.common.util;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.apache.commons.lang3.StringUtils;

/**
 * RSA keys to and from PEM text.
 */
public final class CertUtil {

	private CertUtil() {
	}

	/**
	 * The key pair of the PEMs (X.509 public key, PKCS#8 private key); a new 2048-bit pair when
	 * either is blank.
	 */
	public static KeyPair initKeyFromPem(String publicKeyPem, String privateKeyPemPKCS8)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		// If either PEM is blank, both are ignored and a new random pair is made on every call, so
		// keys stay the same across calls only when both PEMs are given.
		if (StringUtils.isBlank(publicKeyPem) || StringUtils.isBlank(privateKeyPemPKCS8)) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			return generator.generateKeyPair();
		}
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return new KeyPair(stringToPublicKey(publicKeyPem),
				keyFactory.generatePrivate(new PKCS8EncodedKeySpec(decode(privateKeyPemPKCS8))));
	}

	public static RSAPublicKey stringToPublicKey(String publicKeyPem) throws NoSuchAlgorithmException, InvalidKeySpecException {
		return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decode(publicKeyPem)));
	}

	public static String publicKeyToPem(RSAPublicKey publicKey) {
		return toPem("PUBLIC KEY", publicKey.getEncoded());
	}

	public static String privateKeyToPem(RSAPrivateKey privateKey) {
		return toPem("PRIVATE KEY", privateKey.getEncoded());
	}

	private static byte[] decode(String pem) {
		// Removes every "-----BEGIN X-----" and "-----END X-----" marker and all whitespace, so
		// single-line and wrapped PEM both decode; malformed base64 throws
		// IllegalArgumentException.
		return Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", ""));
	}

	private static String toPem(String type, byte[] encoded) {
		return "-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(encoded)
				+ "\n-----END " + type + "-----\n";
	}

}
