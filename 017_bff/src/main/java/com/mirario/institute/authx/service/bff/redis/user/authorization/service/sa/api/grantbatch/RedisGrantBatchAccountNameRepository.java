/*
 * Stores one string per account id in Redis through the injected String-typed template, under a
 * fixed key prefix followed by the id. Load, set and delete each build the same key and go through
 * RedisUtils. Set and delete catch any exception, log it and report false. Load has no such guard,
 * so a Redis error reaches the caller.
 */
package com.mirario.institute.authx.service.bff.redis.user.authorization.service.sa.api.grantbatch;

import com.mirario.institute.authx.service.bff.base.redis.utils.RedisUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class RedisGrantBatchAccountNameRepository implements GrantBatchAccountNameRepository {

    private static final Logger log = LoggerFactory.getLogger(RedisGrantBatchAccountNameRepository.class);

    @Autowired
    private RedisTemplate<String, String> grantedAccountRedisTemplate;

    /**
     * Plain concatenation with no separator added, so each prefix must end with its own colon; for
     * example, the prefix below plus "a1" gives
     * USER_AUTHORIZATION_GRANT_BATCH_ACCOUNT_NAME:accountId:a1.
     */
    private static String getRedisKey(final String prefix, final String key) {
        return prefix + key;
    }

    @Override
    public String loadByAccountId(String accountId) {
        // A null or empty id returns an empty string rather than null and never reaches Redis,
        // unlike the count repositories, which return null here.
        if (accountId == null || accountId.isEmpty()) {
            return "";
        }

        // The three methods must use this identical prefix, or set, load and delete would address
        // different entries.
        String redisKey = getRedisKey("USER_AUTHORIZATION_GRANT_BATCH_ACCOUNT_NAME:accountId:", accountId);
        return RedisUtils.redisTemplate(grantedAccountRedisTemplate).<String> getValue(redisKey);
    }

    @Override
    public boolean setByAccountId(String accountId, Long expireTime, String value) {
        if (accountId == null || accountId.isEmpty()) {
            return false;
        }

        String redisKey = getRedisKey("USER_AUTHORIZATION_GRANT_BATCH_ACCOUNT_NAME:accountId:", accountId);
    	boolean result = false;

        // expireTime is passed to setValue unchanged, so its unit is whatever RedisUtils expects;
        // true means only that the call did not throw.
        try {
        	RedisUtils.redisTemplate(grantedAccountRedisTemplate).setValue(redisKey, expireTime, value);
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

		String redisKey = getRedisKey("USER_AUTHORIZATION_GRANT_BATCH_ACCOUNT_NAME:accountId:",accountId);
		boolean result = false;

		try {
			// Removal is delegated to RedisUtils.expireValue on the same key; the true result says
			// only that no exception occurred, not that the key existed.
			RedisUtils.redisTemplate(grantedAccountRedisTemplate).expireValue(redisKey);
			result = true;
		} catch (Exception e) {
			log.error("RedisUtils set:" + e.getMessage(), e.getMessage());
		}
		return result;
	}


}
