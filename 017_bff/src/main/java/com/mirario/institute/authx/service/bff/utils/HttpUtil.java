package com.mirario.institute.authx.service.bff.utils;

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
 * Plain HTTP calls with the Apache client.
 */
public class HttpUtil {

	private HttpUtil() {
	}

	/**
	 * Sends the request: the parameters go into the query, the headers as given, the entity (if
	 * any) as the UTF-8 body; with a username, HTTP Basic authentication is sent as well.
	 */
	public static HttpResponse execute(String url, String method, String username, String password,
			Map<String, Object> parameters, Map<String, Object> headers, String entity) throws IOException {
		RequestBuilder builder = RequestBuilder.create(method).setUri(url);
		if (parameters != null) {
			parameters.forEach((name, value) -> builder.addParameter(name, value == null ? null : value.toString()));
		}
		if (headers != null) {
			headers.forEach((name, value) -> builder.addHeader(name, value == null ? null : value.toString()));
		}
		if (username != null) {
			String credentials = username + ":" + (password == null ? "" : password);
			builder.addHeader("Authorization",
					"Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
		}
		if (entity != null) {
			builder.setEntity(new StringEntity(entity, StandardCharsets.UTF_8));
		}
		return HttpClients.createDefault().execute(builder.build());
	}

	/**
	 * The body of the response as text.
	 */
	public static String parseHttpResponse(HttpResponse httpResponse) throws IOException {
		return httpResponse.getEntity() == null ? null
				: EntityUtils.toString(httpResponse.getEntity(), StandardCharsets.UTF_8);
	}
}
