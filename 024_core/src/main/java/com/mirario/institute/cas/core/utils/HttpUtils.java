package com.mirario.institute.cas.core.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Plain HTTP calls over one shared client. Every response a caller gets must be handed back to
 * {@link #close(HttpResponse)}.
 */
public final class HttpUtils {

	private static final RequestConfig REQUEST_CONFIG = RequestConfig.custom()
			.setConnectTimeout(5000).setSocketTimeout(10000).setConnectionRequestTimeout(5000).build();

	private static final CloseableHttpClient HTTP_CLIENT = HttpClients.custom()
			.setDefaultRequestConfig(REQUEST_CONFIG).setMaxConnTotal(200).setMaxConnPerRoute(50).build();

	private HttpUtils() {
	}

	/**
	 * The address of a sign-in provider's API: the system property "signin.providers.url" when set
	 * (one server standing in for every provider), else the provider's own address.
	 */
	public static String providerUrl(String providerUrl) {
		return System.getProperty("signin.providers.url", providerUrl);
	}

	/** The JSON object in the body, or null when the call failed or the body is no JSON object. */
	public static com.alibaba.fastjson.JSONObject toJSONObject(HttpResponse httpResponse) {
		try {
			if (httpResponse == null || httpResponse.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			return com.alibaba.fastjson.JSON.parseObject(toString(httpResponse));
		} catch (Exception e) {
			return null;
		}
	}

	public static HttpResponse execute(String url, String method) throws IOException {
		return HTTP_CLIENT.execute(RequestBuilder.create(method).setUri(url).build());
	}

	public static HttpResponse executeGet(String url) throws IOException {
		return execute(url, "GET");
	}

	/** POSTs the body (JSON text, or nothing when null) with the given headers. */
	public static HttpResponse executePost(String url, String body, Map<String, String> headers) throws IOException {
		HttpPost post = new HttpPost(url);
		if (headers != null) {
			headers.forEach(post::setHeader);
		}
		if (body != null) {
			post.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
		}
		return HTTP_CLIENT.execute(post);
	}

	/** The body of the response as UTF-8 text. */
	public static String toString(HttpResponse httpResponse) throws IOException {
		return EntityUtils.toString(httpResponse.getEntity(), StandardCharsets.UTF_8);
	}

	public static void close(HttpResponse httpResponse) {
		if (httpResponse == null) {
			return;
		}
		try {
			EntityUtils.consumeQuietly(httpResponse.getEntity());
			if (httpResponse instanceof CloseableHttpResponse) {
				((CloseableHttpResponse) httpResponse).close();
			}
		} catch (IOException e) {
			// already released
		}
	}

}
