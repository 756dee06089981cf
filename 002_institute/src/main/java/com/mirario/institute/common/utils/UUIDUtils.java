/*
 * Static helper that turns random UUIDs into hyphen-free strings; not instantiable.
 */
package com.mirario.institute.common.utils;

import java.util.UUID;

public class UUIDUtils {

	private UUIDUtils() {
	}

	/**
	 * 32位无横线的随机UUID
	 */
	public static String create() {
		return UUID.randomUUID().toString().replace("-", "");
	}

}
