/*
 * Builds a Feign Client backed by Apache HttpClient. Lombok's builder sets the fields, and
 * apacheHttpClient() reads them each time it is called. When enabled is set, it builds an SSL
 * context from an optional key store and an optional trust store. That context presents a client
 * key and checks the server against the trust store.
 */
package com.mirario.institute.developer.center.bff.common.feign;

import java.io.File;

import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.ssl.SSLContexts;
import org.springframework.util.ResourceUtils;

import feign.Client;
import feign.httpclient.ApacheHttpClient;
import lombok.Builder;

/**
 * 远程服务的Feign客户端：Apache HttpClient；启用客户端认证时出示密钥库并信任信任库（双向TLS）
 */
@Builder
public class FeignClientBuilder {

	private boolean enabled;
	private String keyStore;
	private String keyStorePassword;
	private String keyPassword;
	private String trustStore;
	private String trustStorePassword;

	public Client apacheHttpClient() {
		HttpClientBuilder httpClientBuilder = HttpClients.custom();
		// When enabled is false, the store fields are ignored and HttpClient keeps its default SSL
		// settings.
		if (enabled) {
			try {
				SSLContextBuilder sslContextBuilder = SSLContexts.custom();
				// A null or empty path skips that store. If enabled is set and both paths are
				// empty, the context still gets built, but with no key or trust material loaded.
				if (keyStore != null && !keyStore.isEmpty()) {
					// ResourceUtils.getFile accepts "classpath:" or file locations, but the
					// location must resolve to a real file on disk.
					File keyStoreFile = ResourceUtils.getFile(keyStore);
					sslContextBuilder.loadKeyMaterial(keyStoreFile, chars(keyStorePassword), chars(keyPassword));
				}
				if (trustStore != null && !trustStore.isEmpty()) {
					File trustStoreFile = ResourceUtils.getFile(trustStore);
					sslContextBuilder.loadTrustMaterial(trustStoreFile, chars(trustStorePassword));
				}
				httpClientBuilder.setSSLContext(sslContextBuilder.build());
			} catch (Exception e) {
				// Any failure, such as a missing file or a wrong password, becomes an
				// IllegalStateException that keeps the original cause.
				throw new IllegalStateException("feign client auth: " + e.getMessage(), e);
			}
		}
		return new ApacheHttpClient(httpClientBuilder.build());
	}

	/**
	 * A null password is passed on as null, not as an empty array.
	 */
	private static char[] chars(String value) {
		return value == null ? null : value.toCharArray();
	}
}
