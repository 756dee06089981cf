/*
 * Contract for caching a GrantedRolegroupAccountCount per rolegroup id, where writes take an
 * expiry value and both writes and removals return whether they succeeded.
 */
package com.mirario.institute.authx.service.bff.redis.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedRolegroupAccountCount;

public interface GrantedRolegroupAccountCountRepository {

	GrantedRolegroupAccountCount loadByRolegroupId(String rolegroupId);
	
	boolean setByRolegroupId(String rolegroupId, Long expireTime, GrantedRolegroupAccountCount value);
	
	boolean delByRolegroupId(String rolegroupId);
}
