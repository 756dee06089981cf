/*
 * Cache settings for one POA API: the cache zone, a ttl kept as a string, the status codes whose
 * responses are cached, and the request parameters that form the cache key.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity;

import java.io.Serializable;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * POA 接口的缓存设置：缓存区、有效期、缓存的状态码与缓存键
 */
@Getter
@Setter
public class PoaApiCache implements Serializable {

	private static final long serialVersionUID = -2750981925417336187L;

	private String serviceId;

	private String apiVersion;

	private String operationId;

	private String zoneId;

	private String ttl;

	private List<String> cacheStatusCode;

	private List<CacheKey> cacheKey;

	/**
	 * Returns the same PoaApi.Key type that PoaApi.key() builds, so cache settings and APIs with
	 * equal triples match as map keys.
	 */
	public PoaApi.Key key() {
		return new PoaApi.Key(serviceId, apiVersion, operationId);
	}

	/**
	 * 缓存键的一部分：取自请求的哪个位置（in）的哪个参数（name）
	 */
	@Getter
	@Setter
	public static class CacheKey implements Serializable {

		private static final long serialVersionUID = 4904451474036391567L;

		private String in;

		private String name;
	}
}
