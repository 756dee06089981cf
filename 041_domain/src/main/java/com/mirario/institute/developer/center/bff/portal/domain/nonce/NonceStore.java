package com.mirario.institute.developer.center.bff.portal.domain.nonce;


/**
 * 防重放用的 nonce 存储
 */
public interface NonceStore {
}
