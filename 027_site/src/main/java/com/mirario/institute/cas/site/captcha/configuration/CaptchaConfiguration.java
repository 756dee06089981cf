/*
 * Wires the captcha beans: a Redis template and the token store built on it, the three captcha
 * controllers, and the login-flow action that checks captchas. The store gets its template only
 * through its bean parameter, so the template method alone decides how token records are written
 * to Redis.
 */
package com.mirario.institute.cas.site.captcha.configuration;

import com.mirario.institute.cas.core.redis.serializer.FastJsonRedisSerializer;
import com.mirario.institute.cas.site.captcha.aliyunnc.AliyunNCController;
import com.mirario.institute.cas.site.captcha.flow.actions.CaptchaVerifyAction;
import com.mirario.institute.cas.site.captcha.imageword.ImageWordCaptchaController;
import com.mirario.institute.cas.site.captcha.slide.SlideCaptchaController;
import com.mirario.institute.cas.site.captcha.store.CaptchaTokenInfo;
import com.mirario.institute.cas.site.captcha.store.CaptchaTokenStore;
import com.mirario.institute.cas.site.captcha.store.RedisCaptchaTokenStore;
import com.mirario.institute.cas.site.config.ConfigManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.webflow.execution.Action;

@Configuration("captchaConfiguration")
public class CaptchaConfiguration {
	
	private final static Logger log = LoggerFactory.getLogger(CaptchaConfiguration.class);
	
	// 配置读取
	@Autowired
	private ConfigManager configManager;
	
	//------------------------------------------------------

	@Bean
	public RedisTemplate<String, CaptchaTokenInfo> captchaTokenInfoRedisTemplate(RedisConnectionFactory redisConnectionFactory) {

		log.info("stateRedisTemplate");

		// Keys are plain strings, and values, including hash values, are CaptchaTokenInfo objects
		// serialized to JSON by FastJson, so stored records can be read back as that class.
		RedisTemplate<String, CaptchaTokenInfo> redisTemplate = new RedisTemplate<>();

		RedisSerializer<String> stringRedisSerializer = new StringRedisSerializer();
		FastJsonRedisSerializer<CaptchaTokenInfo> fastJsonRedisSerializer = new FastJsonRedisSerializer<CaptchaTokenInfo>(CaptchaTokenInfo.class);

		redisTemplate.setKeySerializer(stringRedisSerializer);
		redisTemplate.setValueSerializer(fastJsonRedisSerializer);

		redisTemplate.setHashKeySerializer(stringRedisSerializer);
		redisTemplate.setHashValueSerializer(fastJsonRedisSerializer);

		redisTemplate.setConnectionFactory(redisConnectionFactory);

		return redisTemplate;

	}

	@Bean
	public CaptchaTokenStore redisCaptchaTokenStore(RedisTemplate<String, CaptchaTokenInfo> captchaTokenInfoRedisTemplate) {
		// Exposed as the CaptchaTokenStore interface, which is the type the controllers autowire.
		CaptchaTokenStore redisCaptchaTokenStore = new RedisCaptchaTokenStore(captchaTokenInfoRedisTemplate);
		return redisCaptchaTokenStore;
	}
	
	//------------------------------------------------------
	
	@Bean
	public ImageWordCaptchaController imageWordCaptchaController() {
		return new ImageWordCaptchaController();
	}
	
	@Bean
	public SlideCaptchaController slideCaptchaController() {
		return new SlideCaptchaController();
	}
	
	@Bean
	public AliyunNCController aliyunNCController() {
		// Built with a plain constructor. Its store, ConfigManager and Aliyun client are filled in
		// afterwards by autowiring and afterPropertiesSet.
		return new AliyunNCController();
	}
	
	//------------------------------------------------------
	
	@RefreshScope
	@Bean
	public Action captchaVerifyAction() {
		// Under refresh scope, a configuration refresh recreates this action, which receives the
		// ConfigManager through its constructor.
		return new CaptchaVerifyAction(configManager);
	}

}
