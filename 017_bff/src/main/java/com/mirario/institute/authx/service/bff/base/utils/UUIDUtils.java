package com.mirario.institute.authx.service.bff.base.utils;

import java.util.UUID;

/**
 * Random ids: a UUID without dashes.
 *
 */
public class UUIDUtils {

	private UUIDUtils() {
	}

	public static String create() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
