/*
 * Builds the Feign client for calls to remote services from settings filled in through the Lombok
 * builder. With the enabled flag off, it wraps a plain Apache HttpClient on the supplied
 * connection manager. With it on, it builds an SSL context from the key store and trust store
 * files. Either store may be left blank and is then skipped.
 */
package com.mirario.institute.backend.common.core.feign;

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
 * 构造与远程服务通信的Feign Client；启用双向认证时出示密钥库证书并信任信任库中的证书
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
		// Plain path: the factory's builder gets the given connection manager, and nothing else is
		// set.
		if (!enabled) {
			return new ApacheHttpClient(builder.setConnectionManager(httpClientConnectionManager).build());
		}
		try {
			SSLContextBuilder sslContextBuilder = new SSLContextBuilder();
			if (StringUtils.isNotBlank(keyStore)) {
				// Loads the client certificate and key presented to the server. The store and key
				// passwords are passed separately, and either may be null.
				sslContextBuilder.loadKeyMaterial(new File(keyStore), toChars(keyStorePassword), toChars(keyPassword));
			}
			if (StringUtils.isNotBlank(trustStore)) {
				// Loads the certificates used to verify the server.
				sslContextBuilder.loadTrustMaterial(new File(trustStore), toChars(trustStorePassword));
			}
			return new ApacheHttpClient(builder.setSSLContext(sslContextBuilder.build()).build());
		} catch (Exception e) {
			// A missing file, wrong password or bad store format here surfaces as an unchecked
			// exception when the client is built.
			throw new IllegalStateException("client auth: key or trust store can not be loaded", e);
		}
	}

	/**
	 * A null password is passed on as null rather than failing.
	 */
	private static char[] toChars(String password) {
		return password == null ? null : password.toCharArray();
	}
}
