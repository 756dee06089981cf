package com.mirario.institute.authx.service.bff.utils;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultDownLoadResponse;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Files on this machine's disk.
 */
public class FileUtils {

	private FileUtils() {
	}

	/**
	 * The path with the separators of this system and no doubled ones.
	 */
	public static String path(String path) {
		return path.replace('\\', '/').replaceAll("/{2,}", "/").replace('/', File.separatorChar);
	}

	/**
	 * Sends the file as an attachment and answers null; when the file cannot be read, sends nothing
	 * and answers why.
	 */
	public static DefaultDownLoadResponse downFile(File file, HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		if (!file.isFile() || !file.canRead()) {
			return new DefaultDownLoadResponse(-1, "file not found: " + file.getName());
		}
		response.setContentType("application/octet-stream");
		response.setContentLengthLong(file.length());
		response.setHeader("Content-Disposition",
				"attachment;filename=" + URLEncoder.encode(file.getName(), "UTF-8"));
		try (OutputStream out = response.getOutputStream()) {
			Files.copy(file.toPath(), out);
		}
		return null;
	}
}
