/*
 * Fluent builder for the HTTP client behind Feign. Setters store the TLS settings on the builder
 * itself, and apacheHttpClient() reads them to make an Apache HttpClient wrapped as a Feign
 * Client. With enabled false every store setting is ignored and the client has HttpClients
 * defaults.
 */
package com.mirario.institute.developer.center.gateway.common.feign;

import feign.Client;
import feign.httpclient.ApacheHttpClient;

import java.io.File;

import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.ssl.SSLContexts;
import org.springframework.util.ResourceUtils;

/**
 * 后端服务的Feign客户端：Apache HttpClient；启用客户端认证时出示密钥库并信任信任库（双向TLS）
 */
public class FeignClientBuilder {

	private boolean enabled;
	private String keyStore;
	private String keyStorePassword;
	private String keyPassword;
	private String trustStore;
	private String trustStorePassword;

	public static FeignClientBuilder builder() {
		return new FeignClientBuilder();
	}

	public FeignClientBuilder enabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public FeignClientBuilder keyStore(String keyStore) {
		this.keyStore = keyStore;
		return this;
	}

	public FeignClientBuilder keyStorePassword(String keyStorePassword) {
		this.keyStorePassword = keyStorePassword;
		return this;
	}

	public FeignClientBuilder keyPassword(String keyPassword) {
		this.keyPassword = keyPassword;
		return this;
	}

	public FeignClientBuilder trustStore(String trustStore) {
		this.trustStore = trustStore;
		return this;
	}

	public FeignClientBuilder trustStorePassword(String trustStorePassword) {
		this.trustStorePassword = trustStorePassword;
		return this;
	}

	/**
	 * Returns this without checks or copying, so setter calls made afterwards still change what
	 * apacheHttpClient() builds.
	 */
	public FeignClientBuilder build() {
		return this;
	}

	public Client apacheHttpClient() {
		HttpClientBuilder httpClientBuilder = HttpClients.custom();
		if (enabled) {
			try {
				SSLContextBuilder sslContextBuilder = SSLContexts.custom();
				// Key and trust material are each optional: a null or empty path skips that store.
				if (keyStore != null && !keyStore.isEmpty()) {
					// ResourceUtils.getFile takes classpath: or file: locations and plain paths,
					// but a classpath resource inside a jar cannot be resolved to a File.
					File keyStoreFile = ResourceUtils.getFile(keyStore);
					sslContextBuilder.loadKeyMaterial(keyStoreFile, chars(keyStorePassword), chars(keyPassword));
				}
				if (trustStore != null && !trustStore.isEmpty()) {
					File trustStoreFile = ResourceUtils.getFile(trustStore);
					sslContextBuilder.loadTrustMaterial(trustStoreFile, chars(trustStorePassword));
				}
				httpClientBuilder.setSSLContext(sslContextBuilder.build());
			} catch (Exception e) {
				// Any failure while loading a store or building the context, such as a wrong
				// password, becomes an IllegalStateException with the cause attached.
				throw new IllegalStateException("feign client auth: " + e.getMessage(), e);
			}
		}
		return new ApacheHttpClient(httpClientBuilder.build());
	}

	private static char[] chars(String value) {
		// A null password passes through as null rather than an empty array.
		return value == null ? null : value.toCharArray();
	}
}
