/*
 * Supplies the feign Client used by ApiAccessAppRemoteClient, which names this class as its
 * configuration; FeignClientBuilder builds that client from the message-sa.client-auth properties.
 */
package com.mirario.institute.developer.center.bff.remote.message.sa.configuration;

import com.mirario.institute.developer.center.bff.common.feign.FeignClientBuilder;
import feign.Client;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

/**
 * OpenFeign的Client配置
 */
public class MessageSaFeignClientConfiguration {

	/**
	 * 消息中心的 Feign 客户端；client-auth.enabled 为 true 时出示密钥库并信任信任库
	 */
	@Bean
	public Client feignClient(@Value("${message-sa.client-auth.enabled:false}") boolean enabled,
							  @Value("${message-sa.client-auth.key-password:}") String keyPassword,
							  @Value("${message-sa.client-auth.key-store:}") String keyStore,
							  @Value("${message-sa.client-auth.key-store-password:}") String keyStorePassword,
							  @Value("${message-sa.client-auth.trust-store:}") String trustStore,
							  @Value("${message-sa.client-auth.trust-store-password:}") String trustStorePassword) {
		// Each property has a default in its placeholder, so the bean is created even when none is
		// configured, and enabled is then false. The six values go to the builder unchanged, and
		// apacheHttpClient() produces the Client.
		return FeignClientBuilder.builder()
				.enabled(enabled)
				.keyPassword(keyPassword)
				.keyStore(keyStore)
				.keyStorePassword(keyStorePassword)
				.trustStore(trustStore)
				.trustStorePassword(trustStorePassword)
				.build()
				.apacheHttpClient();
	}
}
