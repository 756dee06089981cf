package com.mirario.institute.cas.site.ticket.configuration;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.listener.KeyExpirationEventMessageListener;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;

import com.mirario.institute.cas.site.ticket.event.listener.CasServerTicketEventListener;

/**
 * Turns the expiry of tickets in the Redis ticket registry ("CAS_TICKET:" keys) into Redis key
 * expiry events (keyspace notifications, switched on by the listener), which the ticket event
 * listener makes service ticket and ticket-granting ticket expiry events of the site.
 */
@Configuration("casServerTicketEventConfiguration")
public class CasServerTicketEventConfiguration {

	@Bean
	public RedisMessageListenerContainer casServerRedisMessageListenerContainer(RedisConnectionFactory redisConnectionFactory) {
		RedisMessageListenerContainer container = new RedisMessageListenerContainer();
		container.setConnectionFactory(redisConnectionFactory);
		return container;
	}

	@Bean
	public KeyExpirationEventMessageListener casServerKeyExpirationEventMessageListener(
			RedisMessageListenerContainer casServerRedisMessageListenerContainer) {
		return new KeyExpirationEventMessageListener(casServerRedisMessageListenerContainer);
	}

	@Bean
	public CasServerTicketEventListener casServerTicketEventListener() {
		return new CasServerTicketEventListener();
	}

}
