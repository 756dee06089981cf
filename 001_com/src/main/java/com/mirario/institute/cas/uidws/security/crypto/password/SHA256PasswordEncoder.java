/*
 * Spring Security password encoder that hashes a password with SHA-256 three times and stores the
 * result as "{SHA256}" followed by lowercase hex. Each round hashes the hex text of the round
 * before, not its raw bytes. matches re-encodes the raw password and compares the full prefixed
 * strings with MessageDigest.isEqual. One MessageDigest is created per encoder and reused by every
 * encrypt call.
 */
package com.mirario.institute.cas.uidws.security.crypto.password;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Component;

@Component
public class SHA256PasswordEncoder implements PasswordEncoder {

	/**
	 * Prints an encoding and a match result when run directly.
	 */
	public static void main(String[] args) {
		SHA256PasswordEncoder pe = new SHA256PasswordEncoder();
		System.out.println(pe.encode("PASSWORD_PLACEHOLDER"));
		boolean match = pe.matches("PASSWORD_PLACEHOLDER", "{SHA256}ENCODED_PASSWORD_PLACEHOLDER");
		System.out.println(match);
	}
	
	private MessageDigest sha256 = null;

	public SHA256PasswordEncoder() {
		try {
			sha256 = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String encode(CharSequence rawPassword) {
		String strSrc = rawPassword.toString();
		/**
		 * 密码连续三次 SHA-256 散列
		 */
		String strDes = encrypt(encrypt(encrypt( strSrc)));
		return "{SHA256}"+strDes;
	}

	@Override
	public boolean matches(CharSequence rawPassword, String encodedPassword) {
		String encryptoStr = encode(rawPassword);
		// A missing stored hash never matches.
		if (encodedPassword == null) {
			return false;
		}
		return MessageDigest.isEqual(encryptoStr.getBytes(StandardCharsets.UTF_8),
				encodedPassword.getBytes(StandardCharsets.UTF_8));
	}
	
	public String encrypt(String strSrc) {
		String strDes = null;
		// getBytes() uses the platform's default charset, so non-ASCII input hashes according to
		// that setting.
		byte[] bytes = strSrc.getBytes();
		sha256.update(bytes);
		// digest() also resets the digest, so the next encrypt call starts from an empty state.
		strDes = bytes2Hex(sha256.digest());
		return strDes;
	}

	private String bytes2Hex(byte[] bts) {
		String des = "";
		String tmp = null;
		for (int i = 0; i < bts.length; i++) {
			// Masking maps the signed byte to 0..255, and single digits get a leading zero: 0x0A
			// becomes "0a", so 32 bytes always give 64 characters.
			tmp = (Integer.toHexString(bts[i] & 0xFF));
			if (tmp.length() == 1) {
				des += "0";
			}
			des += tmp;
		}
		return des;
	}

}
