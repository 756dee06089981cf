/*
 * Registers the Redis-backed account service when cas-server-site.account.service.impl is redis or
 * unset. It adds a RedisAccountRepository and an AccountService built from the ConfigManager and
 * that repository.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.account.repo.redis.RedisAccountRepository;
import com.mirario.institute.cas.site.account.service.AccountService;
import com.mirario.institute.cas.site.account.service.RedisAccountService;
import com.mirario.institute.cas.site.config.ConfigManager;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@ConditionalOnProperty(name="cas-server-site.account.service.impl", havingValue="redis", matchIfMissing=true)
@Configuration("casServerAccountServiceConfiguration")
public class CasServerAccountServiceConfiguration {
	
	/**
	 * If a bean named redisAccountRepository is already defined, this default is skipped. That
	 * existing bean is then the one passed to redisAccountService.
	 */
	@ConditionalOnMissingBean(name = "redisAccountRepository")
	@Bean
	public RedisAccountRepository redisAccountRepository() {
		return new RedisAccountRepository();
	}
	
	@Bean
	public AccountService redisAccountService(
			ConfigManager configManager,
			RedisAccountRepository redisAccountRepository) {
		
		// The returned AccountService is declared by interface, while its implementation is
		// RedisAccountService.
		AccountService accountService = new RedisAccountService(configManager, redisAccountRepository);
		
		return accountService;
	}

}
