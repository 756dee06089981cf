/*
 * Caches one GrantedAccountRoleCount per account id in Redis, keyed by a fixed prefix plus the id,
 * through a template typed to that value class. Load, set and delete build the same key and
 * delegate to RedisUtils. Load lets a Redis error propagate to the caller. Set and delete catch
 * every exception, log it and return false.
 */
package com.mirario.institute.authx.service.bff.redis.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.redis.utils.RedisUtils;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedAccountRoleCount;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class RedisGrantedAccountRoleCountRepository implements GrantedAccountRoleCountRepository {

    private static final Logger log = LoggerFactory.getLogger(RedisGrantedAccountRoleCountRepository.class);

    /**
     * The template's value type lets getValue hand back GrantedAccountRoleCount directly; how
     * values are encoded depends on the serializers this template was built with.
     */
    @Autowired
    private RedisTemplate<String, GrantedAccountRoleCount> grantedAccountRoleCountTemplate;

    private static String getRedisKey(final String prefix, final String key) {
        return prefix + key;
    }

    @Override
    public GrantedAccountRoleCount loadByAccountId(String accountId) {
        // A null or empty id returns null without a Redis call, so callers must null-check the
        // result.
        if (accountId == null || accountId.isEmpty()) {
            return null;
        }

        // For example, id "42" gives USER_AUTHORIZATION_GRANTED_ACCOUNT_ROLE_COUNT:accountId:42;
        // set and delete repeat this exact prefix so all three methods reach the same entry.
        String redisKey = getRedisKey("USER_AUTHORIZATION_GRANTED_ACCOUNT_ROLE_COUNT:accountId:", accountId);
        GrantedAccountRoleCount grantedAccountRoleCount = RedisUtils.redisTemplate(grantedAccountRoleCountTemplate).<GrantedAccountRoleCount> getValue(redisKey);

        return grantedAccountRoleCount;
    }

    @Override
    public boolean setByAccountId(String accountId, Long expireTime, GrantedAccountRoleCount value) {
        if (accountId == null || accountId.isEmpty()) {
            return false;
        }

        String redisKey = getRedisKey("USER_AUTHORIZATION_GRANTED_ACCOUNT_ROLE_COUNT:accountId:", accountId);
    	boolean result = false;

        // expireTime goes to setValue unchanged, so its unit is the one RedisUtils expects; true
        // is reported only if this call did not throw.
        try {
        	RedisUtils.redisTemplate(grantedAccountRoleCountTemplate).setValue(redisKey,expireTime, value);
        	result = true;
		} catch (Exception e) {
			log.error("RedisUtils set:" + e.getMessage(), e.getMessage());
		}

        return result;
    }


    @Override
	public boolean delByAccountId(String accountId) {
		if (accountId == null || accountId.isEmpty()) {
			return false;
		}

		String redisKey = getRedisKey(
				"USER_AUTHORIZATION_GRANTED_ACCOUNT_ROLE_COUNT:accountId:",
				accountId);
		boolean result = false;

		try {
			// Removal is delegated to RedisUtils.expireValue; true says no exception occurred, not
			// that an entry was present.
			RedisUtils.redisTemplate(grantedAccountRoleCountTemplate)
					.expireValue(redisKey);
			result = true;
		} catch (Exception e) {
			log.error("RedisUtils set:" + e.getMessage(), e.getMessage());
		}
		return result;
	}
}
