/*
 * Caches one GrantedRoleAccountCount per role id in Redis, keyed by a fixed prefix plus the role
 * id, through a template typed to that value class. Load, set and delete share the key format and
 * call RedisUtils. Load passes Redis errors to the caller. Set and delete log exceptions and
 * return false.
 */
package com.mirario.institute.authx.service.bff.redis.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.redis.utils.RedisUtils;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedRoleAccountCount;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class RedisGrantedRoleAccountCountRepository implements GrantedRoleAccountCountRepository {

    private static final Logger log = LoggerFactory.getLogger(RedisGrantedRoleAccountCountRepository.class);

    /**
     * Despite its name, this template holds GrantedRoleAccountCount values keyed by role id.
     */
    @Autowired
    private RedisTemplate<String, GrantedRoleAccountCount> grantedAccountCountTemplate;

    private static String getRedisKey(final String prefix, final String key) {
        return prefix + key;
    }

    @Override
    public GrantedRoleAccountCount loadByRoleId(String roleId) {
        // A null or empty role id returns null at once, with no Redis call.
        if (roleId == null || roleId.isEmpty()) {
            return null;
        }

        // For example, role id "r3" gives USER_AUTHORIZATION_GRANTED_ROLE_ACCOUNT_COUNT:roleId:r3;
        // set and delete must repeat this exact prefix.
        String redisKey = getRedisKey("USER_AUTHORIZATION_GRANTED_ROLE_ACCOUNT_COUNT:roleId:", roleId);
        GrantedRoleAccountCount count = RedisUtils.redisTemplate(grantedAccountCountTemplate).<GrantedRoleAccountCount> getValue(redisKey);

        return count;
    }

    @Override
    public boolean setByRoleId(String roleId, Long expireTime, GrantedRoleAccountCount value) {
        if (roleId == null || roleId.isEmpty()) {
            return false;
        }

        String redisKey = getRedisKey("USER_AUTHORIZATION_GRANTED_ROLE_ACCOUNT_COUNT:roleId:", roleId);
    	boolean result = false;

        // expireTime goes unchanged to setValue; result becomes true only after the call returns
        // without an exception.
        try {
        	RedisUtils.redisTemplate(grantedAccountCountTemplate).setValue(redisKey,expireTime, value);
        	result = true;
		} catch (Exception e) {
			log.error("RedisUtils set:" + e.getMessage(), e.getMessage());
		}

        return result;
    }

	@Override
	public boolean delByRoleId(String roleId) {
		if (roleId == null || roleId.isEmpty()) {
			return false;
		}

		String redisKey = getRedisKey(
				"USER_AUTHORIZATION_GRANTED_ROLE_ACCOUNT_COUNT:roleId:",
				roleId);
		boolean result = false;

		try {
			// Removal uses RedisUtils.expireValue on the key, and true only means no exception was
			// raised.
			RedisUtils.redisTemplate(grantedAccountCountTemplate).expireValue(redisKey);
			result = true;
		} catch (Exception e) {
			log.error("RedisUtils set:" + e.getMessage(), e.getMessage());
		}
		return result;
	}
}
