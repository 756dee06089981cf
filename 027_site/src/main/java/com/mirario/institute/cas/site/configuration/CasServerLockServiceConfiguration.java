/*
 * Declares the account and IP lock-history stores and the validator that consults them.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.lock.redis.AccountLockHistoryRedis;
import com.mirario.institute.cas.site.lock.redis.IpLockHistoryRedis;
import com.mirario.institute.cas.site.lock.service.LockValidator;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration("casServerLockServiceConfiguration")
public class CasServerLockServiceConfiguration {
    
    /**
     * Defined only when no bean of this name exists, so another module can supply its own store.
     */
    @ConditionalOnMissingBean(name="accountLockHistoryRedis")
    @Bean
    public AccountLockHistoryRedis accountLockHistoryRedis() {
        return new AccountLockHistoryRedis();
    }
    
    @ConditionalOnMissingBean(name="ipLockHistoryRedis")
    @Bean
    public IpLockHistoryRedis ipLockHistoryRedis() {
        return new IpLockHistoryRedis();
    }
    
    /**
     * The container resolves both stores as method parameters, so the validator gets whichever
     * definitions are actually registered rather than always the ones declared here.
     */
    @Bean
    public LockValidator lockValidator(AccountLockHistoryRedis accountLockHistoryRedis,IpLockHistoryRedis ipLockHistoryRedis) {
        return new LockValidator(accountLockHistoryRedis, ipLockHistoryRedis);
    }
}
