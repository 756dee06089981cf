/*
 * Caches one GrantedGroupRolegroupCount per group id in Redis, keyed by a fixed prefix plus the
 * group id, through a template typed to that value class. The three operations build identical
 * keys and go through RedisUtils. Load lets errors propagate. Set and delete catch any exception,
 * log it and answer false, so a caller sees failure only as a boolean.
 */
package com.mirario.institute.authx.service.bff.redis.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.redis.utils.RedisUtils;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedGroupRolegroupCount;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class RedisGrantedGroupRolegroupCountRepository implements GrantedGroupRolegroupCountRepository {

    private static final Logger log = LoggerFactory.getLogger(RedisGrantedGroupRolegroupCountRepository.class);

    /**
     * Typed to GrantedGroupRolegroupCount so reads return that class directly; encoding follows
     * the serializers configured on this template.
     */
    @Autowired
    private RedisTemplate<String, GrantedGroupRolegroupCount> grantedGroupRolegroupCountTemplate;

    private static String getRedisKey(final String prefix, final String key) {
        return prefix + key;
    }

    @Override
    public GrantedGroupRolegroupCount loadByGroupId(String groupId) {
        // A null or empty id returns null without contacting Redis.
        if (groupId == null || groupId.isEmpty()) {
            return null;
        }

        // For example, group id "g9" yields
        // USER_AUTHORIZATION_GRANTED_GROUP_ROLEGROUP_COUNT:groupId:g9, matching the key set and
        // delete build.
        String redisKey = getRedisKey("USER_AUTHORIZATION_GRANTED_GROUP_ROLEGROUP_COUNT:groupId:", groupId);
        GrantedGroupRolegroupCount grantedGroupRolegroupCount = RedisUtils.redisTemplate(grantedGroupRolegroupCountTemplate).<GrantedGroupRolegroupCount> getValue(redisKey);

        return grantedGroupRolegroupCount;
    }

    @Override
    public boolean setByGroupId(String groupId, Long expireTime, GrantedGroupRolegroupCount value) {
        if (groupId == null || groupId.isEmpty()) {
            return false;
        }

        String redisKey = getRedisKey("USER_AUTHORIZATION_GRANTED_GROUP_ROLEGROUP_COUNT:groupId:", groupId);
    	boolean result = false;

        // The expiry value reaches RedisUtils.setValue untouched; true is returned only if that
        // call did not throw.
        try {
        	RedisUtils.redisTemplate(grantedGroupRolegroupCountTemplate).setValue(redisKey,expireTime, value);
        	result = true;
		} catch (Exception e) {
			log.error("RedisUtils set:" + e.getMessage(), e.getMessage());
		}

        return result;
    }

    @Override
	public boolean delByGroupId(String groupId) {
		if (groupId == null || groupId.isEmpty()) {
			return false;
		}

		String redisKey = getRedisKey(
				"USER_AUTHORIZATION_GRANTED_GROUP_ROLEGROUP_COUNT:groupId:",
				groupId);
		boolean result = false;

		try {
			// Deletion goes through RedisUtils.expireValue on the key; success means no exception,
			// not that a value was stored.
			RedisUtils.redisTemplate(grantedGroupRolegroupCountTemplate)
					.expireValue(redisKey);
			result = true;
		} catch (Exception e) {
			log.error("RedisUtils set:" + e.getMessage(), e.getMessage());
		}
		return result;
	}

}
