package com.mirario.institute.admin.center.management.api.v1.controller.file;

/**
 * Image types by the hex of their first bytes (magic numbers).
 */
public enum FileTypeEnum {
	JPG("ffd8ff"),
	PNG("89504e47"),
	GIF("47494638"),
	BMP_1("424d228c010000000000"),
	BMP_2("424d8240090000000000"),
	BMP_3("424d8e1b030000000000");

	private final String value;

	FileTypeEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
