/*
 * Defines the Feign HTTP client bean for calls to the business service. Certificate settings are
 * read from the sw-backend-biz-api.client-auth properties, passed to FeignClientBuilder, and the
 * built result wraps Spring's Apache HTTP client factory and connection manager into a feign
 * Client.
 */
package com.mirario.institute.backend.admin.bff.api.v1.remote.biz.configuration;

import com.mirario.institute.backend.common.core.feign.FeignClientBuilder;

import feign.Client;

import org.apache.http.conn.HttpClientConnectionManager;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.commons.httpclient.ApacheHttpClientFactory;
import org.springframework.context.annotation.Bean;

/**
 * 业务服务Client配置类
 */
public class BizFeignClientConfiguration {
	
	/**
	 * 配置与业务服务通信的Feign Client
	 * 
	 * @param enabled 是否启用双向认证
	 * @param keyPassword 证书key密码
	 * @param keyStore 证书密钥库路径
	 * @param keyStorePassword 证书密钥库密码
	 * @param trustStore 证书信任库路径
	 * @param trustStorePassword 证书信任库密码
	 */
	@Bean
	public Client feignClient(
			@Value("${sw-backend-biz-api.client-auth.enabled:false}") boolean enabled,
			@Value("${sw-backend-biz-api.client-auth.key-password:}") String keyPassword,
			@Value("${sw-backend-biz-api.client-auth.key-store:}") String keyStore,
			@Value("${sw-backend-biz-api.client-auth.key-store-password:}") String keyStorePassword,
			@Value("${sw-backend-biz-api.client-auth.trust-store:}") String trustStore,
			@Value("${sw-backend-biz-api.client-auth.trust-store-password:}") String trustStorePassword,
			ApacheHttpClientFactory httpClientFactory,
			HttpClientConnectionManager httpClientConnectionManager) {
		// Every property has a default (enabled is false, and store paths and passwords are empty
		// strings), so the bean is created even when none are configured. The builder must be
		// fully populated before build(), because apacheHttpClient is called on the built instance
		// with the injected factory and connection manager.
		return FeignClientBuilder.builder()
			.enabled(enabled)
			.keyPassword(keyPassword)
			.keyStore(keyStore)
			.keyStorePassword(keyStorePassword)
			.trustStore(trustStore)
			.trustStorePassword(trustStorePassword)
				.build().apacheHttpClient(httpClientFactory, httpClientConnectionManager);
	}
}
