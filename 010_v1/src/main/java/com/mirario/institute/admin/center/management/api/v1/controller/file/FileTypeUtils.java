/*
 * Validates uploads by file name suffix and by magic bytes. The first ten bytes of a stream are
 * turned into a lowercase hex string and matched by prefix against FileTypeEnum values in
 * declaration order. The first constant that matches names the file's type, and that name is then
 * compared with the caller's allowed types after uppercasing them.
 */
package com.mirario.institute.admin.center.management.api.v1.controller.file;

import java.io.IOException;
import java.io.InputStream;

public class FileTypeUtils {

    /**
     * 文件后缀验证
     * @param originalFilename
     * @param extensions
     * @return
     */
    public static boolean isFileExtension(String originalFilename, String[] extensions) {
        // A name with no dot, or with its only dot at index 0 such as ".png", passes. Otherwise,
        // for "a.PNG" the suffix ".PNG" matches the entry "png" because case is ignored.
        if (originalFilename.lastIndexOf(".") > 0) {
            boolean fileExtensionIsVaild = false;
            String fileExtension = originalFilename.substring(originalFilename.lastIndexOf("."));
            for (String extension : extensions) {
                if (("." + extension).equalsIgnoreCase(fileExtension)) {
                    fileExtensionIsVaild = true;
                    break;
                }
            }
            return fileExtensionIsVaild;
        }
        return true;
    }

    /**
     * 文件类型验证
     * @param inputStream
     * @param specifiedTypes
     * @return
     * @throws IOException
     */
    public static boolean isFileType(InputStream inputStream, String[] specifiedTypes) throws IOException {
        boolean fileTypeIsVaild = false;
        byte[] buffer = new byte[10];
        // A short stream may fill fewer than ten bytes; the unfilled slots stay zero and are still
        // hex-encoded.
        inputStream.read(buffer);
        String curfileType = getTrueFileType(bytesToHexFileTypeString(buffer));
        // If no enum value matched, curfileType is null, no entry equals it, and the result is
        // false.
        for (String specifiedType : specifiedTypes) {
            if (specifiedType.toUpperCase().equals(curfileType)) {
                fileTypeIsVaild = true;
                break;
            }
        }
        return fileTypeIsVaild;
    }

    /**
     * 文件类型验证
     * @param inputStream
     * @param specifiedType
     * @return
     * @throws IOException
     */
    public static boolean notTextFileTypeCheck(InputStream inputStream, String specifiedType) throws IOException {
        boolean fileTypeIsVaild = false;
        byte[] buffer = new byte[10];
        inputStream.read(buffer);
        String curfileType = getTrueFileType(bytesToHexFileTypeString(buffer));
        if (specifiedType.toUpperCase().equals(curfileType)) {
            fileTypeIsVaild = true;
        }
        return fileTypeIsVaild;
    }



    /**
     * startsWith is case-sensitive, so a FileTypeEnum value matches only when written in lowercase
     * hex. The loop stops at the first match, so an earlier, shorter prefix wins over a later one.
     */
    private static String getTrueFileType(String s) {
        String string = null;
        for (FileTypeEnum fileTypeEnum : FileTypeEnum.values()) {
            if (s.startsWith(fileTypeEnum.getValue())) {
                string = fileTypeEnum.toString();
                break;
            }
        }
        return string;
    }

    private static String bytesToHexFileTypeString(byte[] buffer) {
        StringBuilder hexFileTypeStr = new StringBuilder();
        for (byte b : buffer) {
            // Masking with 0xFF drops the sign, so byte -1 gives "ff" instead of eight digits, and
            // the padding turns 0x0a into "0a" so every byte takes exactly two characters.
            String hexString = Integer.toHexString(b & 0xFF);
            if (hexString.length() < 2){
                hexFileTypeStr.append(0);
            }
            hexFileTypeStr.append(hexString);
        }
        return hexFileTypeStr.toString();
    }
}
