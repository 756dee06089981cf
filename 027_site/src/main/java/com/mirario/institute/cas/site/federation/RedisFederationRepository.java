/*
 * Looks up federation bindings in Redis; this class only reads and has no write method.
 */
package com.mirario.institute.cas.site.federation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

import com.mirario.institute.cas.core.redis.utils.RedisUtils;

/**
 * Federation bindings cached in Redis under "CAS_SERVER_FEDERATION:federatedType__federatedId:".
 */
public class RedisFederationRepository implements FederationRepository {

	@Autowired
	private RedisTemplate<String, Federation> federationRedisTemplate;

	@Override
	public Federation loadByFederatedTypeId(String federatedType, String federatedId) {
		// The key is the prefix plus type, "__" and id: type "dingtalk" with id "u1" reads
		// "CAS_SERVER_FEDERATION:federatedType__federatedId:dingtalk__u1".
		return RedisUtils.redisTemplate(federationRedisTemplate)
				.getValue("CAS_SERVER_FEDERATION:federatedType__federatedId:" + federatedType + "__" + federatedId);
	}

}
