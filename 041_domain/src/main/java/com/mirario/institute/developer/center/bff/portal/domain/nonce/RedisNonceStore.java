package com.mirario.institute.developer.center.bff.portal.domain.nonce;


/**
 * 存在 Redis 中的 nonce 存储
 */
public class RedisNonceStore implements NonceStore {
}
