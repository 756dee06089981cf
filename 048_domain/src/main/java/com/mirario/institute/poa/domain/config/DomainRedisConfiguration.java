/*
 * Builds one reactive Redis template that stores keys, values and hash entries as plain strings.
 * It then wires the OAuth2 client store, the access-token store and the access-token service on
 * top of that template. The template is registered under the name gatewayRedis, and both
 * repositories select it by that qualifier, so they read and write the same Redis data. The
 * configuration applies only when the reactive Redis classes are on the classpath.
 */
package com.mirario.institute.poa.domain.config;

import com.mirario.institute.poa.domain.accesstoken.AccessTokenRedisRepository;
import com.mirario.institute.poa.domain.accesstoken.AccessTokenRepository;
import com.mirario.institute.poa.domain.accesstoken.AccessTokenService;
import com.mirario.institute.poa.domain.accesstoken.AccessTokenServiceImpl;
import com.mirario.institute.poa.domain.oauth2client.OAuth2ClientRepository;
import com.mirario.institute.poa.domain.oauth2client.OAuth2ClientRepositoryImpl;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.ReactiveRedisConnectionFactory;
import org.springframework.data.redis.core.ReactiveRedisOperations;
import org.springframework.data.redis.core.ReactiveRedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializationContext;
import org.springframework.data.redis.serializer.StringRedisSerializer;

@Configuration
@ConditionalOnClass({ReactiveRedisOperations.class})
public class DomainRedisConfiguration {

	@Bean(name = "gatewayRedis")
	public ReactiveRedisOperations<String, String> accessTokenRedisOperation(ReactiveRedisConnectionFactory factory) {
		// The argument to newSerializationContext sets the key and value serializers. Hash keys
		// and hash values are set separately because the client store keeps its fields in Redis
		// hashes.
		RedisSerializationContext.RedisSerializationContextBuilder<String, String> builder =
				RedisSerializationContext.<String, String>newSerializationContext(new StringRedisSerializer())
				.hashKey(new StringRedisSerializer())
				.hashValue(new StringRedisSerializer());
		return new ReactiveRedisTemplate<>(factory, builder.build());
	}

	@Bean
	public AccessTokenRepository accessTokenRepository(@Qualifier("gatewayRedis") ReactiveRedisOperations redisOperations) {
		return new AccessTokenRedisRepository(redisOperations);
	}

	@Bean
	public OAuth2ClientRepository oauth2ClientRepository(@Qualifier("gatewayRedis") ReactiveRedisOperations redisOperations) {
		return new OAuth2ClientRepositoryImpl(redisOperations);
	}

	// Combines the two repositories above, which Spring resolves from the beans in this class.
	@Bean
	public AccessTokenService defaultAccessTokenService(OAuth2ClientRepository clientRepository,
													 AccessTokenRepository accessTokenRepository) {
		return new AccessTokenServiceImpl(clientRepository, accessTokenRepository);
	}
}
