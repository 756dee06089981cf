package com.mirario.institute.admin.center.common.utils;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Plain HTTP calls over Apache HttpClient.
 */
public class HttpUtil {

	/** One client for all calls; a remote that does not answer in 10 s fails the call. */
	private static final CloseableHttpClient CLIENT = HttpClients.custom()
			.setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(5000).setSocketTimeout(10000).setConnectionRequestTimeout(10000).build())
			.setMaxConnPerRoute(50).setMaxConnTotal(200).build();

	/**
	 * Sends one request. username/password, when given, go as HTTP Basic credentials; parameters
	 * are added to the query string, headers to the request, and entity (if any) is the body.
	 */
	public static HttpResponse execute(String url, String method, String username, String password,
			Map<String, Object> parameters, Map<String, Object> headers, String entity) throws Exception {
		URIBuilder uriBuilder = new URIBuilder(url);
		if (parameters != null) {
			parameters.forEach((k, v) -> uriBuilder.addParameter(k, v == null ? null : String.valueOf(v)));
		}
		URI uri = uriBuilder.build();
		RequestBuilder builder = RequestBuilder.create(method).setUri(uri);
		if (headers != null) {
			headers.forEach((k, v) -> builder.addHeader(k, String.valueOf(v)));
		}
		if (username != null) {
			String token = username + ":" + (password == null ? "" : password);
			builder.addHeader("Authorization", "Basic "
					+ java.util.Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
		}
		if (entity != null) {
			builder.setEntity(new StringEntity(entity, StandardCharsets.UTF_8));
		}
		return CLIENT.execute(builder.build());
	}

	/** The response body as UTF-8 text. */
	public static String parseHttpResponse(HttpResponse httpResponse) throws IOException {
		return EntityUtils.toString(httpResponse.getEntity(), StandardCharsets.UTF_8);
	}

}
