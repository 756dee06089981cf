package com.mirario.institute.personal.security.center.bff.aiface.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Photo helpers of the AIface calls.
 */
public class PhotoUtils {

    /**
     * photosign sent with a photo: the MD5 of its bytes, in lower-case hex.
     */
    public static String getPhotoSign(File photoFile) throws IOException {
        return DigestUtils.md5Hex(Files.readAllBytes(photoFile.toPath()));
    }
}
