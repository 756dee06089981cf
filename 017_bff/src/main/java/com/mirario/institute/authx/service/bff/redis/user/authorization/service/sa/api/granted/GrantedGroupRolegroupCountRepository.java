/*
 * Contract for caching a GrantedGroupRolegroupCount per group id, where writes carry an expiry
 * value and writes and removals return a success flag.
 */
package com.mirario.institute.authx.service.bff.redis.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedGroupRolegroupCount;

public interface GrantedGroupRolegroupCountRepository {

	GrantedGroupRolegroupCount loadByGroupId(String groupId);
	
	boolean setByGroupId(String groupId, Long expireTime, GrantedGroupRolegroupCount value);
	
	boolean delByGroupId(String groupId);
}
