/*
 * Builds the Apache HTTP client for a Feign back-end client, with Lombok's builder setting its six
 * fields. When enabled is false the stores are ignored and a plain client is returned. Otherwise
 * each named store is loaded into one SSL context: the key store as the identity to present, the
 * trust store as the certificates to trust. Each call builds a new HTTP client.
 */
package com.mirario.institute.authx.service.bff.base.feign;

import java.io.File;
import javax.net.ssl.SSLContext;

import feign.Client;
import feign.httpclient.ApacheHttpClient;
import lombok.Builder;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.ssl.SSLContexts;
import org.springframework.util.ResourceUtils;

/**
 * Builds the Feign client of a back-end service: an Apache HTTP client that, when client
 * authentication is enabled, presents the key store and trusts the trust store (mutual TLS).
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
		// With neither store named, the SSL context falls back to the JVM's default keys and
		// trust.
		if (enabled) {
			try {
				SSLContextBuilder sslContextBuilder = SSLContexts.custom();
				if (keyStore != null && !keyStore.isEmpty()) {
					// The path may carry a "classpath:" or "file:" prefix, but it must resolve to
					// a real file on disk.
					File keyStoreFile = ResourceUtils.getFile(keyStore);
					sslContextBuilder.loadKeyMaterial(keyStoreFile, chars(keyStorePassword), chars(keyPassword));
				}
				if (trustStore != null && !trustStore.isEmpty()) {
					File trustStoreFile = ResourceUtils.getFile(trustStore);
					sslContextBuilder.loadTrustMaterial(trustStoreFile, chars(trustStorePassword));
				}
				SSLContext sslContext = sslContextBuilder.build();
				httpClientBuilder.setSSLContext(sslContext);
			} catch (Exception e) {
				throw new IllegalStateException("feign client auth: " + e.getMessage(), e);
			}
		}
		return new ApacheHttpClient(httpClientBuilder.build());
	}

	/**
	 * Keeps a null password null instead of failing on toCharArray.
	 */
	private static char[] chars(String value) {
		return value == null ? null : value.toCharArray();
	}
}
