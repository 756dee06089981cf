package net.newcapec.gas.util;

import java.util.UUID;

/**
 * Stand-in for net.newcapec.gas.util.UUIDUtils (not served by any registry): random identifiers.
 */
public final class UUIDUtils {

	private UUIDUtils() {
	}

	/** 16 random hexadecimal characters. */
	public static String get16UUID() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
	}
}
