/*
 * Front-end facing wrapper for export logs held by a remote service reached through a Feign
 * client. get fetches an export log record and maps its JSON into a typed response. download
 * streams the exported file body from the remote service straight into the servlet response and
 * calls get for the same id to build the download file name.
 */
package com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.exportlog;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.exportlog.ExportLog;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.exportlog.ExportLogRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.exportlog.ExportLogLoadResponse;

import feign.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StreamUtils;

@Service
public class ExportLogService {

	private static final Logger log = LoggerFactory.getLogger(ExportLogService.class);

	@Autowired
	private ExportLogRemoteFeignClient exportLogRemoteFeignClient;

	/**
	 * The remote JSON is logged in full at debug level and then converted by fastjson into the
	 * response type, so field names in the JSON must match that type's properties.
	 */
	public ExportLogLoadResponse get(String id) {
		JSONObject jsonObject = exportLogRemoteFeignClient.get(id);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(ExportLogLoadResponse.class);
	}

	public void download(String id, HttpServletRequest request, HttpServletResponse response) {
		// The remote file download is requested first; its body stays open while the metadata
		// lookup below runs, and try-with-resources closes both streams when copying ends or
		// fails.
		Response feignResponse = exportLogRemoteFeignClient.download(id);
		Response.Body body = feignResponse.body();
		try (	InputStream inputStream = body.asInputStream();
				OutputStream outputStream = response.getOutputStream();) {
			ExportLog exportLog = this.get(id).getData();
			String resultFile = exportLog.getResultFile();
			// The extension is everything from the last dot of the stored result file on: for
			// resultFile "out/data.xlsx" and exportName "Sales", fileName becomes "Sales.xlsx".
			int beginIndex = resultFile.lastIndexOf(".");
			String fileName = exportLog.getExportName() + resultFile.substring(beginIndex);
			// Reset clears any status, headers and buffered content set earlier, so only the
			// headers written below reach the client.
			response.reset();
			String userAgent = request.getHeader("user-agent").toLowerCase();
			// The user agent is lower-cased before a substring match, so "MSIE" and "Like Gecko"
			// match as well.
			if (userAgent.contains("msie") || userAgent.contains("like gecko")) {
				// URL encoding turns each non-ASCII character into percent escapes of its UTF-8
				// bytes, and the header sends that encoded name both as a plain filename and as an
				// RFC 5987 filename* value marked utf-8.
				fileName = URLEncoder.encode(fileName, "UTF-8");
				String header = "attachment;";
				header += " filename=\"" + fileName + "\";";
				header += " filename*=utf-8''" + fileName;
				response.setHeader("Content-Disposition", header);
			} else {
				// Each UTF-8 byte of the name becomes one ISO-8859-1 character, so a header
				// written byte per character carries the raw UTF-8 bytes of the name.
				fileName = new String(fileName.getBytes("UTF-8"), "iso-8859-1");
				response.setHeader("Content-Disposition", "attachment; filename=" + fileName);
			}
			response.setCharacterEncoding("utf-8");
			// The content type is copied from the first Content-Type value of the remote response,
			// so the browser sees the same media type the remote service reported.
			response.setContentType(feignResponse.headers().get("Content-Type").stream().findFirst().get());
			StreamUtils.copy(inputStream, outputStream);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


}
