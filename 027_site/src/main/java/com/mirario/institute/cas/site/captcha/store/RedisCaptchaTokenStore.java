/*
 * Keeps CaptchaTokenInfo records in Redis through RedisUtils, wrapping the injected template.
 * Save, load and expire all build the key the same way, so a record is found only with the token
 * it was saved under. Save returns the token on success, and null when the token is missing or the
 * write throws.
 */
package com.mirario.institute.cas.site.captcha.store;

import com.mirario.institute.cas.core.redis.utils.RedisUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;

public class RedisCaptchaTokenStore implements CaptchaTokenStore {
    private static final Logger log = LoggerFactory.getLogger(RedisCaptchaTokenStore.class);

    private final RedisTemplate<String, CaptchaTokenInfo> captchaTokenInfoRedisTemplate;
    /**
     * Joins the two parts with no separator, so token "abc" becomes
     * "CAPTCHA_TOKEN:captchaToken:abc".
     */
    private static String getRedisKey(String captchaTokenType, String key) {
        return captchaTokenType + key;
    }

    @Override
    public String saveCaptchaTokenInfo(CaptchaTokenInfo captchaTokenInfo, long expireTime) {
        String captchaToken = captchaTokenInfo.getCaptchaToken();
        // Without a token there is no key to write under, so nothing is stored.
        if (captchaToken == null) {
            return null;
        }

        // 保存到redis
        String redisKey = getRedisKey("CAPTCHA_TOKEN:captchaToken:", captchaToken);
        try {
            RedisUtils.redisTemplate(captchaTokenInfoRedisTemplate).setValue(redisKey, expireTime, captchaTokenInfo);
            log.debug("RedisTokenStore captchaTokenInfo: {}", captchaTokenInfo);
            return captchaToken;
        } catch (Exception e) {
            log.error("RedisTokenStore captchaTokenInfo: " + e.getMessage(), e.getMessage());
            return null;
        }
    }

    @Override
    public CaptchaTokenInfo loadCaptchaTokenInfo(String captchaToken) {
        // 从redis读取
        String redisKey = getRedisKey("CAPTCHA_TOKEN:captchaToken:", captchaToken);
        CaptchaTokenInfo captchaTokenInfo = (CaptchaTokenInfo) RedisUtils.redisTemplate(captchaTokenInfoRedisTemplate).getValue(redisKey);
        log.debug("RedisStateStore captchaTokenInfo: {}", captchaTokenInfo);
        return captchaTokenInfo;
    }

    @Override
    public void expireCaptchaTokenInfo(String captchaToken) {
        // 使redis中的记录失效
        String redisKey = getRedisKey("CAPTCHA_TOKEN:captchaToken:", captchaToken);
        RedisUtils.redisTemplate(captchaTokenInfoRedisTemplate).expireValue(redisKey);
    }

    /**
     * The template must be supplied here, because every operation goes through it.
     */
    public RedisCaptchaTokenStore(RedisTemplate<String, CaptchaTokenInfo> captchaTokenInfoRedisTemplate) {
        this.captchaTokenInfoRedisTemplate = captchaTokenInfoRedisTemplate;
    }
}
