package com.hikvision.artemis.sdk;

import com.hikvision.artemis.sdk.config.ArtemisConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

/**
 * Stand-in for com.hikvision.artemis.sdk.ArtemisHttpUtil (not served by any registry): POSTs a body
 * to an API of the Artemis gateway. The path map holds one entry, scheme ("http://" or "https://")
 * to path; the call goes to scheme + host + path with the query parameters, and carries the app key
 * (X-Ca-Key) and an HMAC-SHA256 signature of method, accept, content type and path made with the
 * app secret (X-Ca-Signature).
 */
public final class ArtemisHttpUtil {

	private static final CloseableHttpClient CLIENT = HttpClientBuilder.create().disableRedirectHandling().build();

	private ArtemisHttpUtil() {
	}

	/** The response body; null when the call fails or the gateway answers other than 200. */
	public static String doPostStringArtemis(ArtemisConfig config, Map<String, String> path, String body,
			Map<String, String> querys, String accept, String contentType) {
		return doPostStringArtemis(config, path, body, querys, accept, contentType, null);
	}

	/** The same with extra request headers. */
	public static String doPostStringArtemis(ArtemisConfig config, Map<String, String> path, String body,
			Map<String, String> querys, String accept, String contentType, Map<String, String> header) {
		HttpResponse response = doPostStringImgArtemis(config, path, body, querys, accept, contentType, header);
		try {
			if (response == null || response.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			return EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		} finally {
			if (response != null) {
				EntityUtils.consumeQuietly(response.getEntity());
			}
		}
	}

	/** The raw response, redirects not followed (a picture's address is in its Location); null when the call fails. */
	public static HttpResponse doPostStringImgArtemis(ArtemisConfig config, Map<String, String> path, String body,
			Map<String, String> querys, String accept, String contentType, Map<String, String> header) {
		Map.Entry<String, String> target = path.entrySet().iterator().next();
		String api = target.getValue();
		RequestBuilder request = RequestBuilder.post(target.getKey() + config.getHost() + api)
				.setEntity(new StringEntity(body, ContentType.create(contentType, StandardCharsets.UTF_8)));
		if (querys != null) {
			querys.forEach(request::addParameter);
		}
		if (header != null) {
			header.forEach(request::addHeader);
		}
		String accepted = accept == null ? "*/*" : accept;
		request.addHeader("Accept", accepted);
		request.addHeader("X-Ca-Key", config.getAppKey());
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(config.getAppSecret().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			String signed = "POST\n" + accepted + "\n" + contentType + "\n" + api;
			request.addHeader("X-Ca-Signature",
					Base64.getEncoder().encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))));
			return CLIENT.execute(request.build());
		} catch (IOException | GeneralSecurityException e) {
			return null;
		}
	}
}
