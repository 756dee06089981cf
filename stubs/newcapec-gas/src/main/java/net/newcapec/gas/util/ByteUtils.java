package net.newcapec.gas.util;

/**
 * Stand-in for net.newcapec.gas.util.ByteUtils (not served by any registry): bytes to and from
 * hexadecimal text, two characters a byte, and big-endian bytes to an int.
 */
public final class ByteUtils {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private ByteUtils() {
	}

	public static String byteArray2DoubleHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
		}
		return sb.toString();
	}

	public static byte[] doubleHexString2ByteArray(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	public static int byteArray2Int(byte[] bytes) {
		int value = 0;
		for (byte b : bytes) {
			value = (value << 8) | (b & 0xFF);
		}
		return value;
	}
}
