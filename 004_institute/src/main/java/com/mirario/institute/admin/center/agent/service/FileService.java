package com.mirario.institute.admin.center.agent.service;

import com.alibaba.fastjson.JSONObject;
import java.io.IOException;
import java.io.OutputStream;
import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * Files kept by the file service of tpas-agent-service.
 */
@Service
public class FileService {
	private static final Logger log = LoggerFactory.getLogger(FileService.class);

	private final RestTemplate restTemplate = new RestTemplate();

	@Value("${tpas.file.api.url}")
	private String tpasFileApiUrl;

	/**
	 * Writes the content of the stored file to out; nothing when it cannot be had. The size asked
	 * for (width, height) is not applied: the file goes out as stored.
	 */
	public void write(String id, String fileType, int width, int height, OutputStream out) throws IOException {
		JSONObject jsonObject;
		try {
			jsonObject = restTemplate.getForObject(tpasFileApiUrl + "/{id}", JSONObject.class, id);
		} catch (Exception e) {
			log.warn("file {} of type {}: {}", id, fileType, e.getMessage());
			return;
		}
		if (jsonObject != null && jsonObject.getIntValue("code") == 0 && jsonObject.getJSONObject("data") != null) {
			String filecontentBase64 = jsonObject.getJSONObject("data").getString("filecontentBase64");
			if (filecontentBase64 != null) {
				out.write(Base64.decodeBase64(filecontentBase64));
				out.flush();
			}
		}
	}
}
