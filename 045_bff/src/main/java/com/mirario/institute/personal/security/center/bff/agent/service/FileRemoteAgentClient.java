/*
 * Sends file records to a remote file service as JSON and reads them back through HttpUtil, with
 * tpasFileApiUrl as the base address. create POSTs the caller's JSON text to that address, and get
 * GETs the address followed by one encoded id segment. Each method parses the response body as
 * JSON and returns null, instead of throwing, when the call or the parse fails.
 */
package com.mirario.institute.personal.security.center.bff.agent.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.utils.HttpUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class FileRemoteAgentClient {
	private final static org.slf4j.Logger log = LoggerFactory.getLogger(FileRemoteAgentClient.class);
	
	/**
	 * When the property is set, Spring injects its value; otherwise it injects the same default.
	 * The field initializer gives that address to an instance built with new.
	 */
	@Value("${tpas.file.api.url:http://localhost:8090/api/v1/tpas/file/db}")
	private String tpasFileApiUrl = "http://localhost:8090/api/v1/tpas/file/db";

	public FileRemoteAgentClient() {
		
	}
	
	// REST API for TPAS File Service

	/**
	 * 创建
	 */
	public JSONObject create(String jsonFile) {
		JSONObject resultJsonObject = null;

		String url = tpasFileApiUrl;
		Map<String, Object> parameters = new HashMap<String, Object>();
		Map<String, Object> headers = new HashMap<String, Object>();
		headers.put("Accept", "application/json");
		headers.put("Content-Type", "application/json");
		// The JSON text is sent unchanged and is not parsed here.
		String entity = jsonFile;

		try {

			HttpResponse httpResponse = HttpUtil.execute(url,
					"POST", null, null, parameters, headers, entity);
			String response = HttpUtil.parseHttpResponse(httpResponse);
			log.debug(response);
			resultJsonObject = JSONObject.parseObject(response);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (resultJsonObject == null) {
			return null;
		}
		log.debug(resultJsonObject.toJSONString());
		
		return resultJsonObject;
	}
	
	
	/**
	 * 获取
	 */
	public JSONObject get(String id) {
		JSONObject resultJsonObject = null;

		Map<String, Object> parameters = new HashMap<String, Object>();

		Map<String, Object> headers = new HashMap<String, Object>();
		headers.put("Accept", "application/json");

		try {
			// Form encoding keeps the id in a single path segment: "a b/c" becomes "a+b%2Fc". A
			// null id throws here, and the catch below turns that into a null result.
			String encodedId = URLEncoder.encode(id, "utf-8");
			String url = tpasFileApiUrl + "/" + encodedId;
			HttpResponse httpResponse = HttpUtil.execute(url,
					"GET", null, null, parameters, headers, null);
			String response = HttpUtil.parseHttpResponse(httpResponse);
			log.debug(response);
			resultJsonObject = JSONObject.parseObject(response);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (resultJsonObject == null) {
			return null;
		}
		log.debug(resultJsonObject.toJSONString());
		
		return resultJsonObject;

	}


}
