package com.mirario.institute.developer.center.bff.portal.domain.nonce;


/**
 * 存在本进程内存中的 nonce 存储
 */
public class MapNonceStore implements NonceStore {
}
