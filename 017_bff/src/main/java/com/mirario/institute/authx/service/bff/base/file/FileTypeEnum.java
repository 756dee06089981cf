package com.mirario.institute.authx.service.bff.base.file;

/**
 * File types known by the first bytes of their content (hex). The names are the ones the upload
 * settings list (jpg, png, gif, bmp_1, ico).
 */
public enum FileTypeEnum {

	JPG("ffd8ff"),

	PNG("89504e47"),

	GIF("47494638"),

	BMP_1("424d"),

	ICO("00000100");

	private final String value;

	FileTypeEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
