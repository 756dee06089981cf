/*
 * Wires the StateStore as a RedisStateStore wrapped around the RedisTemplate<String, State> bean.
 * Spring tells that bean apart from the other RedisTemplate beans by its generic type.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.state.RedisStateStore;
import com.mirario.institute.cas.site.state.State;
import com.mirario.institute.cas.site.state.StateStore;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.core.RedisTemplate;

@Configuration("stateStoreConfiguration")
public class StateStoreConfiguration {

    @Bean
    public StateStore redisStateStore(RedisTemplate<String, State> stateRedisTemplate) {
        StateStore redisStateStore = new RedisStateStore(stateRedisTemplate);
        return redisStateStore;
    }
}
