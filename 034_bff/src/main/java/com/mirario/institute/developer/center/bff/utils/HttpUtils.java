/*
 * Static helpers over Apache HttpClient. execute builds a single request from the method name,
 * URL, query parameters, headers, optional Basic credentials and an optional UTF-8 body, then
 * sends it. parseHttpResponse reads the reply body back as UTF-8 text.
 */
package com.mirario.institute.developer.center.bff.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * 用 Apache HttpClient 发送请求：参数进查询串，请求头照给，请求体（有时）按 UTF-8 发送；有用户名时带 HTTP Basic 认证
 */
public class HttpUtils {

	/**
	 * Private constructor, since the class holds only static methods.
	 */
	private HttpUtils() {
	}

	public static HttpResponse execute(String url, String method, String username, String password,
			Map<String, Object> parameters, Map<String, Object> headers, String entity) throws IOException {
		RequestBuilder builder = RequestBuilder.create(method).setUri(url);
		if (parameters != null) {
			// Values are sent as strings via toString, and a null value is passed on as null
			// rather than as the text "null".
			parameters.forEach((name, value) -> builder.addParameter(name, value == null ? null : value.toString()));
		}
		if (headers != null) {
			headers.forEach((name, value) -> builder.addHeader(name, value == null ? null : value.toString()));
		}
		if (username != null) {
			// A null password becomes empty, so username "u" with no password encodes "u:" and
			// yields the header value "Basic dTo=".
			String credentials = username + ":" + (password == null ? "" : password);
			builder.addHeader("Authorization",
					"Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
		}
		if (entity != null) {
			builder.setEntity(new StringEntity(entity, StandardCharsets.UTF_8));
		}
		// A new default client is created on each call.
		return HttpClients.createDefault().execute(builder.build());
	}

	/** 响应体文本 */
	public static String parseHttpResponse(HttpResponse httpResponse) throws IOException {
		// Returns null when the response carries no entity; otherwise the body is decoded as
		// UTF-8.
		return httpResponse.getEntity() == null ? null
				: EntityUtils.toString(httpResponse.getEntity(), StandardCharsets.UTF_8);
	}
}
