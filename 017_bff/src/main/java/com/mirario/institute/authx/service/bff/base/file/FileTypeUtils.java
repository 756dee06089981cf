/*
 * Validates uploads by name and by content. isFileExtension compares the text after the last dot
 * with the allowed extensions, ignoring case. isFileType reads the leading bytes, renders them as
 * lowercase hex and maps that to the first FileTypeEnum whose prefix matches. It then checks that
 * enum name against the allowed type names.
 */
package com.mirario.institute.authx.service.bff.base.file;

import java.io.IOException;
import java.io.InputStream;

public class FileTypeUtils {

	public static boolean isFileExtension(String originalFilename, String[] extensions) {
		// names without an extension are accepted
		boolean fileExtensionIsVaild = true;
		// For example "photo.JPG" with extensions {"jpg"} compares ".jpg" to ".JPG" and passes;
		// "a.b.png" is judged by ".png" only.
		if(originalFilename.lastIndexOf(".") >= 0) {
			fileExtensionIsVaild = false;
			String fileExtension = originalFilename.substring(originalFilename.lastIndexOf("."));
			for(String extension : extensions) {
				if(("." + extension).equalsIgnoreCase(fileExtension)) {
					fileExtensionIsVaild = true;
					break;
				}
			}
		}
		return fileExtensionIsVaild;
	}
	
	public static boolean isFileType(InputStream inputStream, String[] specifiedTypes) throws IOException {
		boolean fileTypeIsVaild = false;
		
		byte[] buffer = new byte[10];
		inputStream.read(buffer);
		
		String curfileType = getTrueFileType(bytesToHexFileTypeString(buffer));
		for(String specifiedType : specifiedTypes) {
			// Allowed names are upper-cased to meet the enum names, so "bmp_1" matches BMP_1; an
			// unrecognised header yields null and never matches.
			if(specifiedType.toUpperCase().equals(curfileType)) {
				fileTypeIsVaild = true;
				break;
			}
		}
		
		return fileTypeIsVaild;
	}
	

    private static String getTrueFileType(String s) {
        for (FileTypeEnum type : FileTypeEnum.values()) {
            if (s.startsWith(type.getValue()))
                return type.toString();
        }
        return null;
    }
	
    private static String bytesToHexFileTypeString(byte[] buffer)
    {
		StringBuilder hexFileTypeStr = new StringBuilder();
        for (byte aB : buffer) {
        	// Masking with 0xFF avoids sign extension of negative bytes, and the single zero pads
        	// values below 16, e.g. byte 0x0a becomes "0a", so each byte takes exactly two
        	// characters.
        	String hexString = Integer.toHexString(aB & 0xFF);
        	if(hexString.length() < 2){
        		hexFileTypeStr.append(0);
        	}
        	hexFileTypeStr.append(hexString);
        }
        return hexFileTypeStr.toString();
    }
    
}
