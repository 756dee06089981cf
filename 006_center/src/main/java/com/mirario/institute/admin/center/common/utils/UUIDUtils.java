package com.mirario.institute.admin.center.common.utils;

import java.util.UUID;

public class UUIDUtils {

	/** A random UUID as 32 hex digits, without dashes. */
	public static String random() {
		return UUID.randomUUID().toString().replace("-", "");
	}

}
