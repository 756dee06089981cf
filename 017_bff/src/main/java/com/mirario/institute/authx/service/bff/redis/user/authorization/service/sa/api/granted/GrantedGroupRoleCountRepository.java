/*
 * Contract for caching a GrantedGroupRoleCount per group id, with an expiry value on writes and
 * boolean results on writes and removals.
 */
package com.mirario.institute.authx.service.bff.redis.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedGroupRoleCount;

public interface GrantedGroupRoleCountRepository {

	GrantedGroupRoleCount loadByGroupId(String groupId);
	
	boolean setByGroupId(String groupId, Long expireTime, GrantedGroupRoleCount value);
	
	boolean delByGroupId(String groupId);
}
