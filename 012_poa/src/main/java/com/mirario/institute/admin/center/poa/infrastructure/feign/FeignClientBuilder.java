/*
 * Builds the Apache HTTP client that Feign uses, starting from a builder made by Spring's factory.
 * With enabled false, it attaches the given connection manager. With enabled true, it instead sets
 * an SSL context built from the key and trust store files, skipping either store whose path is
 * blank. Lombok's builder fills the fields, so any path or password may be null.
 */
package com.mirario.institute.admin.center.poa.infrastructure.feign;

import feign.Client;
import feign.httpclient.ApacheHttpClient;
import java.io.File;
import lombok.Builder;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.conn.HttpClientConnectionManager;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.ssl.SSLContextBuilder;
import org.springframework.cloud.commons.httpclient.ApacheHttpClientFactory;

/**
 * Builds the Feign client of a remote service; with client auth enabled, the client shows the key
 * store's certificate and trusts the trust store's (mutual TLS).
 */
@Builder
public class FeignClientBuilder {

	private boolean enabled;
	private String keyPassword;
	private String keyStore;
	private String keyStorePassword;
	private String trustStore;
	private String trustStorePassword;

	public Client apacheHttpClient(ApacheHttpClientFactory httpClientFactory, HttpClientConnectionManager httpClientConnectionManager) {
		HttpClientBuilder builder = httpClientFactory.createBuilder();
		if (!enabled) {
			return new ApacheHttpClient(builder.setConnectionManager(httpClientConnectionManager).build());
		}
		try {
			SSLContextBuilder sslContextBuilder = new SSLContextBuilder();
			if (StringUtils.isNotBlank(keyStore)) {
				sslContextBuilder.loadKeyMaterial(new File(keyStore), chars(keyStorePassword), chars(keyPassword));
			}
			if (StringUtils.isNotBlank(trustStore)) {
				sslContextBuilder.loadTrustMaterial(new File(trustStore), chars(trustStorePassword));
			}
			// The given connection manager is not attached on this path; in Apache HttpClient a
			// connection manager set on the builder would take precedence over this SSL context.
			return new ApacheHttpClient(builder.setSSLContext(sslContextBuilder.build()).build());
		} catch (Exception e) {
			// A missing file, wrong password or bad store format surfaces as an unchecked
			// IllegalStateException that keeps the original cause.
			throw new IllegalStateException("client auth: cannot load the key or trust store", e);
		}
	}

	private static char[] chars(String password) {
		// A null password is passed on as null rather than as an empty array.
		return password == null ? null : password.toCharArray();
	}
}
