/*
 * Accepts an upload only if its extension names a listed type and its first bytes, as hex, start
 * with that type's header.
 */
package com.mirario.institute.developer.center.bff.common.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 允许上传的图片类型：扩展名与文件头（十六进制）须一致
 */
public enum FileTypeEnum {

	JPG("jpg", "FFD8FF"),
	JPEG("jpeg", "FFD8FF"),
	PNG("png", "89504E47"),
	GIF("gif", "47494638"),
	BMP("bmp", "424D"),
	ICO("ico", "00000100");

	private final String extension;

	private final String header;

	FileTypeEnum(String extension, String header) {
		this.extension = extension;
		this.header = header;
	}

	/** 按文件名的扩展名找到类型，再比对文件内容的开头字节 */
	public static boolean fileTypeCheck(InputStream inputStream, String fileName) throws IOException {
		// A name without any dot is rejected before the stream is read.
		if (fileName == null || fileName.lastIndexOf('.') < 0) {
			return false;
		}
		// Takes the text after the last dot and lowercases it, so "photo.PNG" and "a.b.png" both
		// give "png".
		String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
		byte[] bytes = new byte[8];
		// One read of up to 8 bytes. It can return fewer bytes, or -1 on an empty stream; Math.max
		// turns -1 into no bytes. The stream is left advanced past these bytes.
		int length = inputStream.read(bytes);
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < Math.max(length, 0); i++) {
			// Each byte becomes two uppercase hex digits, so byte -1 gives "FF".
			hex.append(String.format("%02X", bytes[i]));
		}
		for (FileTypeEnum type : values()) {
			// Several types can share a header, so either extension passes with the same content.
			if (type.extension.equals(extension) && hex.toString().startsWith(type.header)) {
				return true;
			}
		}
		return false;
	}
}
