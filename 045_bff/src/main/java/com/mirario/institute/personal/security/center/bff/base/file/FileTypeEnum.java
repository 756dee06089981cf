/*
 * Image types, each paired with its file-header prefix as lower-case hex and returned by getValue.
 */
package com.mirario.institute.personal.security.center.bff.base.file;

/**
 * 文件类型及其文件头（十六进制，小写）
 */
public enum FileTypeEnum {

	JPG("ffd8ff"),

	PNG("89504e47"),

	GIF("47494638"),

	BMP_1("424d");

	private final String value;

	FileTypeEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
