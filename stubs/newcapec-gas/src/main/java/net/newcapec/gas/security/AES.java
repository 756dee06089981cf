package net.newcapec.gas.security;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for net.newcapec.gas.security.AES (not served by any registry): AES in ECB mode without
 * padding over javax.crypto, as the licence client uses it. Data must be a whole number of 16-byte
 * blocks; the key is 16, 24 or 32 bytes.
 */
public final class AES {

	private static final AES INSTANCE = new AES();

	private AES() {
	}

	public static AES getInstance() {
		return INSTANCE;
	}

	public byte[] encryptNoPadding(byte[] data, byte[] key)
			throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
	}

	public byte[] decryptNoPadding(byte[] data, byte[] key)
			throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
	}

	private static Cipher cipher(int mode, byte[] key) throws InvalidKeyException {
		Cipher cipher;
		try {
			cipher = Cipher.getInstance("AES/ECB/NoPadding");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}
}
