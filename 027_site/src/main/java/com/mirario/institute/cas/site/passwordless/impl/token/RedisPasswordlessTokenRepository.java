package com.mirario.institute.cas.site.passwordless.impl.token;

import com.mirario.institute.cas.core.redis.utils.RedisUtils;
import com.mirario.institute.cas.site.passwordless.api.PasswordlessTokenRepository;

import java.util.Optional;

import org.apereo.cas.util.gen.DefaultRandomNumberGenerator;
import org.apereo.cas.util.gen.RandomStringGenerator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * The {@link RedisPasswordlessTokenRepository}
 * is responsible for persisting tokens using the underlying
 * redis repository via {@link RedisTemplate}.
 *
 */

public class RedisPasswordlessTokenRepository implements PasswordlessTokenRepository {

    private static final Logger log = LoggerFactory.getLogger(RedisPasswordlessTokenRepository.class);

    /**
     * Length of the auto-generated tokens.
     */
    private static final int TOKEN_LENGTH = 6;

    /**
     * Prefix to assign to token records.
     */
    private static final String TOKEN_PREFIX = "PASSWORDLESS_TOKEN:username:";


    /**
     * Generates the tokens.
     */
    private final RandomStringGenerator tokenGenerator = new DefaultRandomNumberGenerator(TOKEN_LENGTH);

    /**
     * Time to live of persisted tokens.
     */
    private final int tokenExpirationInSeconds;

    /**
     * Handle to operate on redis keys using the redis template.
     */
    private final RedisTemplate<String, String> tokenRedisTemplate;


    /**
     * Prefixes the redis key.
     *
     * @param prefix the key prefix
     * @param key the key
     * @return the key with the prefix attached
     */
    private static String getRedisKey(final String prefix, final String key) {
        return prefix + key;
    }

    @Override
    public String createToken(final String username) {
        // The username is not used, so tokens are six characters from the random number generator,
        // independent of the user.
        return tokenGenerator.getNewString();
    }

    @Override
    public Optional<String> findToken(final String username) {
        String redisKey = getRedisKey(TOKEN_PREFIX, username);
        // The stored value is whatever string saveToken received, returned unparsed; absent keys
        // give an empty Optional.
        String token = (String)RedisUtils.redisTemplate(tokenRedisTemplate).getValue(redisKey);
        return Optional.ofNullable(token);
    }

    @Override
    public void deleteTokens(final String username) {
        String redisKey = getRedisKey(TOKEN_PREFIX, username);
        // Removal is done by expiring the single key for this user, so at most one token per user
        // exists at a time.
        RedisUtils.redisTemplate(tokenRedisTemplate).expireValue(redisKey);
    }

    @Override
    public void deleteToken(String username, String token) {
        deleteTokens(username);
    }

    /**
     * The value is stored under the prefixed username with a time to live of
     * tokenExpirationInSeconds, replacing any previous entry for that key.
     */
    @Override
    public void saveToken(final String username, final String token) {
        String redisKey = getRedisKey(TOKEN_PREFIX, username);

        // Storage failures are logged and swallowed, so callers cannot tell a failed save from a
        // successful one.
        try {
            RedisUtils.redisTemplate(tokenRedisTemplate)
                    .setValue(redisKey,
                            Long.valueOf(String.valueOf(tokenExpirationInSeconds)),
                            token);

            log.debug("RedisPasswordlessTokenRepository saveToken for: {}", username);
        }
        catch (Exception e) {
            log.error("RedisPasswordlessTokenRepository saveState: " + e.getMessage(), e.getMessage());
        }
    }

    public RedisPasswordlessTokenRepository(int tokenExpirationInSeconds, RedisTemplate<String, String> tokenRedisTemplate) {
        this.tokenExpirationInSeconds = tokenExpirationInSeconds;
        this.tokenRedisTemplate = tokenRedisTemplate;
    }
}
