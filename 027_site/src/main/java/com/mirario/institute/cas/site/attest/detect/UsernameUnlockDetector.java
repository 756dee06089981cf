/*
 * Decides whether a username must pass multi-factor authentication after an unlock. A locked
 * account returns false before Redis is consulted; otherwise the result is true only when a value
 * exists under the username's unlock-history key.
 */
package com.mirario.institute.cas.site.attest.detect;

import com.mirario.institute.cas.core.redis.utils.RedisUtils;
import com.mirario.institute.cas.site.lock.service.LockValidator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

public class UsernameUnlockDetector implements Detector {

    private static final Logger log = LoggerFactory.getLogger(UsernameUnlockDetector.class);

    @Autowired
    private LockValidator lockValidator;

    @Autowired
    private RedisTemplate<String, String> accountUnlockMFARedisTemplate;

    /**
     * Plain concatenation, so prefix "ACCOUNT_UNLOCK_MFA_HISTORY:username:" with "alice" yields
     * "ACCOUNT_UNLOCK_MFA_HISTORY:username:alice".
     */
    private static String getRedisKey(String redisKey, String uniqueKey) {
        return redisKey + uniqueKey;
    }

    @Override
    public Boolean detect(String... args) {
        // Only the first argument is read; an empty argument array throws
        // ArrayIndexOutOfBoundsException.
        String username = args[0];

        boolean isAccountLock = lockValidator.isAccountLock(username);
        if (isAccountLock) {
            log.warn("UsernameUnlockDetector, Username {} is locked. Need NOT mfa.", username);
            return false;
        }

        String redisKey = getRedisKey("ACCOUNT_UNLOCK_MFA_HISTORY:username:", username);
        RedisUtils redisUtils = RedisUtils.redisTemplate(accountUnlockMFARedisTemplate);
        String usernameInRedis = (String) redisUtils.getValue(redisKey);

        // Only presence matters: any stored value, whatever its content, means MFA is required.
        if (usernameInRedis != null) {
            log.warn("UsernameUnlockDetector, Username {} first login after unlock. Need mfa.", username);
            return true;
        } else {
            log.debug("UsernameUnlockDetector, Username {} NOT locked. Need NOT mfa.", username);
            return false;
        }

    }

}
